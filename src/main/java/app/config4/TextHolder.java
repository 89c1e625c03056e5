/*
 * TextMarker holding one string; toString places it between a decoded prefix and a closing quote
 * and brace.
 */
package app.config4;

import callback.text.TextMarker;
import app.common.text.codec.strings.StringDecoder;

public class TextHolder implements TextMarker{

    public String value;

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[] {}, 26)+value+"'}";
    }
}
