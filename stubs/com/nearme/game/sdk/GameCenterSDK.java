package com.nearme.game.sdk;

import com.nearme.game.sdk.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the game-centre SDK, a sign-in service that is not rebuilt here. Sign-in answers for a local player
 * made on the first call. The player has a verified age only when the setting "gamecenter.player.age" (a system
 * property) gives one; otherwise the real-name query answers that the player is not verified. It has no paid calls
 * (the app uses none).
 */
public class GameCenterSDK {

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    private JSONObject player;

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    /** Signs the local player in: its token and ssoid, as JSON. */
    public void doGetTokenAndSsoid(ApiCallback callback) {
        callback.onSuccess(player().toString());
    }

    /** The local player's verified age, as a decimal number. */
    public void doGetVerifiedInfo(ApiCallback callback) {
        String age = System.getProperty("gamecenter.player.age");
        if (age == null) {
            callback.onFailure("not verified", -1);
        } else {
            callback.onSuccess(age);
        }
    }

    private synchronized JSONObject player() {
        if (player == null) {
            try {
                player = new JSONObject().put("token", UUID.randomUUID().toString())
                        .put("ssoid", UUID.randomUUID().toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return player;
    }
}
