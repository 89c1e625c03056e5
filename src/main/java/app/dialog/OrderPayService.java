/*
 * Starts payments and tracks them: it builds an order's parameters, records an analytics event,
 * registers a listener for the trade id and hands the request to GameSdkBridge, either as
 * arguments or as a JSON string. Two maps carry state between calls. orderTempInfo holds the
 * parameters of the latest order. payMaps keeps copies of those parameters keyed by trade id and
 * is loaded from and saved to storage through EventReporter. The listener set in an orderPay call
 * reads orderTempInfo only when a result arrives, so that map must still hold the order then.
 * Activity and application callbacks, certification, exit and market calls are passed unchanged to
 * PayManager.obtain(). Order checks, order queries and the unshipped-order list run on new
 * threads; some of those callers block until their thread finishes.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.sdk.core.base.approve.ApproveDialogHolder;
import app.sdk.core.base.approve.view.ApproveDialog;
import app.net.client.RequestClient;
import app.singleton.Singleton;
import app.assets.loader.EventReporter;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.StringCodec;
import adsdk.facade.core.AdSdkFacade;
import sdk.model.AdConfig;
import sdk.model.AdExtras;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.decode.TextDecoder;
import com.sdk.bridge.GameSdkBridge;
import analytics.events.EventTracker;
import app.dialog.PayChannel;
import com.reyun.tracking.utils.AppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are obtained through getInstance, which delegates to Singleton, so the two maps and
 * the callback act as shared state for every caller that goes through it.
 */
public class OrderPayService extends Singleton {

    /**
     * Called from the worker thread of getUnshippedOrderListInThread. The code is 1 when unshipped
     * orders were found, 0 when the list was null or empty, and -1 when building the JSON failed.
     * In each case info is the JSON text.
     */
    public interface UnshippedCallback {
        void onUnshipped(int code, String info);
    }

	/**
	 * Maps a trade id to a shallow copy of that order's parameters. The map is reloaded from
	 * storage whenever it is null or empty, and after each change the whole map is saved again,
	 * with each entry converted to a JSONObject.
	 */
	private HashMap<String, HashMap<String, String>> payMaps = new HashMap<String, HashMap<String, String>>();
	/**
	 * Each orderPay that builds parameters replaces this with a new map. getPayGiftParam and
	 * clearOrderTempInfo empty it in place. Trade-id listeners ignore it while it is empty.
	 */
	private HashMap<String, String> orderTempInfo = new HashMap<String, String>();
	/**
	 * Stays null until setUnshippedCallback is called. Results produced while it is null are
	 * dropped.
	 */
	private UnshippedCallback unshippedCallback = null;

