/*
 * Looks up the device's country and city from a remote service and caches them for later reads.
 * fetch sends an asynchronous GET to a path on the configured server. Its callback parses the JSON
 * body and writes the two fields that the getters return. Until a response has been parsed, both
 * getters return empty strings.
 */
package app.assets.loader;

import app.net.log.Logger;
import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;

import app.net.client.HttpClientManager;
import app.net.client.HttpResult;
import app.net.client.RequestClient;
import app.util.SecondaryStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import org.json.JSONObject;

public class IpCityUtils {
    public static IpCityUtils instance;
    public static String TAG = "NetIpCityUtils";
    public String country = "";
    public String city   = "";

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static IpCityUtils getInstance(){
        if(instance == null){
            instance = new IpCityUtils();
        }
        return instance;
    }

    //执行请求
    public void fetch(){
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        httpClientManager.getAsync(AppInfo.serverUrl(StringDecoder.decode(new byte[]{},68), ""),
                null,
                new RequestClient.ResponseCallback() {
                    @Override
                    public void onResponse(HttpResult response) {
                        // An empty body is only logged as a warning, and any earlier country and
                        // city stay in place.
                        if (!TextUtils.isEmpty(response.getResponseBody())){
                            try {
                                //解析内容
                                JSONObject obj = new JSONObject(response.getResponseBody());
                                // getJSONObject throws when the nested object is missing, so
                                // neither field changes in that case. Country comes from the
                                // nested object, while city is read from the top level. optString
                                // gives an empty string for an absent key.
                                JSONObject location = obj.getJSONObject(SecondaryStringDecoder.decode(new byte[]{},136));
                                country = location.optString(SecondaryStringDecoder.decode(new byte[]{},114));
                                city = obj.optString(StringDecoder.decode(new byte[]{},107));
                            }catch (Exception e){
                                e.printStackTrace();
                                Logger.e(TAG,StringDecoder.decode(new byte[]{},207)+e.getMessage());
                            }


                        }else {
                            Logger.w(TAG,SecondaryStringDecoder.decode(new byte[]{},159));
                        }
                    }
                },
                StringDecoder.decode(new byte[]{},5));
    }


    public String getCity() {
        return city;
    }
    public String getCountry() {
        return country;
    }
}
