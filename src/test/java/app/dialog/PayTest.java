/*
 * The pay flow is followed from the game-facing calls on SdkFacade, DorveBexActivity and
 * GameSdkBridge, through PayManager and its channels, to GameEvents the Game subscriber collects.
 * Pay results arrive as type 11 events whose arguments are a status string, the fee item id, a
 * message and the order's trade id; lost-order data arrives as type 26. setUp resets the quota
 * level, the default pay type and the exit callback on the PayManager. Tests put PaidChannel or
 * AbsentChannel into pay.channels to make a pay succeed or a channel unavailable.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvebex.DorveBexActivity;
import com.dorvebex.DorveBexActivityTest;
import com.sdk.bridge.GameSdkBridge;
import com.yh.jjsdzz.nearme.gamecenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.assets.loader.PreferenceStore;
import app.common.text.codec.strings.StringDecoder2;
import app.config.SplashConfig;
import gameserver.GameServer;
import sdk.bridge.SdkFacade;
import sdk.core.bridge.GameEvent;

/** The pay jobs, from the facade calls the game makes to the events the game's activity reads. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sdk.bridge.") // the game engine's native methods answer nothing here
public class PayTest {

    /** The game's side of EventBus. */
    public static class Game {
        /**
         * With ThreadMode.MAIN, events posted on the main thread arrive at once, while those
         * posted elsewhere wait for the main looper, which is why some tests idle it before
         * reading.
         */
        final List<GameEvent> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void event(GameEvent event) {
            events.add(event);
        }

        /**
         * Returns the argument arrays of the events of one type in arrival order, e.g. of(11)
         * gives every pay result so far.
         */
        List<Object[]> of(int type) {
            List<Object[]> args = new ArrayList<>();
            for (GameEvent e : events) {
                if (e.getType() == type) {
                    args.add(e.getArgs());
                }
            }
            return args;
        }
    }

    /** Test-only: a channel whose player pays. */
    static class PaidChannel extends PayChannel {
        PaidChannel(int payType) {
            super(RuntimeEnvironment.getApplication(), payType);
        }

        @Override
        public void pay(ConfigParams order) {
            // Status 0 on the order is what reaches the game as result "0".
            order.setStatus(0);
        }
    }

    /** Test-only: a channel that is not there to pay with. */
    static class AbsentChannel extends PayChannel {
        AbsentChannel(int payType) {
            super(RuntimeEnvironment.getApplication(), payType);
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
    }

    private final Game game = new Game();
    private final SdkFacade facade = SdkFacade.getInstance();
    private final PayManager pay = PayManager.obtain();

    @Before
    public void setUp() {
        EventBus.getDefault().register(game);
        GameSdkBridge.exitCallback = null;
        // Reset to -1 before each test; setAge does the same after changing the stored age.
        pay.quota.level = -1;
        // Pay type 10 is the default, the type that channel(10, ...) replaces in tests.
        pay.setDefaultPayType(10);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
        // One test turns skipping on in the SplashConfig singleton; turning it off keeps that from
        // carrying into other tests.
        SplashConfig.getInstance().setSkipEnabled(false);
    }

    private PayChannel channel(int payType, PayChannel channel) {
        // Replaces whatever channel PayManager held for this pay type.
        pay.channels.put(payType, channel);
        return channel;
    }

    /**
     * Polls up to 100 times at 50 ms, idling the main looper each round so events queued there are
     * delivered, then asserts the condition.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void everyOrderFormReachesTheChannelWithTheFeeItemAndItsUnpaidAnswerReachesTheGame() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // Two fee ids times eight order forms give 16 results, and orderPayWithType adds a 17th.
        for (int id = 1; id <= 2; id++) {
            activity.orderPay(id);
            activity.orderPay(String.valueOf(id));
            activity.orderPay(id, "tag");
            activity.orderPay(id, 11);
            activity.orderPay(id, 11, "tag");
            activity.orderPay(id, 11, 1, "channel");
            activity.orderPay(id, 11, "local", "qid", 1, "product", "scene", "channel");
            activity.orderPay(id, 11, "local", "qid", 1, "product", "scene", "channel", "only");
        }
        activity.orderPayWithType(9, 1, 700, "Gift");
        shadowOf(Looper.getMainLooper()).idle();
        List<Object[]> results = game.of(11);
        assertEquals(17, results.size());
        for (int i = 0; i < 17; i++) {
            Object[] result = results.get(i);
            assertEquals("1", result[0]);
            // Results 0–7 are for fee id 1, 8–15 for id 2 and 16 for type 9's item, e.g. id 1's
            // message reads "unpaid: 60 Gems, 600".
            assertEquals(i < 8 ? 1 : i < 16 ? 2 : 9, result[1]);
            assertEquals(i < 8 ? "unpaid: 60 Gems, 600" : i < 16 ? "unpaid: 300 Gems, 3000" : "unpaid: Gift, 700", result[2]);
            // Each trade id was also sent to the game engine, as DorveBexActivityTest.unitySent
            // checks.
            assertTrue(DorveBexActivityTest.unitySent((String) result[3]));
        }
        // Result 8 is the first order for fee id 2, and its order's level holds 3000, that item's
        // amount.
        assertEquals(3000, ReportManager.getInstance().findOrder((String) results.get(8)[3]).getLevel());
    }

    @Test
    public void mapOrdersLoseTheirPayTypeToHiddenKeysAndFail() {
        // An empty map and text that is not JSON each give the game one result with status "-1".
        facade.orderPay(new HashMap<String, String>());
        GameSdkBridge.payByJson("not json");
        assertEquals(2, game.of(11).size());
        for (Object[] result : game.of(11)) {
            assertEquals("-1", result[0]);
        }
        // the order fields of orderPay(int, HashMap) are read under hidden keys as numbers
        assertThrows(NumberFormatException.class, () -> facade.orderPay(7, new HashMap<String, String>()));
    }

    @Test
    public void anUnlistedFeeItemIsNotPaid() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // Fee id 9 is not in the table, so neither form posts any event at all.
        activity.orderPay(9);
        activity.orderPay(9, 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.events.isEmpty());
        assertTrue(activity.isBillingPointExist("6"));
        assertFalse(activity.isBillingPointExist("9"));
    }

    @Test
    public void aChannelWithoutFeeItemsIsNotThereToPayWith() throws Exception {
        // A fee table with only its header row, written to the app's files, leaves no fee items.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("fee_items.csv", 0)) {
            out.write("id,amount,name,description\n".getBytes());
        }
        // init runs after the file is written; afterwards the facade reports pay not ready and an
        // order answers "-1".
        pay.init(RuntimeEnvironment.getApplication());
        assertFalse(facade.isPayReady());
        facade.orderPayWithType(9, 1, 700, "Gift");
        assertEquals("-1", game.of(11).get(0)[0]);
    }

    @Test
    public void thePayFailDialogOffersTheAvailableChannels() {
        Robolectric.buildActivity(Activity.class).setup();
        facade.orderPay(1);
        // After an order on the default type the dialog shows its secondary and tertiary options,
        // and the primary button answers the game with status "2".
        facade.showPayFailDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_secondary).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_tertiary).getVisibility());
        dialog.findViewById(R.id.pay_primary).performClick();
        assertEquals("2", game.of(11).get(1)[0]);

        // With type 10 unavailable no new dialog appears; instead a third result with status "1"
        // arrives, whose order records 11.
        channel(10, new AbsentChannel(10));
        facade.showPayFailDialog();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        Object[] again = game.of(11).get(2);
        assertEquals("1", again[0]);
        assertEquals(11, ReportManager.getInstance().findOrder((String) again[3]).getCount());

        // With type 11 also unavailable nothing more reaches the game: the count stays at three.
        channel(11, new AbsentChannel(11));
        facade.showPayFailDialog();
        assertEquals(3, game.of(11).size());
    }

    @Test
    public void feeItemsAndFeeInfoAnswerFromTheShippedTable() throws Exception {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // A fee item is answered as its CSV row, id,amount,name,description; an unknown pay type
        // or fee id answers "".
        assertEquals("2,3000,300 Gems,A bag of 300 gems", activity.getDefaultFeeItem(2));
        assertEquals("6,100,Starter Pack,Gems and coins for a new player", activity.getFeeItemByTypeAndId(11, 6));
        assertEquals("", activity.getFeeItemByTypeAndId(12, 6));
        assertEquals("", activity.getDefaultFeeItem(9));

        String table;
        // The shipped asset is read directly so the default and type 11 fee info can be compared
        // with the whole table.
        try (java.io.InputStream in = activity.getAssets().open("fee_items.csv")) {
            table = new String(in.readAllBytes());
        }
        assertEquals(table, activity.getDefaultFeeInfo());
        assertEquals(table, activity.getFeeInfoByType(11));
        assertEquals("", activity.getFeeInfoByType(12));
    }

    /**
     * Installs a paying channel for type 10, orders fee id 1, checks status "0" and returns that
     * result's trade id.
     */
    private String payPaid() {
        channel(10, new PaidChannel(10));
        facade.orderPay(1);
        Object[] result = game.of(11).get(game.of(11).size() - 1);
        assertEquals("0", result[0]);
        return (String) result[3];
    }

    @Test
    public void anOrderIsCheckedAgainstTheGameServer() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("app.server.url", server.url() + "/");
        try {
            String tradeId = payPaid();
            // A paid order starts at status 0; checkOrderId's single GET to the server moves it to
            // 1, which waitFor polls for.
            assertEquals(0, ReportManager.getInstance().findOrder(tradeId).getStatus());
            facade.checkOrderId(tradeId);
            waitFor(() -> ReportManager.getInstance().findOrder(tradeId).getStatus() == 1);
            assertEquals(1, server.requests.size());
            assertEquals("GET", server.requests.get(0).method);
        } finally {
            server.stop();
            System.clearProperty("app.server.url");
        }
    }

    @Test
    public void unshippedAndLostOrdersAreListed() throws Exception {
        // Before any paid order the unshipped list is empty.
        assertEquals(0, new JSONObject(facade.getUnshippedOrderList()).getJSONArray("").length());
        String tradeId = payPaid();
        // the keys are hidden strings, so each listed order keeps only its last field
        JSONArray list = new JSONObject(facade.getUnshippedOrderList()).getJSONArray("");
        assertEquals(1, list.length());

        // Lost-order data is answered asynchronously as a type 26 event whose first argument is
        // "1".
        facade.getLostOrderData();
        waitFor(() -> !game.of(26).isEmpty());
        assertEquals("1", game.of(26).get(0)[0]);

        // The unshipped order is re-sent to the game as a paid result with the same fee id 1 and
        // trade id.
        facade.replenishmentPayOrder();
        Object[] again = game.of(11).get(game.of(11).size() - 1);
        assertEquals("0", again[0]);
        assertEquals(1, again[1]);
        assertEquals(tradeId, again[3]);

        // Updating the order's state takes it off the unshipped list.
        facade.updateOrderState(tradeId);
        assertEquals(0, new JSONObject(facade.getUnshippedOrderList()).getJSONArray("").length());
    }

    @Test
    public void aPaidOrderIsConsumedThroughItsPayChannel() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        payPaid();
        // the record's keys are hidden strings, so it keeps only its last field, the amount
        assertEquals("{\"\":600}", activity.consumePayOrder("10"));
        // No paid order exists for pay type 11, so its consume answers "".
        assertEquals("", activity.consumePayOrder("11"));
    }

    private void setAge(String age) {
        // The age is written under two preference keys, and the quota level is reset so the next
        // order is checked again.
        PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 96), age);
        PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 145), age);
        pay.quota.level = -1;
    }

    @Test
    public void theMinorsPayLimitBlocksOrLetsAPayThroughAndCountsWhatWasPaid() {
        Robolectric.buildActivity(Activity.class).setup();
        channel(10, new PaidChannel(10));

        // With no age stored, fee item 3 passes and the daily total becomes 6800.
        facade.orderPay(3);
        assertEquals("0", game.of(11).get(0)[0]);
        assertEquals(6800, pay.quota.getDailyTotal());

        SplashConfig.getInstance().setSkipEnabled(true);
        setAge("12");
        // At age 12 with skipping on, item 3 is refused with "1" and, after the looper is idled, a
        // notice dialog shows; the total stays 6800.
        facade.orderPay(3);
        assertEquals("1", game.of(11).get(1)[0]);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(((TextView) notice.findViewById(R.id.tv_content)).getText());

        // Item 2 at age 12 passes, adding 3000: 6800 + 3000 = 9800.
        facade.orderPay(2);
        assertEquals("0", game.of(11).get(2)[0]);
        assertEquals(9800, pay.quota.getDailyTotal());

        setAge("7");
        facade.orderPay(2);
        assertEquals("1", game.of(11).get(3)[0]);
        setAge("18");
        facade.orderPay(4);
        assertEquals("0", game.of(11).get(4)[0]);
        setAge("12");
        facade.orderPay(2);
        assertEquals("1", game.of(11).get(5)[0]);
        // Ages 7 and 12 refuse item 2 and age 18 lets item 4 through, so the total is 9800 + 12800
        // = 22600.
        assertEquals(22600, pay.quota.getDailyTotal());
    }

    @Test
    public void theLoadingMessageDialogStopsAtItsHiddenLayoutName() {
        Robolectric.buildActivity(Activity.class).setup();
        // The throw comes before any dialog is created, so none is recorded.
        assertThrows(Resources.NotFoundException.class, GameSdkBridge::openUserCenter);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