	/**
	 * Returns a new map whose values are all strings. The numbers are turned into text by
	 * concatenating them with "". subtitle, tag and callbackUrl are stored as given, even when
	 * null. extra is concatenated too, so a null extra becomes the text "null". When count is
	 * non-zero the per-unit value uses integer division, so 1000 with a count of 3 gives "333". A
	 * count of 0 stores the whole value under a different key and avoids dividing by zero.
	 */
	private HashMap<String, String> buildOrderParams(int limit, int keyCode, int level, String subtitle, String tag, int count, String callbackUrl, String extra) {
        Logger.log(TextDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 242));
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 40), limit + "");
        paramsMap.put(TextDecoder.decode(new byte[]{}, 9), keyCode + "");
        paramsMap.put(TextDecoder.decode(new byte[]{}, 66), callbackUrl);
        paramsMap.put(TextDecoder.decode(new byte[]{}, 28), level + "");
        paramsMap.put(TextDecoder.decode(new byte[]{}, 167), subtitle);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 130), tag);
        // per-unit value when a count is given, otherwise the whole value
        if (count != 0)
            paramsMap.put(StringDecoder.decode(new byte[]{}, 117), keyCode / count + "");
        else
            paramsMap.put(StringDecoder.decode(new byte[]{}, 60), keyCode + "");
        paramsMap.put(TextDecoder.decode(new byte[]{}, 17), count + "");
        paramsMap.put(StringDecoder.decode(new byte[]{}, 152), extra + "");
        Logger.log(StringDecoder.decode(new byte[]{}, 214), TextDecoder.decode(new byte[]{}, 14));

        return paramsMap;
    }

	/**
	 * Gives the anonymous listeners the live map, not a copy, so what they write goes straight
	 * into orderTempInfo.
	 */
	public static HashMap getOrderTempInfo2(OrderPayService srv) {
		return srv.orderTempInfo;
	}

	public static UnshippedCallback getUnshippedCallback(OrderPayService srv) {
		return srv.unshippedCallback;
	}

	/**
	 * The cast is valid because the class object passed in is OrderPayService itself.
	 */
	public static OrderPayService getInstance() {
        return (OrderPayService) Singleton.getInstance(OrderPayService.class);
    }

	/**
	 * State 0 gives status 0; any other value, such as 1 or -5, gives status 1. A known order is
	 * looked up in ReportManager, its status is updated and it is queued again through PayManager.
	 * An unknown id still gets queued: a new ConfigParams is built with the id in its url field
	 * and a fixed subtitle, and an error is logged.
	 */
	public void updateOrderState(String orderId, int state) {
        ConfigParams order;
        if (state == 0) {
            order = ReportManager.getInstance().findOrder(orderId);
            if (null != order) {
                order.setStatus(0);
                PayManager.obtain().queueOrder(order);
            } else {
                order = new ConfigParams();
                order.setSubtitle(TextDecoder.decode(new byte[]{}, 232));
                order.setUrl(orderId);
                order.setStatus(0);
                PayManager.obtain().queueOrder(order);
                // The error is logged after queueing, so the placeholder order is queued even
                // though the lookup failed.
                Logger.logError(StringDecoder.decode(new byte[]{}, 91), TextDecoder.decode(new byte[]{}, 188));
            }
        } else {
            order = ReportManager.getInstance().findOrder(orderId);
            if (null != order) {
                order.setStatus(1);
                PayManager.obtain().queueOrder(order);
            } else {
                order = new ConfigParams();
                order.setSubtitle(TextDecoder.decode(new byte[]{}, 237));
                order.setUrl(orderId);
                order.setStatus(1);
                PayManager.obtain().queueOrder(order);
                Logger.logError(TextDecoder.decode(new byte[]{}, 81), TextDecoder.decode(new byte[]{}, 117));
            }
        }
    }

	/**
	 * Each lifecycle hook from here to applicationOnCreate passes its arguments unchanged to the
	 * same-named method of PayManager.obtain(). This class adds no checks and keeps no state for
	 * them.
	 */
	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.obtain().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PayManager.obtain().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager.obtain().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.obtain().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayManager.obtain().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager.obtain().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager.obtain().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        PayManager.obtain().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        PayManager.obtain().applicationOnCreate(application);
    }

    /**
     * Asks the server about an order on a background thread and returns at once. An empty id does
     * nothing. A null id throws NullPointerException on the calling thread, because length() is
     * called before the thread starts.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            (new Thread() {
                @Override
                public void run() {
                    // The request URL comes from AppInfo.serverUrl, and the encoded JSON payload
                    // is appended directly after it.
                    String apiUrl = AppInfo.serverUrl(TextDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 223));
                    JSONObject json = new JSONObject();
                    String idKey = StringDecoder.decode(new byte[]{}, 40);

                    try {
                        json.put(idKey, orderId);
                        // StringCodec encodes the JSON text before it is placed in the query, so
                        // the raw JSON never appears in the URL.
                        String reqStr = StringCodec.encode(json.toString());
                        // This request blocks, which is why it runs on the worker thread rather
                        // than the caller's.
                        String resStr = (new RequestClient()).get(apiUrl + reqStr).getResponseBody();
                        // An empty or null body leaves the order state unchanged. Only a non-empty
                        // body goes on to be parsed.
                        if (!TextUtils.isEmpty(resStr)) {
                            JSONObject response = new JSONObject(resStr);
                            // The response must have a marker field with a matching value,
                            // compared ignoring case, and a payload field. The payload is itself
                            // JSON text and is parsed a second time.
                            if (response.has(StringDecoder.decode(new byte[]{}, 130))
                                    && response.getString(TextDecoder.decode(new byte[]{}, 45)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 58))
                                    && response.has(TextDecoder.decode(new byte[]{}, 206))) {
                                JSONObject data = new JSONObject(response.getString(TextDecoder.decode(new byte[]{}, 83)));
                                if (data.has(TextDecoder.decode(new byte[]{}, 166))
                                        && data.getString(TextDecoder.decode(new byte[]{}, 56)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 250))) {
                                    // A matching status inside the payload gives state 0. A
                                    // missing or different status gives state 1.
                                    OrderPayService.this.updateOrderState(orderId, 0);
                                } else {
                                    OrderPayService.this.updateOrderState(orderId, 1);
                                }
                            } else {
                                // A response that does not have the expected shape is logged with
                                // its raw body and treated as state 1.
                                Logger.logError(StringDecoder.decode(new byte[]{}, 41), resStr);
                                OrderPayService.this.updateOrderState(orderId, 1);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response body ends here without any call to
                        // updateOrderState.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Clears in place, so a listener that reaches the map through getOrderTempInfo2 sees an empty
     * map and skips putPayMap.
     */
    public void clearOrderTempInfo() {
        Logger.log(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 43));
        this.orderTempInfo.clear();
    }

    /**
     * Runs the lookup on a new thread and blocks the caller on a latch until that thread counts
     * down. It returns a JSON string built from the config's fields, an empty string when no
     * config exists for orderId, or null when the JSON could not be built.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch signal = new CountDownLatch(1);
        final String[] resultArray = new String[1];
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // ReportManager.findConfig is called only on the worker thread. The caller
                    // waits, so the effect is a synchronous lookup.
                    AdConfig config = ReportManager.getInstance().findConfig(orderId);
                    // A missing config returns an empty string, which the caller can tell apart
                    // from null, the JSON-failure result.
                    if (null == config) {
                        resultArray[0] = "";
                        return;
                    }

                    JSONObject json = new JSONObject();

                    try {
                        json.put(StringDecoder.decode(new byte[]{}, 216), config.getName());
                        json.put(TextDecoder.decode(new byte[]{}, 63), config.getTag());
                        json.put(StringDecoder.decode(new byte[]{}, 165), config.isEnabled());
                        json.put(TextDecoder.decode(new byte[]{}, 112), config.getUrl());
                        json.put(StringDecoder.decode(new byte[]{}, 0), config.getPriority());
                        resultArray[0] = json.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // In finally, so the latch is also released on the early return and on runtime
                    // exceptions. Without it, await would block the caller for good.
                    signal.countDown();
                }
            }
        })).start();

        try {
            // If the wait is interrupted, the caller goes on at once and can read null while the
            // worker is still running.
            signal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Logger.log(StringDecoder.decode(new byte[]{}, 68), TextDecoder.decode(new byte[]{}, 179) + resultArray[0]);
        return resultArray[0];
    }

    /**
     * Looks up the fee data of whatever channel GameSdkBridge reports as the default pay type.
     */
    public AdData getDefaultFeeInfo() {
        int defaultType = this.getDefaultPayType();
        return this.getFeeInfo(defaultType);
    }

    public int getDefaultPayType() {
        return GameSdkBridge.getDefaultPayType2();
    }

    /**
     * Returns null when PayManager has no channel for payType, so callers must check for null, as
     * orderPay does.
     */
    public AdData getFeeInfo(int payType) {
        PayChannel channel = PayManager.obtain().findChannel(payType);
        return channel != null ? channel.getFeeInfo() : null;
    }

    public int getMarketType() {
        return GameSdkBridge.getMarketType();
    }

    /**
     * Returns the live map. Changes made by the caller show up in later listener callbacks and in
     * showPayFailDialog.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Logger.log(StringDecoder.decode(new byte[]{}, 119), TextDecoder.decode(new byte[]{}, 30));
        return this.orderTempInfo;
    }

    /**
     * Always empties orderTempInfo first, whatever the result. It returns the stored entry for
     * key, null when key is unknown, or null when storage held nothing. With remove set, the entry
     * is dropped and all remaining entries are saved again. That save happens even when none
     * remain, whereas putPayMap skips saving an empty map.
     */
    public HashMap<String, String> getPayGiftParam(String key, boolean remove) {
        Logger.log(TextDecoder.decode(new byte[]{}, 76), TextDecoder.decode(new byte[]{}, 48) + key);
        this.orderTempInfo.clear();
        // reload the stored pay maps when nothing is cached in memory
        if (this.payMaps == null || this.payMaps != null && this.payMaps.isEmpty()) {
            // Loaded only when the in-memory map is null or empty, so stored entries are read once
            // and then kept in memory.
            this.payMaps = EventReporter.loadMap(StringDecoder.decode(new byte[]{}, 18));
            Logger.log(TextDecoder.decode(new byte[]{}, 8), TextDecoder.decode(new byte[]{}, 115));
            // Null from storage ends the lookup. payMaps stays null until putPayMap creates a new
            // map.
            if (this.payMaps == null) {
                return null;
            }
        }

        HashMap<String, String> orderInfo = this.payMaps.get(key);
        if (remove) {
            Logger.log(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 196) + key);
            // The removed entry was already read into orderInfo, so the caller still gets it.
            this.payMaps.remove(key);
            // Each entry is converted to a JSONObject before saving, because EventReporter.saveMap
            // takes that form, the same as in putPayMap.
            HashMap map = new HashMap<>();
            for (String item : this.payMaps.keySet()) {
                HashMap<String, String> data = this.payMaps.get(item);
                map.put(item, new JSONObject(data));
            }

            EventReporter.saveMap(StringDecoder.decode(new byte[]{}, 132), map);
        }

        Logger.log(StringDecoder.decode(new byte[]{}, 220), TextDecoder.decode(new byte[]{}, 194) + this.payMaps.size());
        return orderInfo;
    }

    /**
     * Returns GameSdkBridge.getVersionCode() unchanged.
     */
    public int getPayOperator() {
        int payOperator = GameSdkBridge.getVersionCode();
        return payOperator;
    }

    /**
     * Same latch pattern as consumeOrderLocked. The caller blocks until the worker has built the
     * JSON. It returns an object with 200 and an array of orders, or -1 and an empty array when
     * there are none. If building the JSON fails it returns null.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch signal = new CountDownLatch(1);
        final String[] res = new String[1];
        (new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                // ReportManager.getUnshippedList is called only on the worker thread.
                List<AdExtras> list = ReportManager.getInstance().getUnshippedList();
                try {
                    if (list != null && list.size() != 0) {
                        JSONArray orders = new JSONArray();

                        // Putting each item at index i keeps the JSON array in the same order as
                        // the list.
                        for (int i = 0; i < list.size(); ++i) {
                            JSONObject item = new JSONObject();
                            item.put(TextDecoder.decode(new byte[]{}, 8), list.get(i).getId());
                            item.put(TextDecoder.decode(new byte[]{}, 237), list.get(i).getTitle());
                            item.put(StringDecoder.decode(new byte[]{}, 53), list.get(i).getDesc());
                            item.put(StringDecoder.decode(new byte[]{}, 139), list.get(i).getImageUrl());
                            item.put(TextDecoder.decode(new byte[]{}, 82), list.get(i).getLink());
                            item.put(StringDecoder.decode(new byte[]{}, 21), list.get(i).getType());
                            item.put(StringDecoder.decode(new byte[]{}, 38), list.get(i).getExtra());
                            orders.put(i, item);
                        }

                        json.put(StringDecoder.decode(new byte[]{}, 139), 200);
                        json.put(TextDecoder.decode(new byte[]{}, 42), orders);
                    } else {
                        json.put(StringDecoder.decode(new byte[]{}, 237), -1);
                        json.put(StringDecoder.decode(new byte[]{}, 121), new JSONArray());
                    }

                    res[0] = json.toString();
                } catch (JSONException e) {
                    // After this log res[0] stays null, and that null is what the caller gets.
                    Logger.log(TextDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 2) + e.toString());
                } finally {
                    signal.countDown();
                }
            }
        })).start();

        try {
            signal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Logger.log(StringDecoder.decode(new byte[]{}, 150), TextDecoder.decode(new byte[]{}, 144) + res[0]);
        return res[0];
    }

    /**
     * Does not block. It builds the same kind of JSON as getUnshippedOrderList and delivers it
     * through unshippedCallback on the worker thread, so a callback that touches the UI has to
     * post to the main thread itself.
     */
    public void getUnshippedOrderListInThread() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                List<AdExtras> list = ReportManager.getInstance().getUnshippedList();
                // Decides the callback code: 1 after a non-empty list, 0 otherwise.
                boolean bHasList = false;
                try {
                    if (null != list && list.size() != 0) {
                        JSONArray orders = new JSONArray();

                        for (int i = 0; i < list.size(); ++i) {
                            JSONObject item = new JSONObject();
                            item.put(TextDecoder.decode(new byte[]{}, 40), list.get(i).getId());
                            item.put(StringDecoder.decode(new byte[]{}, 119), list.get(i).getTitle());
                            item.put(StringDecoder.decode(new byte[]{}, 222), list.get(i).getDesc());
                            item.put(StringDecoder.decode(new byte[]{}, 23), list.get(i).getImageUrl());
                            item.put(TextDecoder.decode(new byte[]{}, 23), list.get(i).getLink());
                            item.put(StringDecoder.decode(new byte[]{}, 12), list.get(i).getType());
                            item.put(TextDecoder.decode(new byte[]{}, 110), list.get(i).getExtra());
                            orders.put(i, item);
                        }

                        json.put(StringDecoder.decode(new byte[]{}, 222), 200);
                        json.put(StringDecoder.decode(new byte[]{}, 150), orders);
                        bHasList = true;
                    } else {
                        json.put(TextDecoder.decode(new byte[]{}, 128), -1);
                        json.put(TextDecoder.decode(new byte[]{}, 123), new JSONArray());
                    }

                    Logger.log(TextDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 6) + json.toString());
                    // When no callback is registered, the JSON is logged and then dropped.
                    if (OrderPayService.getUnshippedCallback(OrderPayService.this) != null) {
                        OrderPayService.getUnshippedCallback(OrderPayService.this).onUnshipped(bHasList ? 1 : 0, json.toString());
                    }
                } catch (JSONException e) {
                    // report an empty result with an error code instead
                    try {
                        // The fallback JSON uses the same -1 and empty-array shape as the
                        // no-orders case, but the code passed is -1 rather than 0. If even this
                        // fails, nothing is reported.
                        JSONObject errorJson = new JSONObject();
                        errorJson.put(TextDecoder.decode(new byte[]{}, 37), -1);
                        errorJson.put(TextDecoder.decode(new byte[]{}, 197), new JSONArray());
                        if (OrderPayService.getUnshippedCallback(OrderPayService.this) != null) {
                            OrderPayService.getUnshippedCallback(OrderPayService.this).onUnshipped(-1, errorJson.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        })).start();
    }

    /**
     * This method and the ones down to openMoreGame pass their arguments to PayManager.obtain()
     * and return its results unchanged.
     */
    public void init(Context context) {
        PayManager.obtain().init(context);
    }

    public boolean isCertificationed() {
        return PayManager.obtain().isCertificationed();
    }

    public boolean isExitGame() {
        return PayManager.obtain().isExitGame();
    }

    public boolean isMoreGame() {
        return PayManager.obtain().isMoreGame();
    }

    public boolean openAppraise() {
        return PayManager.obtain().openAppraise();
    }

    public void openCertification(PayManager.CertificationListener listener) {
        PayManager.obtain().openCertification(listener);
    }

    public void openExitGame() {
        PayManager.obtain().openExitGame();
    }

    public boolean openMarket(String packageName) {
        return PayManager.obtain().openMarket(packageName);
    }

    public void openMoreGame() {
        PayManager.obtain().openMoreGame();
    }

    /**
     * Resolves to orderPay(int, String) with an empty tag, so the amount comes from the default
     * fee table. Nothing is paid when that table or the item is missing.
     */
    public void orderPay(int keyCode) {
        this.orderPay(keyCode, "");
    }

    /**
     * Uses the default pay type and an empty callbackUrl.
     */
    public void orderPay(int keyCode, int level) {
        int payType = this.getDefaultPayType();
        this.orderPay(keyCode, level, payType, "");
    }

    /**
     * The only difference from the next overload is that extras are always passed as an empty
     * string.
     */
    public void orderPay(int keyCode, int level, int payType, String callbackUrl) {
        GameSdkBridge.startPay(keyCode, level, payType, callbackUrl, "");
    }

    public void orderPay(int keyCode, int level, int payType, String callbackUrl, String extras) {
        GameSdkBridge.startPay(keyCode, level, payType, callbackUrl, extras);
    }

    /**
     * The order is recorded in orderTempInfo with a timestamp, an analytics event carries the
     * device id, the channel and params1, and a trade-id listener is registered before the payment
     * starts, so an early result still finds it. The payment itself goes through orderPay(limit,
     * params0), which is orderPay(int, String). It treats limit as the fee item code and params0
     * as the tag, so nothing is paid unless the default fee table has an item for limit.
     */
    public void orderPay(final int limit, final int keyCode, final int level, final String subtitle, final String tag, final int count, final String callbackUrl, final String extras, String params0, final String params1) {
        Log.d(StringDecoder.decode(new byte[]{}, 171), TextDecoder.decode(new byte[]{}, 9));
        // limit goes into the first slot of buildOrderParams and keyCode into the second, so the
        // per-unit value is keyCode divided by count.
        this.orderTempInfo = buildOrderParams(limit, keyCode, level, subtitle, tag, count, callbackUrl, extras);
        HashMap<String, String> params = new HashMap<String, String>();
        // Despite the variable names, channel holds the Android id and version holds the channel
        // value from AppInfo.
        String channel = AppInfo.getAndroidId();
        params.put(TextDecoder.decode(new byte[]{}, 72), channel);
        String version = AppInfo.getChannel();
        params.put(StringDecoder.decode(new byte[]{}, 94), version);
        params.put(StringDecoder.decode(new byte[]{}, 60), subtitle);
        params.put(TextDecoder.decode(new byte[]{}, 5), tag);
        params.put(StringDecoder.decode(new byte[]{}, 188), keyCode + "");
        params.put(TextDecoder.decode(new byte[]{}, 94), count + "");
        params.put(StringDecoder.decode(new byte[]{}, 12), extras);
        params.put(StringDecoder.decode(new byte[]{}, 28), level + "");
        params.put(TextDecoder.decode(new byte[]{}, 160), callbackUrl);
        params.put(StringDecoder.decode(new byte[]{}, 169), params1);
        // The timestamp is added after buildOrderParams, so it is part of the copy that putPayMap
        // saves later.
        String timestamp = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(TextDecoder.decode(new byte[]{}, 17), timestamp);
        EventTracker.getInstance().event(AdSdkFacade.getManager().getContext(), TextDecoder.decode(new byte[]{}, 48), params);
        this.setTradeIdListener(new PayManager.PayResultListener() {
            @Override
            public void onResult(ConfigParams configParams) {
                String OrderId = configParams.getUrl();
                Logger.log(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 89) + OrderId);
                // Trade ids of length 0 or 1, such as "" or "7", are ignored and nothing is
                // stored.
                if (OrderId != null && OrderId.length() > 1) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 183), TextDecoder.decode(new byte[]{}, 61));
                    // orderTempInfo may have been emptied or replaced since this order started,
                    // and the listener stores whatever the map holds when the result arrives.
                    if (OrderPayService.getOrderTempInfo2(OrderPayService.this) != null && !OrderPayService.getOrderTempInfo2(OrderPayService.this).isEmpty()) {
                        OrderPayService.getOrderTempInfo2(OrderPayService.this).put(StringDecoder.decode(new byte[]{}, 193), OrderId);
                        Logger.log(StringDecoder.decode(new byte[]{}, 109), TextDecoder.decode(new byte[]{}, 245) + OrderId);
                        // The trade id is written into orderTempInfo first, so the saved copy
                        // includes it.
                        OrderPayService.this.putPayMap(OrderId, OrderPayService.getOrderTempInfo2(OrderPayService.this));
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
        Logger.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 28));
        this.orderPay(limit, params0);
    }

    /**
     * tag is passed in the callbackUrl position of orderPay(int, int, int, String).
     */
    public void orderPay(int keyCode, int level, String tag) {
        int payType = this.getDefaultPayType();
        this.orderPay(keyCode, level, payType, tag);
    }

    /**
     * The fee item's amount is used as the level argument. For example, keyCode 5 with an item
     * amount of 600 calls startPay(5, 600, defaultType, tag, ""). A missing fee table or item
     * means no call and no signal to the caller.
     */
    public void orderPay(int keyCode, String tag) {
        AdData feeInfo = this.getDefaultFeeInfo();
        if (feeInfo != null) {
            AdData.FeeItem item = feeInfo.findItem(keyCode);
            if (item != null) {
                int payType = this.getDefaultPayType();
                this.orderPay(keyCode, item.getAmount(), payType, tag);
            }
        }
    }

    /**
     * Reads each order field from extras, falling back to a default when a key is absent; the
     * level, for example, falls back to "0". A non-numeric value makes Integer.parseInt throw
     * NumberFormatException before orderTempInfo is touched. For any payChannel other than 0, the
     * amount, name and, when empty, the description are taken from the default fee table and
     * written back into the caller's extras map.
     */
    public void orderPay(int payChannel, HashMap<String, String> extras) {
        Logger.log(TextDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 107));
        int keyCode = Integer.parseInt(extras.get(TextDecoder.decode(new byte[]{}, 135)) == null
                ? StringDecoder.decode(new byte[]{}, 183)
                : extras.get(StringDecoder.decode(new byte[]{}, 130)));
        Logger.log(StringDecoder.decode(new byte[]{}, 218), TextDecoder.decode(new byte[]{}, 2) + keyCode);
        int amount = Integer.parseInt(extras.get(StringDecoder.decode(new byte[]{}, 6)) == null
                ? TextDecoder.decode(new byte[]{}, 38)
                : extras.get(TextDecoder.decode(new byte[]{}, 70)));
        Logger.log(TextDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 246) + amount);
        int level = Integer.parseInt(extras.get(TextDecoder.decode(new byte[]{}, 49)) == null ? "0"
                : extras.get(TextDecoder.decode(new byte[]{}, 62)));
        Logger.log(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 79) + level);
        // Every string field defaults to "", so description is never null when it is checked
        // below.
        String subtitle = extras.get(StringDecoder.decode(new byte[]{}, 193)) == null ? "" : extras.get(StringDecoder.decode(new byte[]{}, 45));
        Logger.log(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 53) + subtitle);
        String tag = extras.get(StringDecoder.decode(new byte[]{}, 149)) == null ? "" : extras.get(TextDecoder.decode(new byte[]{}, 144));
        int count = Integer.parseInt(extras.get(StringDecoder.decode(new byte[]{}, 8)) == null
                ? StringDecoder.decode(new byte[]{}, 42)
                : extras.get(StringDecoder.decode(new byte[]{}, 227)));
        Logger.log(TextDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 165) + count);
        String callbackUrl = extras.get(TextDecoder.decode(new byte[]{}, 4)) == null ? "" : extras.get(TextDecoder.decode(new byte[]{}, 148));
        Logger.log(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 31) + callbackUrl);
        String extra = extras.get(StringDecoder.decode(new byte[]{}, 84)) == null ? "" : extras.get(TextDecoder.decode(new byte[]{}, 189));
        Logger.log(StringDecoder.decode(new byte[]{}, 29), TextDecoder.decode(new byte[]{}, 125) + extra);
        String mark = extras.get(StringDecoder.decode(new byte[]{}, 35)) == null ? "" : extras.get(StringDecoder.decode(new byte[]{}, 96));
        Logger.log(TextDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 89) + mark);
        String description = extras.get(StringDecoder.decode(new byte[]{}, 175)) == null ? "" : extras.get(TextDecoder.decode(new byte[]{}, 38));
        Logger.log(TextDecoder.decode(new byte[]{}, 173), TextDecoder.decode(new byte[]{}, 225) + description);
        String notifyUrl = extras.get(StringDecoder.decode(new byte[]{}, 221)) == null ? "" : extras.get(TextDecoder.decode(new byte[]{}, 122));
        Logger.log(TextDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 69) + notifyUrl);
        String product = extras.get(StringDecoder.decode(new byte[]{}, 176)) == null ? "" : extras.get(TextDecoder.decode(new byte[]{}, 243));
        Logger.log(TextDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 201) + product);
        String channel = extras.get(TextDecoder.decode(new byte[]{}, 164)) == null
                ? TextDecoder.decode(new byte[]{}, 195)
                : extras.get(TextDecoder.decode(new byte[]{}, 121));
        Logger.log(TextDecoder.decode(new byte[]{}, 74), TextDecoder.decode(new byte[]{}, 44) + channel);
        String extrasJson = extras.get(TextDecoder.decode(new byte[]{}, 202)) == null ? "" : extras.get(StringDecoder.decode(new byte[]{}, 230));
        Logger.log(StringDecoder.decode(new byte[]{}, 85), TextDecoder.decode(new byte[]{}, 124) + extrasJson);
        // Channel 0 keeps the amount parsed from extras. Any other channel uses the fee table
        // instead.
        if (payChannel == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 125) + payChannel);
        } else {
            Logger.log(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 246) + payChannel);
            // take amount and product data from the default fee table
            AdData feeInfo = this.getDefaultFeeInfo();
            // When there is no fee table at all, the amount parsed from extras is used as it is.
            if (feeInfo != null) {
                AdData.FeeItem item = feeInfo.findItem(keyCode);
                // An unknown fee item stops the call: nothing is recorded, tracked or paid.
                if (item == null) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 164));
                    return;
                }
                amount = item.getAmount();
                String itemName = item.getName();
                // These writes change the caller's extras map, which is then copied into the
                // payment request.
                extras.put(StringDecoder.decode(new byte[]{}, 114), Integer.toString(amount));
                extras.put(StringDecoder.decode(new byte[]{}, 143), itemName);
                if (description == null || description.length() <= 0) {
                    extras.put(StringDecoder.decode(new byte[]{}, 156), item.getDescription());
                }
            }
        }

        // keyCode fills the first slot and amount the second, so the per-unit value is amount
        // divided by count. For example, 600 with a count of 3 gives 200, and a count of 0 stores
        // 600 under the whole-value key.
        this.orderTempInfo = buildOrderParams(keyCode, amount, level, subtitle, tag, count, callbackUrl, extra);
        // A separate map holds the analytics event data, so merging extrasJson into it does not
        // spread those keys into orderTempInfo.
        HashMap<String, String> orderInfo = new HashMap<String, String>();
        orderInfo.put(TextDecoder.decode(new byte[]{}, 226), AppInfo.getAndroidId());
        orderInfo.put(StringDecoder.decode(new byte[]{}, 116), AppInfo.getChannel());
        orderInfo.put(StringDecoder.decode(new byte[]{}, 155), subtitle);
        orderInfo.put(StringDecoder.decode(new byte[]{}, 226), tag);
        orderInfo.put(TextDecoder.decode(new byte[]{}, 21), amount + "");
        orderInfo.put(StringDecoder.decode(new byte[]{}, 129), count + "");
        orderInfo.put(TextDecoder.decode(new byte[]{}, 60), extra);
        orderInfo.put(StringDecoder.decode(new byte[]{}, 121), level + "");
        orderInfo.put(StringDecoder.decode(new byte[]{}, 253), callbackUrl);
        orderInfo.put(TextDecoder.decode(new byte[]{}, 224), channel);
        // When parseMap fails, the merge is skipped and the raw extrasJson is not stored in
        // orderTempInfo. The payment still goes ahead.
        if (extrasJson != null && extrasJson.length() > 0) {
            try {
                orderInfo.putAll(EventReporter.parseMap(extrasJson));
                this.orderTempInfo.put(StringDecoder.decode(new byte[]{}, 225), extrasJson);
            } catch (Exception e) {
                Logger.log(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 173) + e.toString());
            }
        }
        // Stamped after the optional extrasJson entry, just before the event is sent.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(StringDecoder.decode(new byte[]{}, 254), timeStamp);
        EventTracker.getInstance().event(AdSdkFacade.getManager().getContext(), StringDecoder.decode(new byte[]{}, 133), orderInfo);
        // Works like the listener in the ten-argument overload, without the logging. A trade id
        // longer than one character is stored only while orderTempInfo is non-empty.
        this.setTradeIdListener(new PayManager.PayResultListener() {
            @Override
            public void onResult(ConfigParams configParams) {
                String tradeId = configParams.getUrl();
                if (tradeId != null && tradeId.length() > 1 && OrderPayService.getOrderTempInfo2(OrderPayService.this) != null
                        && !OrderPayService.getOrderTempInfo2(OrderPayService.this).isEmpty()) {
                    OrderPayService.getOrderTempInfo2(OrderPayService.this).put(TextDecoder.decode(new byte[]{}, 10), tradeId);
                    OrderPayService.this.putPayMap(tradeId, OrderPayService.getOrderTempInfo2(OrderPayService.this));
                }
            }

            @Override
            public void onFail() {
            }
        });
        // A copy is passed so that the default pay type added by orderPay(Map) goes into the copy,
        // not the caller's map.
        this.orderPay(new HashMap(extras));
    }

    /**
     * A null map is ignored. When the pay-type key is missing, the default pay type is put into
     * the given map, which changes that map. The map is then sent as a JSON string.
     */
    public void orderPay(Map<String, Object> params) {
        if (params != null) {
            if (!params.containsKey(TextDecoder.decode(new byte[]{}, 105))) {
                Integer defaultPayType = this.getDefaultPayType();
                params.put(StringDecoder.decode(new byte[]{}, 214), defaultPayType);
            }

            GameSdkBridge.payByJson((new JSONObject(params)).toString());
        }
    }

    /**
     * Loads stored entries when the in-memory map is null or empty, or starts a new map when
     * storage holds none. It stores a shallow clone of orderInfo under key, replacing any earlier
     * entry for the same key, and saves the whole map again.
     */
    public void putPayMap(String key, HashMap<String, String> orderInfo) {
        Logger.log(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 175));
        // reload the stored pay maps when nothing is cached in memory
        if (this.payMaps == null || this.payMaps != null && this.payMaps.isEmpty()) {
            Logger.log(TextDecoder.decode(new byte[]{}, 226), TextDecoder.decode(new byte[]{}, 218));
            if ((this.payMaps = EventReporter.loadMap(TextDecoder.decode(new byte[]{}, 76))) == null) {
                Logger.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 69));
                this.payMaps = new HashMap<String, HashMap<String, String>>();
            } else {
                Logger.log(TextDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 167));
            }
        }

        Logger.log(TextDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 235));
        // The clone means later changes to orderTempInfo, such as clear(), do not change the saved
        // entry.
        HashMap orderCopy = (HashMap) orderInfo.clone();
        this.payMaps.put(key, orderCopy);
        HashMap resultMap = new HashMap<>();
        // Every entry is rewritten on each call. A map with n orders costs n JSONObject
        // conversions.
        for (String item : this.payMaps.keySet()) {
            HashMap<String, String> data = this.payMaps.get(item);
            resultMap.put(item, new JSONObject(data));
        }

        if (!resultMap.isEmpty()) {
            EventReporter.saveMap(StringDecoder.decode(new byte[]{}, 160), resultMap);
        }
    }

    /**
     * The setters from here to setTradeIdListener pass their argument unchanged to the PayManager
     * or GameSdkBridge method named in each body.
     */
    public void setCCertificationListener(PayManager.CertificationListener listener) {
        PayManager.obtain().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable runnable) {
        PayManager.obtain().setCertificationCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        PayManager.obtain().setOpenExitGameCallback(runnable);
    }

    public void setPayResultCallback(PayManager.ChannelListener listener) {
        GameSdkBridge.setAuthCallback(listener);
    }

    public void setTradeIdListener(PayManager.PayResultListener listener) {
        GameSdkBridge.setExitCallback(listener);
    }

    /**
     * The callback is stored in this instance only. Setting null stops unshipped results from
     * being delivered.
     */
    public void setUnshippedCallback(UnshippedCallback callback) {
        this.unshippedCallback = callback;
    }

    /**
     * MainThread.post defers the call, so this method returns before PayManager receives callBack.
     */
    public void setvivoPrivilegeGame(final Runnable callBack) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                PayManager.obtain().setvivoPrivilegeGame(callBack);
            }
        });
    }

    /**
     * Shows the dialog stored in ApproveDialogHolder.approveDialog, or does nothing when none is
     * stored.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialog = ApproveDialogHolder.approveDialog;
        if (null != approveDialog) {
            approveDialog.show();
        }
    }

    /**
     * Builds a retry dialog for the failed order. The primary button reports an event from
     * orderTempInfo, marks info with status 2 and dispatches it. The other buttons retry through
     * channel 11 or channel 10, and each is wired only when that channel exists and is available.
     * With two channels the dialog is shown. With one, the payment starts at once on that channel.
     * With none, nothing happens and the primary action is never offered.
     */
    public void showPayFailDialog(Context context, final ConfigParams info) {
        final PayDialog dialog = new PayDialog(context);
        // Starts at 11 and becomes 0 when channel 11 is unavailable, so the single-channel case
        // can tell which channel remains.
        int basicPayType = 11;
        PayChannel basicChannel = PayManager.obtain().findChannel(11);
        // Starts at 10 and is replaced by basicPayType when channel 10 is unavailable. With only
        // 11 available, payType becomes 11; with only 10 available, it stays 10.
        int payType = 10;
        PayChannel advanceChannel = PayManager.obtain().findChannel(10);
        final String subtitle = info.getSubtitle();
        // Each retry button gets its own ConfigParams built from this map, so changing the mode or
        // count for one button leaves info and the other button untouched.
        HashMap<String, String> params = ConfigParams.toMap(info);
        dialog.setPrimaryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event uses whatever orderTempInfo holds when the button is clicked. An empty
                // map skips the event but still dispatches the order.
                HashMap<String, String> extra = OrderPayService.this.getOrderTempInfo();
                if (extra != null && !extra.isEmpty()) {
                    HashMap eventParams = new HashMap<>();
                    eventParams.put(TextDecoder.decode(new byte[]{}, 208), AppInfo.getAndroidId());
                    eventParams.put(StringDecoder.decode(new byte[]{}, 182), AppInfo.getChannel());
                    eventParams.put(StringDecoder.decode(new byte[]{}, 33), extra.get(StringDecoder.decode(new byte[]{}, 156)));
                    eventParams.put(StringDecoder.decode(new byte[]{}, 171), extra.get(StringDecoder.decode(new byte[]{}, 235)));
                    eventParams.put(TextDecoder.decode(new byte[]{}, 49), extra.get(TextDecoder.decode(new byte[]{}, 106)));
                    eventParams.put(TextDecoder.decode(new byte[]{}, 134), extra.get(TextDecoder.decode(new byte[]{}, 146)));
                    eventParams.put(TextDecoder.decode(new byte[]{}, 82), extra.get(TextDecoder.decode(new byte[]{}, 112)));
                    eventParams.put(TextDecoder.decode(new byte[]{}, 74), extra.get(StringDecoder.decode(new byte[]{}, 226)));
                    String tempTag = extra.get(StringDecoder.decode(new byte[]{}, 18));
                    if (null != tempTag && tempTag.length() > 0) {
                        try {
                            eventParams.putAll(EventReporter.parseMap(tempTag));
                        } catch (Exception e) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 65) + e.toString());
                        }
                    }
                    EventTracker.getInstance().event(AdSdkFacade.getManager().getContext(), StringDecoder.decode(new byte[]{}, 57), eventParams);
                }

                // Status 2 is set before dispatching, so PayManager receives the order already
                // marked.
                info.setStatus(2);
                PayManager.obtain().dispatchOrder(info);
                dialog.dismiss();
            }
        });
        // Counts the available retry channels. Only 0, 1 or 2 are possible.
        int count = 0;
        if (basicChannel != null && basicChannel.isAvailable()) {
            final ConfigParams basicParams = new ConfigParams(params);
            basicParams.setMode(2);
            basicParams.setCount(11);
            dialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    map.put(TextDecoder.decode(new byte[]{}, 133), basicParams.getLimit());
                    map.put(TextDecoder.decode(new byte[]{}, 209), basicParams.getLevel());
                    map.put(TextDecoder.decode(new byte[]{}, 16), subtitle);
                    map.put(StringDecoder.decode(new byte[]{}, 86), basicParams.getCount());
                    map.put(StringDecoder.decode(new byte[]{}, 171), basicParams.getTag());
                    OrderPayService.this.orderPay(map);
                }
            });
            count = 1;
        } else {
            basicPayType = 0;
        }

        if (advanceChannel != null && advanceChannel.isAvailable()) {
            final ConfigParams advanceParams = new ConfigParams(params);
            advanceParams.setMode(2);
            advanceParams.setCount(10);
            dialog.setTertiaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    map.put(StringDecoder.decode(new byte[]{}, 59), advanceParams.getLimit());
                    map.put(TextDecoder.decode(new byte[]{}, 247), advanceParams.getLevel());
                    map.put(StringDecoder.decode(new byte[]{}, 51), subtitle);
                    map.put(StringDecoder.decode(new byte[]{}, 27), advanceParams.getCount());
                    map.put(StringDecoder.decode(new byte[]{}, 60), advanceParams.getTag());
                    OrderPayService.this.orderPay(map);
                }
            });
            ++count;
        } else {
            payType = basicPayType;
        }

        // with a single available channel pay with it directly, otherwise let the user choose
        if (count > 1) {
            // Two available channels: the user chooses between them.
            dialog.show();
        } else if (count == 1) {
            // Exactly one available channel: the payment starts without the dialog. The order's
            // tag goes in the callbackUrl position and its label as extras.
            GameSdkBridge.startPay(info.getLimit(), info.getLevel(), payType, info.getTag(), info.getLabel());
        }
    }
}
