/*
 * A mutable holder for one ad item's id, type, title, description, image URL, link and extra
 * string. Every field is public and also has a getter and setter. There is no constructor, so all
 * seven fields start as null until set. toString shows them in a fixed order for logging.
 */
package sdk.model;

import app.util.SecondaryStringDecoder;
import app.common.text.codec.strings.StringDecoder;

public class AdExtras {
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String id;

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public String type;


    public void setExtra(String extra) {
        this.extra = extra;
    }


    public String getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String title;

    public String desc;

    public String imageUrl;

    public String link;

    /**
     * Lists the fields in this order: id, title, desc, imageUrl, link, type, extra. Each value
     * follows a decoded label and sits in single quotes, and the string ends with a closing brace.
     * A field that was never set appears as the text null.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 233) +
                id + '\'' +
                StringDecoder.decode(new byte[]{}, 57) + title + '\'' +
                StringDecoder.decode(new byte[]{}, 44) + desc + '\'' +
                SecondaryStringDecoder.decode(new byte[]{}, 146) + imageUrl + '\'' +
                StringDecoder.decode(new byte[]{}, 96) + link + '\'' +
                SecondaryStringDecoder.decode(new byte[]{}, 103) + type + '\'' +
                SecondaryStringDecoder.decode(new byte[]{}, 115) + extra + '\'' +
                '}';
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Holds a free-form string with no parsing here. setExtra and getExtra pass it through
     * unchanged.
     */
    public String extra;


}
