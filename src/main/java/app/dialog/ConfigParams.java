/*
 * Holds one pay order as plain fields and turns it into a map of strings and back. A new order
 * gets a random trade id and status 1. The map constructor fills each field from its key and falls
 * back to the defaults when a key is missing. toMap writes every field, so the numbers it writes
 * are read back unchanged by the constructor.
 */
package app.dialog;

import java.util.HashMap;
import java.util.UUID;

/**
 * An order of the pay module: its trade id (url), fee item id (limit), amount (level, in fen), pay type (count), the
 * game's tag and label, subtitle, message, mode and pay status: 0 paid and not yet shipped, 1 unpaid or closed,
 * 2 given up, -1 failed.
 */
public class ConfigParams {

    /**
     * A UUID string has 36 characters with four hyphens, so removing them leaves a 32-character
     * hex id that differs for each new instance.
     */
    private String url = UUID.randomUUID().toString().replace("-", "");
    private String subtitle = "";
    private String tag = "";
    private String label = "";
    private String message = "";
    private int limit;
    private int level;
    private int count;
    private int mode;
    /**
     * Starts as 1, unpaid, until a payment result sets it.
     */
    private int status = 1;

    public ConfigParams() {
    }

    public ConfigParams(HashMap<String, String> map) {
        // Uses containsKey rather than a null check, so a map that holds "url" with a null value
        // sets url to null, while a missing key keeps the random id.
        url = map.containsKey("url") ? map.get("url") : url;
        subtitle = text(map, "subtitle");
        tag = text(map, "tag");
        label = text(map, "label");
        message = text(map, "message");
        limit = number(map, "limit", 0);
        level = number(map, "level", 0);
        count = number(map, "count", 0);
        mode = number(map, "mode", 0);
        // Falls back to 1, not 0, so a map without a status is never read as paid.
        status = number(map, "status", 1);
    }

    private static String text(HashMap<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    private static int number(HashMap<String, String> map, String key, int defValue) {
        String value = map.get(key);
        // A null or empty value gives the default, but any other text that is not a plain integer,
        // such as "abc" or " 5", makes parseInt throw NumberFormatException.
        return value == null || value.isEmpty() ? defValue : Integer.parseInt(value);
    }

    /**
     * The ints go through String.valueOf, so level 600 becomes "600", which number() parses back
     * to 600.
     */
    public static HashMap<String, String> toMap(ConfigParams params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", params.url);
        map.put("subtitle", params.subtitle);
        map.put("tag", params.tag);
        map.put("label", params.label);
        map.put("message", params.message);
        map.put("limit", String.valueOf(params.limit));
        map.put("level", String.valueOf(params.level));
        map.put("count", String.valueOf(params.count));
        map.put("mode", String.valueOf(params.mode));
        map.put("status", String.valueOf(params.status));
        return map;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
