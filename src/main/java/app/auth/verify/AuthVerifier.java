package app.auth.verify;

/**
 * Holds the part to tell when the player's verification is done.
 */
public class AuthVerifier {

    public static AuthVerifier instance;

    public ActionCallback listener;

    public static AuthVerifier getInstance() {
        if (instance == null) {
            instance = new AuthVerifier();
        }
        return instance;
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
}
