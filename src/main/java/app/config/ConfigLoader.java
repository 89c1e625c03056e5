/*
 * Finds a JSON configuration, either in a bundled asset or as element text inside an XML file in
 * the app's private files directory, and turns it into groups of slots, zones and rules.
 * loadConfig picks the source, and parseConfig builds a fresh instance whose loadFromJson fills
 * the three lists through parseGroups, parseZones and parseRules. Each of those hands single
 * entries to the nested Group, Zone or Rule parser. A loaded instance keeps the raw JSON in
 * source, and findSlot searches groups by name, then that group's slots by id.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.assets.loader.JsonUtils;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @desc 从本地配置文件解析配置
 */
public class ConfigLoader {
    /**
     * Raw JSON text that produced this instance; parseConfig sets it only after loadFromJson
     * succeeds, so it stays null on instances built directly.
     */
    public String source;
    /**
     * These lists are final and refilled in place: each parse method clears its list first, so a
     * second load replaces entries instead of appending to them.
     */
    public final GroupList groups = new GroupList();
    public final ZoneList zones = new ZoneList();
    public final RuleList rules = new RuleList();

    /**
     * Becomes true only when the JSON's flag holds the integer 1; loadConfig reads it to decide
     * whether the asset configuration is used without looking at the XML file.
     */
    public boolean enabled = false;

    /**
     * All lists start empty and enabled starts false until loadFromJson runs.
     */
    public ConfigLoader() {
        StringDecoder.decode(new byte[]{}, 44);
    }

