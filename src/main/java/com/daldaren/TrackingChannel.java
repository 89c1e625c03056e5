/*
 * Sends analytics events from the EventChannel callbacks to SessionTracker, and does nothing for
 * lifecycle, payment and activity-result callbacks. onEvent passes an empty value to onEventValue,
 * which builds a parameter map and hands it to onEventParams. onEventParams is the only place that
 * calls reportEvent.
 */
package com.daldaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config2.SessionTracker;
import app.events.EventChannel;

import java.util.HashMap;

public class TrackingChannel extends EventChannel {

    @Override
    public boolean init(Context ctx) {
        // Reports success without any setup, since this channel holds no state of its own.
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPayDetail(double payMoney, String itemName, int itemCount, double currencyPrice, int currencyCount) {

    }


    @Override
    public void onEvent(Context ctx, String eventId) {
        // An empty value gives an empty parameter map, so the event is reported with no
        // parameters.
        onEventValue(ctx, eventId, "");
    }

    @Override
    public void onEventValue(Context ctx, String eventId, String value) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // The value is keyed by the event id itself. For example, onEventValue(ctx, "level",
            // "3") reports {level=3}, while a null or "" value adds nothing.
            if (!TextUtils.isEmpty(value)) {
                params.put(eventId, value);
            }
            onEventParams(ctx, eventId, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventParams(Context ctx, String eventId, HashMap<String, String> params) {
        SessionTracker.getInstance().reportEvent(eventId, params);
    }


    @Override
    public void onPay(double money, double coin, int source) {

    }

}
