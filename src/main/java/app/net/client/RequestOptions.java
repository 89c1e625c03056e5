/*
 * Default request settings: three timeouts of 60 and an empty header map; HttpClientManager reads
 * the timeouts as seconds when building its client.
 */
package app.net.client;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestOptions {
    public int connectTimeout = 60;
    /**
     * LinkedHashMap keeps headers in insertion order, which toString follows.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int writeTimeout = 60;
    public int readTimeout = 60;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 85) + this.connectTimeout + StringDecoder2.decode(new byte[]{}, 238) + this.headers + StringDecoder.decode(new byte[]{}, 181) + this.writeTimeout + StringDecoder.decode(new byte[]{}, 219) + this.readTimeout + "}";
    }
}