    /**
     * Returns the text content of the first matching element in the XML file, or null when the
     * file is absent, unparsable or has no such element. Every exception is swallowed.
     */
    public static String readXmlConfig(Context context) {
        String dir = context.getFilesDir().getAbsolutePath();
        String remoteXmlFullName = dir + File.separator + StringDecoder.decode(new byte[]{}, 4);
        File remoteXmlFile = new File(remoteXmlFullName);
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // If the parser factory rejects either feature, the exception is ignored and parsing goes
        // on with the factory defaults.
        try {
            // 不解析外部实体
            domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        String adsConfig = null;
        try (FileInputStream fileInputStream = new FileInputStream(remoteXmlFile)) {
            DocumentBuilder documentBuilder = domFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(fileInputStream);
            Element documentElement = document.getDocumentElement();
            NodeList adsConfigNodes = documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 16));
            // item(0) yields null on an empty NodeList, which the null check below turns into a
            // null result instead of a failure.
            Element adsConfigElement = (Element) adsConfigNodes.item(0);
            if (adsConfigElement != null) {
                adsConfig = adsConfigElement.getTextContent();
            }
        } catch (Exception e) {

        }
       return adsConfig;
    }

    /**
     * Returns the asset's contents as UTF-8 text, or null when no root-level asset has the
     * expected name or reading fails. An IOException is logged, not thrown.
     */
    public static String readAssetConfig(Context context) {
        String adsConfig = null;
        String adsConfigName = StringDecoder2.decode(new byte[]{}, 163);
        try {
            String assets[] = context.getAssets().list(""); // 获取 assets 根目录下的所有文件及目录名
            boolean hasXml = false;
            // Checking the root listing first means a missing asset yields null without the open
            // call ever being attempted.
            if (assets != null) {
                for (String fileName : assets) {
                    if (fileName.equals(adsConfigName)) {
                        hasXml = true;
                        break;
                    }
                }
            }
            if (hasXml) {
                InputStream inputStream = context.getAssets().open(adsConfigName);
                // The buffer is sized from available() and filled with a single read call, so the
                // text holds whatever that one read returned.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                adsConfig = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return adsConfig;
    }

    /**
     * Order of preference: an asset config that parses and is enabled wins outright. Otherwise any
     * XML config that parses is returned, enabled or not. Failing both, the asset result is
     * returned, which may be null or a disabled config.
     */
    public static ConfigLoader loadConfig(Context context) {
        String content = ConfigLoader.readAssetConfig(context);
        ConfigLoader config = ConfigLoader.parseConfig(content);
        if(config != null && config.enabled){
            return config;
        }
        content = ConfigLoader.readXmlConfig(context);
        ConfigLoader xmlConfig = ConfigLoader.parseConfig(content);
        if(xmlConfig != null ){
            return xmlConfig;
        }
        return config;
    }

    /**
     * Returns null for null or empty text and for any JSON that loadFromJson rejects, so callers
     * get either a fully loaded instance or nothing.
     */
    public static ConfigLoader parseConfig(String content) {
        if(TextUtils.isEmpty(content)){
            return null;
        }
        ConfigLoader c = new ConfigLoader();
        if(c.loadFromJson(content)){
            c.source = content;
            return c;
        }
        return null;
    }

    /**
     * Succeeds only when all three arrays are present and each parse method returned true. A
     * JSONException ends parsing early while keeping the flags set so far, so a failure before
     * rules finish yields false. A failure in the last three reads comes after all three flags are
     * set, so the result can still be true.
     */
    public final boolean loadFromJson(String jsonString) {
        boolean groupsLoaded = false;
        boolean zonesLoaded = false;
        boolean rulesLoaded = false;
        try {
            JSONObject json = new JSONObject(jsonString);

            if (json.has(StringDecoder.decode(new byte[]{}, 251))) {
                groupsLoaded = parseGroups(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 91)));
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 228))) {
                zonesLoaded = parseZones(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 38)));
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 89))) {
                rulesLoaded = parseRules(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 94)));
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 59))) {
                // Any integer other than 1, such as 0 or 2, leaves enabled false.
                enabled = json.getInt(StringDecoder2.decode(new byte[]{}, 48)) == 1;
            }

            if (json.has(StringDecoder.decode(new byte[]{}, 135))) {
                json.getString(StringDecoder2.decode(new byte[]{}, 35));
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 106))) {
                json.getString(StringDecoder.decode(new byte[]{}, 19));
            }

            if (json.has(StringDecoder2.decode(new byte[]{}, 9))) {
                json.getString(StringDecoder2.decode(new byte[]{}, 219));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupsLoaded && zonesLoaded && rulesLoaded ;
    }

    /**
     * Clears the list, then adds each entry whose parseGroup accepts it; entries that throw are
     * logged and skipped. A non-empty array returns true even if no entry was added, while an
     * empty array returns false, which makes loadFromJson fail.
     */
    public final boolean parseGroups(JSONArray groupsArray) {
        boolean result = false;
        groups.clear();
        for (int i = 0; i < groupsArray.length(); i++) {
            try {
                Group group = new Group();
                if (group.parseGroup(groupsArray.getJSONObject(i))) {
                    groups.add(group);
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(groupsArray.length() > 0){
            result = true;
        }
        return result;
    }

    public String getSource(){
        return this.source;
    }

    /**
     * Same rules as parseGroups: clears zones, keeps each parsed entry, and returns true for any
     * non-empty array. Since parseZone always returns true, only an entry that is not a JSON
     * object is dropped.
     */
    public final boolean parseZones(JSONArray zonesArray) {
        boolean result = false;
        zones.clear();
        for (int i = 0; i < zonesArray.length(); i++) {
            try {
                Zone zone = new Zone();
                if (zone.parseZone(zonesArray.getJSONObject(i))) {
                    zones.add(zone);
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(zonesArray.length() > 0){
            result = true;
        }
        return result;
    }

    /**
     * Mirrors parseGroups for rules. parseRule always returns true, so every object entry is kept
     * even when its own parsing stopped partway.
     */
    public final boolean parseRules(JSONArray rulesArray) {
        boolean result = false;
        rules.clear();
        for (int i = 0; i < rulesArray.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parseRule(rulesArray.getJSONObject(i))) {
                    rules.add(rule);
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(rulesArray.length() > 0){
            result = true;
        }
        return result;
    }

    /**
     * Group names are compared after lowercasing both sides. Only the first matching group is
     * searched, so if that group lacks the slot the result is null even if a later group with the
     * same name has it. Empty or null arguments, or no groups, return null.
     */
    public Slot findSlot(String groupName, String slot) {
        if (groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(slot)) {
            for (int i = 0; i< groups.size(); i++){
                if (groups.get(i) != null && Group.getName(groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                    return groups.get(i).findSlot(slot);
                }
            }
        }
        return null;
    }

    public static class Group {
        public String name;
        public final ArrayList<Slot> slots = new ArrayList<>();

        public static String getName(Group group) {
            return group.name;
        }

        /**
         * Each slot gets the group's name as its key before parsing, so name must already be set;
         * parseGroup assigns it first for this reason. Slots are appended and never cleared, so
         * parsing twice duplicates them.
         */
        public void parseSlots(JSONArray slotsArray) {
            for (int i = 0; i < slotsArray.length(); i++) {
                try {
                    Slot slot = new Slot();
                    Slot.setKey(slot, name);
                    if (slot.parseSlot(slotsArray.getJSONObject(i))) {
                        slots.add(slot);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The name is assigned whether or not the entry is accepted. The group is accepted
         * whenever the slots key exists, even if reading that array throws; without the key it is
         * rejected.
         */
        public boolean parseGroup(JSONObject jsonObject) {
            name = JsonUtils.getString(jsonObject, StringDecoder.decode(new byte[]{}, 165), "");
            JsonUtils.getString(jsonObject, StringDecoder.decode(new byte[]{}, 8), "");
            JsonUtils.getString(jsonObject, StringDecoder.decode(new byte[]{}, 146), "");
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 57))) {
                try {
                    parseSlots(jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 167)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Slot ids are compared ignoring case, and the first match is returned.
         */
        public Slot findSlot(String slot) {
            if (slots.size() > 0) {
                for (int i = 0; i< slots.size(); i++){
                    Slot slot1 = slots.get(i);
                    if (Slot.slotIdOf(slot1).equalsIgnoreCase(slot)) {
                        return slot1;
                    }
                }
            }
            return null;
        }
    }

    public static class Zone {
        public String name;
        public int priority;
        public String type;
        public String title;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        /**
         * Fills params with name, title, type and priority, the last as a decimal string that
         * defaults to 100 when absent. Tags are added to params when present, and then every
         * extras pair is added. Because extras are put last, an extras key that equals one of
         * those names overwrites that value. Always returns true.
         */
        public boolean parseZone(JSONObject zoneJson) {
            name = JsonUtils.getString(zoneJson, StringDecoder2.decode(new byte[]{}, 43), "");
            title = JsonUtils.getString(zoneJson, StringDecoder2.decode(new byte[]{}, 213), "");
            type = JsonUtils.getString(zoneJson, StringDecoder.decode(new byte[]{}, 10), "");
            priority = JsonUtils.getInt(zoneJson, StringDecoder.decode(new byte[]{}, 11), 100);
            String tagsString = JsonUtils.getString(zoneJson, StringDecoder2.decode(new byte[]{}, 224), "");
            if (!TextUtils.isEmpty(tagsString)) {
                tags = tagsString.split(StringDecoder2.decode(new byte[]{}, 33));
            }
            params.put(StringDecoder2.decode(new byte[]{}, 104), name);
            params.put(StringDecoder.decode(new byte[]{}, 198), title);
            params.put(StringDecoder.decode(new byte[]{}, 40), type);
            params.put(StringDecoder.decode(new byte[]{}, 59), "" + priority);
            if (tags != null) {
                // Appends the separator after every tag, then cuts only the final character. With
                // tags ["a","b"] and a one-character separator s, "asbs" becomes "asb".
                String joined = "";
                for (String tag : tags) {
                    joined += tag;
                    joined += StringDecoder2.decode(new byte[]{}, 100);
                }
                joined = joined.substring(0, joined.length() - 1);
                params.put(StringDecoder2.decode(new byte[]{}, 218), joined);
            }
            if (zoneJson.has(StringDecoder2.decode(new byte[]{}, 71))) {
                try {
                    // extras becomes non-null as soon as the key exists, so after a JSONException
                    // it can hold only the pairs copied before the failure.
                    extras = new HashMap<>();
                    JSONObject extrasJson = zoneJson.getJSONObject(StringDecoder2.decode(new byte[]{}, 161));
                    JSONArray names = extrasJson.names();
                    if (names != null) {
                        for (int m = 0; m < names.length(); m++) {
                            extras.put(names.getString(m), extrasJson.getString(names.getString(m)));
                            params.put(names.getString(m), extrasJson.getString(names.getString(m)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    }

    public static class Slot {
        public String slotId;
        public int order;
        public String label;
        public String url;
        public String key;

        public Slot() {
        }

        public static String setKey(Slot s, String key) {
            s.key = key;
            return key;
        }

        public static String slotIdOf(Slot s) {
            return s.slotId;
        }

        public String getKey() {
            return this.key;
        }

        public int getOrder() {
            return this.order;
        }

        public String getSlotId() {
            return this.slotId;
        }

        public String getLabel() {
            return this.label;
        }

        public String getUrl() {
            return this.url;
        }

        /**
         * Missing text fields become empty strings, and a missing order becomes -1. The key is not
         * set here but by the owning group beforehand. Always returns true, so every object entry
         * becomes a slot.
         */
        public boolean parseSlot(JSONObject json) {
            this.slotId = JsonUtils.getString(json, StringDecoder2.decode(new byte[]{}, 158), "");
            this.url = JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 189), "");
            JsonUtils.getString(json, StringDecoder2.decode(new byte[]{}, 228), "");
            this.label = JsonUtils.getString(json, StringDecoder2.decode(new byte[]{}, 33), "");
            JsonUtils.getInt(json, StringDecoder.decode(new byte[]{}, 63), -1);
            this.order = JsonUtils.getInt(json, StringDecoder2.decode(new byte[]{}, 225), -1);

            return true;
        }
    }

    public class ZoneList extends ArrayList<Zone> {

    }

    public static class GroupList extends ArrayList<Group> {

    }

    public static class RuleList extends ArrayList<Rule> {

    }

    public static class Rule {
        public final ArrayList<Integer> indexes = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        /**
         * The names array is required: if getJSONArray throws, the exception is logged and the
         * rule keeps the names collected so far with no indexes. The indexes array is read only
         * when its key is present. Always returns true.
         */
        public boolean parseRule(JSONObject json) {
            JsonUtils.getString(json, StringDecoder.decode(new byte[]{}, 28), "");
            try {
                JSONArray namesArray = json.getJSONArray(StringDecoder2.decode(new byte[]{'g','\016','j','\031'}, 20));
                for (int l = 0; l < namesArray.length(); l++) {
                    names.add(namesArray.getString(l));
                }
                if (json.has(StringDecoder2.decode(new byte[]{}, 219))) {
                    JSONArray indexesArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, 103));
                    for (int n = 0; n < indexesArray.length(); n++) {
                        indexes.add(indexesArray.getInt(n));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
