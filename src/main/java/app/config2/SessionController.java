package app.config2;

import java.util.Collections;
import java.util.UUID;

import app.config3.ConfigManager;
import app.upload.cache.UploadQueue;

/**
 * The player's session: a new id, carried by every event, from the start until the app stops; at the stop the
 * waiting records go to the server.
 */
public class SessionController {

    public static SessionController instance;

    public String sessionId;

    public static SessionController getInstance() {
        if (instance == null) {
            instance = new SessionController();
        }
        return instance;
    }

    public void start() {
        sessionId = UUID.randomUUID().toString();
        ConfigManager.getInstance().updateRemoteConfig(Collections.<String, Object>singletonMap("session_id", sessionId));
    }

    public void stop() {
        UploadQueue.getInstance().flush();
    }
}
