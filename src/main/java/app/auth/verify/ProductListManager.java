package app.auth.verify;

import org.json.JSONArray;

/**
 * The products that can be bought in the game, as the last list gave them, and where that list came from.
 */
public class ProductListManager {

    public static ProductListManager instance;

    public JSONArray items = new JSONArray();

    public int source;

    public static ProductListManager getInstance() {
        if (instance == null) {
            instance = new ProductListManager();
        }
        return instance;
    }

    public synchronized void updateItems(JSONArray items, int source) {
        if (items != null) {
            this.items = items;
            this.source = source;
        }
    }
}
