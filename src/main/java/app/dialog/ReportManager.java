package app.dialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.assets.loader.EventReporter;
import sdk.model.AdConfig;
import sdk.model.AdExtras;

/**
 * The order store: each order the pay module handled, by trade id, kept in the app's preferences so that paid orders
 * not yet shipped outlive the app.
 */
public class ReportManager {

    private static final String STORE = "pay_orders";
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    private HashMap<String, HashMap<String, String>> load() {
        HashMap<String, HashMap<String, String>> orders = EventReporter.loadMap(STORE);
        return orders == null ? new HashMap<String, HashMap<String, String>>() : orders;
    }

    public synchronized void saveOrder(ConfigParams order) {
        HashMap<String, HashMap<String, String>> orders = load();
        orders.put(order.getUrl(), ConfigParams.toMap(order));
        HashMap<String, JSONObject> json = new HashMap<>();
        for (String id : orders.keySet()) {
            json.put(id, new JSONObject(orders.get(id)));
        }
        EventReporter.saveMap(STORE, json);
    }

    public synchronized ConfigParams findOrder(String orderId) {
        HashMap<String, String> order = load().get(orderId);
        return order == null ? null : new ConfigParams(order);
    }

    /** The order as a record: name (subtitle), tag, paid (enabled), trade id (url) and amount (priority). */
    public AdConfig findConfig(String orderId) {
        ConfigParams order = findOrder(orderId);
        if (order == null) {
            return null;
        }
        AdConfig config = new AdConfig.Builder().setName(order.getSubtitle()).setEnabled(order.getStatus() == 0)
                .setUrl(order.getUrl()).setPriority(order.getLevel()).build();
        config.setTag(order.getTag());
        return config;
    }

    /** The paid orders not yet shipped: trade id, tag (title), message (desc), subtitle (imageUrl), fee item id
     * (link), amount (type) and pay type (extra). */
    public synchronized List<AdExtras> getUnshippedList() {
        List<AdExtras> list = new ArrayList<>();
        for (HashMap<String, String> map : load().values()) {
            ConfigParams order = new ConfigParams(map);
            if (order.getStatus() == 0) {
                AdExtras extras = new AdExtras();
                extras.setId(order.getUrl());
                extras.setTitle(order.getTag());
                extras.setDesc(order.getMessage());
                extras.setImageUrl(order.getSubtitle());
                extras.setLink(String.valueOf(order.getLimit()));
                extras.setType(String.valueOf(order.getLevel()));
                extras.setExtra(String.valueOf(order.getCount()));
                list.add(extras);
            }
        }
        return list;
    }
}
