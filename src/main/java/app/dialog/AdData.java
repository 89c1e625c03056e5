package app.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A pay channel's fee table: its fee items, read from a text file with a header line and then one item a line:
 * id, amount (in fen), name and description, separated by commas.
 */
public class AdData {

    public final List<FeeItem> items = new ArrayList<>();
    private String source;

    /** Reads the named file, from the app's files first, then from its assets; without one the table stays empty. */
    public void load(Context context, String name) {
        source = new XmlConfigParser().readFile(context, name);
        if (source == null) {
            return;
        }
        String[] lines = source.split("\n");
        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].split(",", 4);
            if (fields.length == 4) {
                items.add(new FeeItem(Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()),
                        fields[2].trim(), fields[3].trim()));
            }
        }
    }

    /** The table's text as it was read, null when none was. */
    public String getSource() {
        return source;
    }

    public FeeItem findItem(int id) {
        for (FeeItem item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** One fee item: what the player buys and its price. */
    public static class FeeItem {
        private final int id;
        private final int amount;
        private final String name;
        private final String description;

        FeeItem(int id, int amount, String name, String description) {
            this.id = id;
            this.amount = amount;
            this.name = name;
            this.description = description;
        }

        public int getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        /** The item as its line in the table. */
        public String describe() {
            return id + "," + amount + "," + name + "," + description;
        }
    }
}
