/*
 * Declares the calls that a tracking module receives: registration with the Application, the
 * activity lifecycle and results, named events with one value or a string map, and payments with
 * or without item detail. Every method is abstract, so a subclass supplies each behaviour.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.HashMap;

/**
 * A tracking module: TrackingManager creates it by class name and hands it the lifecycle, the events and the payments.
 */
public abstract class TrackingModule {

    public abstract boolean register(Application application);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onEvent(Application application, String name, String value);

    public abstract void onEventMap(Application application, String name, HashMap<String, String> params);

    public abstract void onPay(double money, double coin, int source);

    public abstract void onPayDetail(double money, String item, int number, double price, int source);
}
