package com.nearme.game.sdk.callback;

/**
 * Stand-in for the game-centre SDK's answer callback (the SDK is a sign-in service, not rebuilt here; see
 * com.nearme.game.sdk.GameCenterSDK).
 */
public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
