/*
 * Reads an XML configuration from the app's private files, or failing that its assets, into Item
 * records and a map of tag-to-text properties. parse gets the text from readFile, keeps it in
 * source, then pull-parses it: one decoded tag opens an item whose child tags fill Item fields,
 * and other tags followed by text become properties. Results accumulate in the public fields that
 * findItem and getItemCount read.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class XmlConfigParser {
    /**
     * Tag name to trimmed text for tags outside items; a repeated tag keeps its last value.
     */
    public HashMap<String,String> properties = new HashMap<>();
    /**
     * Items in document order; parse appends without clearing, so a second call adds to earlier
     * results.
     */
    public List<Item> items = new ArrayList<>();
    /**
     * Raw text of the last successful read; a later failed read leaves it unchanged.
     */
    public String source=null;

    public String getSource(){
        return source;
    }


    public void parse(Context context, String assetName){
        try{
            XmlPullParser parser = Xml.newPullParser();
            //assetManager는 읽기만 가능.
            String xmlSource = readFile(context,assetName);
            // With no file in either place, parse returns with the collections and source
            // untouched.
            if(xmlSource ==null){
                return;
            }else{
                source = xmlSource;
            }
            StringReader sr = new StringReader(xmlSource);
            parser.setInput(sr);

            int eventType = parser.getEventType();
            while(eventType!=XmlPullParser.END_DOCUMENT){
                // <> 여는태그 일때,
                if(eventType ==  XmlPullParser.START_TAG){
                    String tagName = parser.getName();
                    // After this step the branches below test the event that follows the opening
                    // tag, not the tag itself.
                    eventType = parser.next();
                    if(StringDecoder2.decode(new byte[] {}, 40).equals(tagName)){
                        // this tag is skipped
                    }else if(StringDecoder.decode(new byte[] {}, 254).equals(tagName)){
                        // read the item's fields until its closing tag
                        Item currentItem = null;
                        // Consumes the item's children up to its closing tag, so those fields
                        // never become properties.
                        while(eventType!=XmlPullParser.END_DOCUMENT){
                            if(eventType==XmlPullParser.START_TAG){
                                String fieldName = parser.getName();
                                // Only a field whose first content is text is read; non-numeric
                                // text in a numeric field throws and ends the whole parse.
                                if(parser.next()==XmlPullParser.TEXT){
                                    String value = parser.getText();
                                    if(value!=null){
                                        value = value.trim();
                                        // The Item is created on its first text field, so an item
                                        // with none is never added.
                                        if(currentItem ==null){
                                            currentItem = new Item();
                                        }
                                        if(StringDecoder2.decode(new byte[] {}, 73).equals(fieldName)){
                                            currentItem.setItemId(Integer.parseInt(value));
                                        }else if(StringDecoder2.decode(new byte[] {}, 6).equals(fieldName)){
                                            currentItem.setCount(Integer.parseInt(value));
                                        }else if(StringDecoder.decode(new byte[] {}, 216).equals(fieldName)){
                                            currentItem.setLabel(value);
                                        }else if(StringDecoder2.decode(new byte[] {}, 147).equals(fieldName)){
                                            currentItem.setDescription(value);
                                        }else if(StringDecoder2.decode(new byte[] {}, 91).equals(fieldName)){
                                            currentItem.setWeight(Float.parseFloat(value));
                                        }
                                    }
                                }
                            }else if(eventType==XmlPullParser.END_TAG){
                                String endTagName = StringDecoder.decode(new byte[] {}, 190);
                                if(endTagName.equals(parser.getName())){
                                    // Example: an item with only a count field is added with id 0,
                                    // empty label and description, and weight 0.
                                    if(currentItem !=null){
                                        items.add(currentItem);
                                    }
                                    break;
                                }
                            }
                            eventType = parser.next();
                        }
                    }else if(eventType==XmlPullParser.TEXT){
                        String value = parser.getText();
                        if(value!=null){
                            value = value.trim();
                            properties.put(tagName, value);
                        }
                    }
                }else{
                    // Events other than opening tags, including the item end tag left by the inner
                    // break, are stepped over.
                    eventType = parser.next();
                }
            }
        }catch (Exception e){
            // Any failure, from the parser or a number conversion, is logged; items and properties
            // keep what was added before it.
            Log.e(StringDecoder2.decode(new byte[] {}, 108),e.toString());
        }
    }

    public int getItemCount(){
        return items.size();
    }

    /**
     * Linear scan skipping null entries; the first match wins, so later duplicates are
     * unreachable, and no match gives null.
     */
    public Item findItem(int itemId ) {
        for( Item item : items){
            if(item!=null){
                if(item.getItemId() == itemId){
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Tries the private file first, then the asset at the same path; null only when both throw
     * IOException.
     */
    public final String readFile(Context context, String path){
        try{
            FileInputStream fis =context.openFileInput(path);
            // The buffer is sized by available() and filled by one read; the bytes become a String
            // in the platform default charset.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            fis.close();
            return new String(data);
        }catch (IOException e){
            try {
                InputStream is = context.getAssets().open(path);
                byte[] data = new byte[is.available()];
                is.read(data);
                is.close();
                return new String(data);
            }catch (IOException e1){
                e1.printStackTrace();
            }
        }
        return null;
    }

    public static class Item{
        public int itemId;
        public int count;
        public String label= "";
        public String description ="";
        /**
         * Fields no tag sets keep these defaults: 0 for id and count, empty strings, weight 0.
         */
        public float weight = 0f;

        public String getDescription() {
            return this.description;
        }

        public int getCount(){
            return count;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String describe(){
            return StringDecoder.decode(new byte[] {}, 41)+ itemId + StringDecoder.decode(new byte[] {}, 234) +
                    count +
                    StringDecoder.decode(new byte[] {}, 80) + label + StringDecoder2.decode(new byte[] {}, 68) + description + StringDecoder2.decode(new byte[] {}, 232) + weight +
                    StringDecoder2.decode(new byte[] {}, 135);

        }

        public int getItemId() {
            return itemId;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }
    }
}
