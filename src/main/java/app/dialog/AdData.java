package app.dialog;

/**
 * A pay channel's fee table: its fee items, read by XmlConfigParser.
 */
public class AdData extends XmlConfigParser {
}
