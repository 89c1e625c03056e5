package sdk.bridge;

/**
 * The shared on/off state that a web page reports (com.ixlefen.WebActivity).
 */
public class ToggleHolder {

    private static final ToggleHolder INSTANCE = new ToggleHolder();

    private boolean on;

    public static ToggleHolder getInstance() {
        return INSTANCE;
    }

    public void notifyChanged(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
