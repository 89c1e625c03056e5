package app.config4;

import callback.text.TextMarker;

public class ConfigHolder {

    public  static  ConfigHolder instance;
    public static ConfigHolder getInstance(){
        if(instance==null){
            synchronized(ConfigHolder.class){
                instance = new ConfigHolder();
            }
        }
        return instance;
    }

    public void attach(TextMarker marker){
        TextHolder holder = (TextHolder) marker;

    }
}
