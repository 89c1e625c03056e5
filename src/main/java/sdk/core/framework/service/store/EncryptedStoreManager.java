package sdk.core.framework.service.store;

import app.assets.loader.PreferenceStore;

/**
 * The SDK's values by name, kept in the app's store (PreferenceStore).
 */
public final class EncryptedStoreManager {

    private static final EncryptedStoreManager INSTANCE = new EncryptedStoreManager();

    public static EncryptedStoreManager getInstance() {
        return INSTANCE;
    }

    /** The value stored under the name, or "" when none is. */
    public String request(String name) {
        return PreferenceStore.getString(name, "");
    }
}
