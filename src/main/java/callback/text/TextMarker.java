package callback.text;

/**
 * Marks a holder of text that is handed on (app.config4.TextHolder).
 */
public interface TextMarker {
}
