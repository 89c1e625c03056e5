/*
 * Lazily created shared holder keeping the TextHolder last passed to attach.
 */
package app.config4;

import callback.text.TextMarker;

public class ConfigHolder {

    public  static  ConfigHolder instance;
    public TextHolder holder;
    /**
     * The lock is taken only while instance is still null, so later calls skip synchronization.
     */
    public static ConfigHolder getInstance(){
        if(instance==null){
            synchronized(ConfigHolder.class){
                if(instance==null){
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public void attach(TextMarker marker){
        // A TextMarker that is not a TextHolder makes this cast throw ClassCastException.
        holder = (TextHolder) marker;

    }
}
