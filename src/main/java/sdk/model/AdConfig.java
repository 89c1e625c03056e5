/*
 * Holds one ad source's settings: name, priority, enabled flag, URL and tag. Instances are made
 * through the nested Builder, and the constructor copies all five fields from it. Afterwards only
 * url and tag have setters, although every field is public.
 */
package sdk.model;

import app.util.SecondaryStringDecoder;
import app.common.text.codec.strings.StringDecoder;

public class AdConfig {
    /**
     * 名称
     */
    public String name;
    /**
     * 优先级
     * -1 为不设置优先级
     **/
    public int priority = -1;
    /**
     * 是否生效
     */
    public boolean enabled = false;
    /**
     * 广告地址
     */
    public String url;

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 标识
     */
    public String tag;


    /**
     * Copies the values at call time, so changing the builder later does not affect a config that
     * was already built.
     */
    public AdConfig(Builder builder) {
        this.priority = builder.priority;
        this.name = builder.name;
        this.enabled = builder.enabled;
        this.url = builder.url;
        this.tag = builder.tag;

    }

    /**
     * Each setter returns this for chaining. For example, new
     * Builder().setName(n).setPriority(2).build() gives priority 2, enabled false, and a null url
     * and tag.
     */
    public static class Builder {
        public String name;
        public boolean enabled = false;
        public String url;
        /**
         * No setter exists for this field, so a built config's tag is null unless this field was
         * assigned directly. setTag can change it after build.
         */
        public String tag;
        public int priority = -1;


        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }



        /**
         * Each call makes a new AdConfig, so one builder can produce several independent configs.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }

    /**
     * Joins decoded labels with the field values. Name, url and tag are wrapped in single quotes,
     * the string ends with a closing brace, and null fields appear as null.
     */
    @Override
    public String toString() {
        return SecondaryStringDecoder.decode(new byte[]{}, 199) + priority
            + SecondaryStringDecoder.decode(new byte[]{}, 148) + name
            + '\'' + StringDecoder.decode(new byte[]{}, 148) + enabled
            + StringDecoder.decode(new byte[]{}, 108) + url + '\''
            + SecondaryStringDecoder.decode(new byte[]{}, 23) + tag
            + '\'' + '}';
    }
}
