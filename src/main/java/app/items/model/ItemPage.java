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
    public ItemPage(JSONObject jSONObject) {
        this.logTag =  (ItemPage.class).getSimpleName();
        if(jSONObject==null){
            Logger.log(this.logTag, StringDecoder.decode(new byte[]{}, 66));
            return;
        }
        try {
            this.limit = jSONObject.optInt(StringDecoder.decode(new byte[]{108,0,105,10,97,62,83,50,74}, 15));
            this.offset = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 99));
            this.total = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 64));
            this.pageCount = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 55));

            if (jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 149)) != null){
                this.header = new Limits(jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 175)));
            }

            if (jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 108)) != null) 
            this.footer = new Limits(jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 53)));
            
            if(jSONObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 203)) !=null)
            this.groups = new EntryList(jSONObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 92)));

             JSONArray jSONArray =jSONObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 63));

             this.items = new ArrayList<>();
             this.itemsByKey = new HashMap<>();
             if(jSONArray !=null  && jSONArray.length()>0){

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jsonObject = jSONArray.getJSONObject(i);

                           Item item =new Item(jsonObject);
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

         public Limits(JSONObject jSONObject) {
             this.start = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 112));
              this.end = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 3),-1);
              this.step = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 55),-1);
              this.min = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 238),-1);
              this.max = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 69),-1);
              this.padding = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 127));
              this.spacing = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 186));
    }
}


     public class NamedEntry {
          public String name;
        public Item item;

         public NamedEntry(JSONObject jSONObject) {
             this.name = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 53));
              this.item = new Item(jSONObject);
      }
}


     public class EntryList {
          public List<NamedEntry> entries = new ArrayList<>();
         public HashMap<String, NamedEntry> entriesByName = new HashMap<>();
         public EntryList(JSONArray jSONArray) {
             try {

                JSONArray optJSONArray2 =jSONArray;
              for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {

                JSONObject jSONObject2 = optJSONArray2.getJSONObject(i2);

                NamedEntry namedEntry = new  NamedEntry(jSONObject2);

                this.entries.add(namedEntry);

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

         public Item(JSONObject jSONObject) {
             this.key = jSONObject.optString(StringDecoder.decode(new byte[]{}, 131));
              this.width = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 41));
              this.height = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 195),-1);
              this.depth = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 24),-1);
              this.weight = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 110),-1);
              this.rank = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 207),-1);
              this.priority = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 154),-1);
              this.score = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 245),-1);
              
              this.level = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 218),-1);
              this.order = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 74),-1);
              this.count = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 55),-1);      
              this.code = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 194));      
              this.flags = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 78)); 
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
