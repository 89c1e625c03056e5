package app.dialog;

/**
 * A pay channel's fee table: its items (id, amount as count, name as label, description), read by XmlConfigParser.
 */
public class AdData extends XmlConfigParser {
}
