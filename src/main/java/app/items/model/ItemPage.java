/*
 * Builds a page of items from a JSON object: four integer counters, optional header and footer
 * Limits, an optional EntryList of named entries, and a list of Item objects plus a map from each
 * item's key to the item. Every JSON key name is produced at run time by StringDecoder or
 * StringDecoder2 rather than written as a literal. Limits, NamedEntry, EntryList and Item are
 * inner (non-static) classes, so each instance is tied to an enclosing ItemPage. Parsing errors
 * are caught and printed, so a page can come back with only the fields read before the failure
 * set.
 */
package app.items.model;

import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemPage {
    public int limit;

    public int offset;

    public int total;

    public int pageCount;

    public Limits header;

    public Limits footer;

    public List<Item> items;
    public HashMap<String, Item> itemsByKey;
    public EntryList groups;
    /**
     * logTag is set first because the null branch below logs with it; on null input every other
     * field stays at its default, so items and itemsByKey remain null.
     */
    public ItemPage(JSONObject json) {
        this.logTag =  (ItemPage.class).getSimpleName();
        if(json==null){
            Logger.log(this.logTag, StringDecoder.decode(new byte[]{}, 66));
            return;
        }
        try {
            // optInt gives 0 when the key is absent or not numeric, so a missing counter reads as
            // 0.
            this.limit = json.optInt(StringDecoder.decode(new byte[]{108,0,105,10,97,62,83,50,74}, 15));
            this.offset = json.optInt(StringDecoder2.decode(new byte[]{}, 99));
            this.total = json.optInt(StringDecoder.decode(new byte[]{}, 64));
            this.pageCount = json.optInt(StringDecoder2.decode(new byte[]{}, 55));

            // header stays null unless the nested object is present; footer and groups follow the
            // same pattern.
            if (json.optJSONObject(StringDecoder.decode(new byte[]{}, 149)) != null){
                this.header = new Limits(json.optJSONObject(StringDecoder.decode(new byte[]{}, 175)));
            }

            if (json.optJSONObject(StringDecoder2.decode(new byte[]{}, 108)) != null) 
            this.footer = new Limits(json.optJSONObject(StringDecoder2.decode(new byte[]{}, 53)));
            
            if(json.optJSONArray(StringDecoder2.decode(new byte[]{}, 203)) !=null)
            this.groups = new EntryList(json.optJSONArray(StringDecoder2.decode(new byte[]{}, 92)));

             JSONArray itemArray =json.optJSONArray(StringDecoder2.decode(new byte[]{}, 63));

             // Both collections are created even when the array is missing or empty, so callers
             // get empty collections instead of null unless parsing failed earlier.
             this.items = new ArrayList<>();
             this.itemsByKey = new HashMap<>();
             if(itemArray !=null  && itemArray.length()>0){

                for (int i = 0; i < itemArray.length(); i++) {
                    // getJSONObject throws when an element is not an object; the catch below then
                    // leaves items and itemsByKey holding only the elements before it.
                    JSONObject jsonObject = itemArray.getJSONObject(i);

                           Item item =new Item(jsonObject);
                           // Items with the same key all stay in the list, but the map keeps only
                           // the last; keys "a", "a" give a list of 2 and a map of 1.
                           this.itemsByKey.put(Item.getKey(item), item);
                           this.items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String logTag;

     public class Limits{
      public int start;
         public int end;
         public int step;
        public int min;
        public int max;
         public int padding;
         public int spacing;

         public Limits(JSONObject json) {
             this.start = json.optInt(StringDecoder2.decode(new byte[]{}, 112));
              // end, step, min and max fall back to -1 when absent, while start, padding and
              // spacing fall back to 0.
              this.end = json.optInt(StringDecoder2.decode(new byte[]{}, 3),-1);
              this.step = json.optInt(StringDecoder.decode(new byte[]{}, 55),-1);
              this.min = json.optInt(StringDecoder.decode(new byte[]{}, 238),-1);
              this.max = json.optInt(StringDecoder2.decode(new byte[]{}, 69),-1);
              this.padding = json.optInt(StringDecoder.decode(new byte[]{}, 127));
              this.spacing = json.optInt(StringDecoder2.decode(new byte[]{}, 186));
    }
}


     public class NamedEntry {
          public String name;
        public Item item;

         public NamedEntry(JSONObject json) {
             this.name = json.optString(StringDecoder2.decode(new byte[]{}, 53));
              // The Item is parsed from the same object as the name, so an entry's name and item
              // fields sit side by side in one JSON object.
              this.item = new Item(json);
      }
}


     public class EntryList {
          public List<NamedEntry> entries = new ArrayList<>();
         public HashMap<String, NamedEntry> entriesByName = new HashMap<>();
         /**
          * array must not be null; ItemPage only calls this after checking. A bad element ends the
          * loop, keeping the entries added before it.
          */
         public EntryList(JSONArray array) {
             try {

              for (int i = 0; i < array.length(); i++) {

                JSONObject entryJson = array.getJSONObject(i);

                NamedEntry namedEntry = new  NamedEntry(entryJson);

                this.entries.add(namedEntry);

                // A repeated name replaces the earlier entry in the map, though both stay in
                // entries.
                this.entriesByName.put(namedEntry.name, namedEntry);
 
             }
            } catch (Exception e) {
                e.printStackTrace();
            }
}
 }


     public class Item {
         public String key;
        public int code;
         public int flags;
         public int width;
         public int height;
         public int depth;
         public int weight;
         public int rank;
         public int priority;
         public int score;
         public int level;
         public int order;
         public int count;

         public Item(JSONObject json) {
             this.key = json.optString(StringDecoder.decode(new byte[]{}, 131));
              this.width = json.optInt(StringDecoder.decode(new byte[]{}, 41));
              // height through count use -1 as the missing-value default; width, code and flags
              // use 0.
              this.height = json.optInt(StringDecoder2.decode(new byte[]{}, 195),-1);
              this.depth = json.optInt(StringDecoder2.decode(new byte[]{}, 24),-1);
              this.weight = json.optInt(StringDecoder.decode(new byte[]{}, 110),-1);
              this.rank = json.optInt(StringDecoder.decode(new byte[]{}, 207),-1);
              this.priority = json.optInt(StringDecoder2.decode(new byte[]{}, 154),-1);
              this.score = json.optInt(StringDecoder.decode(new byte[]{}, 245),-1);
              
              this.level = json.optInt(StringDecoder2.decode(new byte[]{}, 218),-1);
              this.order = json.optInt(StringDecoder2.decode(new byte[]{}, 74),-1);
              this.count = json.optInt(StringDecoder.decode(new byte[]{}, 55),-1);      
              this.code = json.optInt(StringDecoder2.decode(new byte[]{}, 194));      
              this.flags = json.optInt(StringDecoder.decode(new byte[]{}, 78)); 
      }

    public   static String getKey(Item item){
      return item.key;
    }


 }

    public int getOffset() {
        return this.offset;
    }

    public Limits getHeader() {
        return this.header;
    }

    public int getTotal() {
        return this.total;
    }

    public EntryList getGroups() {
        return this.groups;
    }

    public Limits getFooter() {
        return this.footer;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getPageCount() {
        return this.pageCount;
    }

}
