/*
 * Holds the fields of one update offer, filled from a string map with a default for each absent
 * key, plus two download flags that the map never sets and that callers change through setters.
 */
package app.update.dialog;

import java.util.HashMap;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class UpdateConfig {
    public String description;
    /**
     * Not read from the map; this stays false until setDownloaded is called, as the dialog task
     * does after checking for a stored file.
     */
    public boolean downloaded;
    public String fileName;
    public boolean downloadable;
    public int level;
    public int priority;
    public String title;
    public int timeout;
    public String type;
    public String url;

    public UpdateConfig(HashMap<String, String> map) {
        // With a null map every field keeps its Java default: null strings, zero numbers and false
        // flags.
        if (map != null) {
            this.title = getValue(map, StringDecoder.decode(new byte[0], 58), "");
            this.url = getValue(map, StringDecoder2.decode(new byte[0], 252), "");
            this.description = getValue(map, StringDecoder.decode(new byte[0], 125), "");
            this.type = getValue(map, StringDecoder.decode(new byte[0], 2), "");
            this.fileName = getValue(map, StringDecoder.decode(new byte[0], 211), "");
            // The three numbers are parsed from text, so a present but non-numeric value throws
            // NumberFormatException out of the constructor, as does a key mapped to null.
            this.level = Integer.parseInt(getValue(map, StringDecoder.decode(new byte[0], 24), StringDecoder.decode(new byte[0], 77)));
            this.priority = Integer.parseInt(getValue(map, StringDecoder2.decode(new byte[0], 125), StringDecoder.decode(new byte[0], 5)));
            this.timeout = Integer.parseInt(getValue(map, StringDecoder2.decode(new byte[0], 216), StringDecoder2.decode(new byte[0], 108)));
        }
    }

    public final String getValue(HashMap<String, String> map, String key, String defVal) {
        // Uses containsKey rather than a null check, so a key present with a null value returns
        // null instead of the default.
        if (!map.containsKey(key)) {
            return defVal;
        }
        return map.get(key);
    }

    public void onTick(long millisUntilFinished) {
    }

    public String getDescription() {
        return this.description;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getType() {
        return this.type;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloadable() {
        return this.downloadable;
    }

    public void setDownloadable(boolean download) {
        this.downloadable = download;
    }

    public int getLevel() {
        return this.level;
    }

    public int getTimeout() {
        return this.timeout;
    }
}
