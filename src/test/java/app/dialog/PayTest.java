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
import sdk.core.bridge.EventListener;

/** The pay jobs, from the facade calls the game makes to the events the game's activity reads. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sdk.bridge.") // the game engine's native methods answer nothing here
public class PayTest {

    /** The game's side of EventBus. */
    public static class Game {
        final List<EventListener> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void event(EventListener event) {
            events.add(event);
        }

        List<Object[]> of(int type) {
            List<Object[]> args = new ArrayList<>();
            for (EventListener e : events) {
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
            super(payType);
        }

        @Override
        public void pay(ConfigParams order) {
            order.setStatus(0);
        }
    }

    /** Test-only: a channel that is not there to pay with. */
    static class AbsentChannel extends PayChannel {
        AbsentChannel(int payType) {
            super(payType);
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
        pay.quota.level = -1;
        pay.setDefaultPayType(10);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(game);
        SplashConfig.getInstance().setSkipEnabled(false);
    }

    private static void addItem(PayChannel channel, int id, int amount, String name) {
        AdData.Item item = new AdData.Item();
        item.setItemId(id);
        item.setCount(amount);
        item.setLabel(name);
        channel.getFeeInfo().items.add(item);
    }

    private PayChannel channel(int payType, PayChannel channel) {
        pay.channels.put(payType, channel);
        return channel;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void everyOrderFormReachesTheChannelAndItsUnpaidAnswerReachesTheGame() {
        addItem(pay.findChannel(10), 7, 600, "Gems");
        addItem(pay.findChannel(11), 7, 600, "Gems");
        facade.orderPay(7);
        facade.orderPay("7");
        facade.orderPay(7, "tag");
        facade.orderPay(7, 11);
        facade.orderPay(7, 11, "tag");
        facade.orderPay(7, 11, 1, "channel");
        facade.orderPayWithType(7, 1, 600, "name");
        facade.orderPay(7, 11, "local", "qid", 1, "product", "scene", "channel");
        facade.orderPay(7, 11, "local", "qid", 1, "product", "scene", "channel", "only");
        List<Object[]> results = game.of(11);
        assertEquals(9, results.size());
        for (Object[] result : results) {
            assertEquals("1", result[0]);
            assertEquals(7, result[1]);
            assertTrue(((String) result[2]).startsWith("unpaid"));
            assertEquals(32, ((String) result[3]).length());
        }
        assertEquals(600, ReportManager.getInstance().findOrder((String) results.get(0)[3]).getLevel());
    }

    @Test
    public void mapOrdersLoseTheirPayTypeToHiddenKeysAndFail() {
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
    public void anUnknownFeeItemIsNotPaid() {
        addItem(pay.findChannel(10), 7, 600, "Gems");
        facade.orderPay(8);
        facade.orderPay(8, 11);
        assertTrue(game.events.isEmpty());
        assertTrue(facade.isBillingPointExist("7"));
        assertFalse(facade.isBillingPointExist("8"));
    }

    @Test
    public void thePayFailDialogOffersTheAvailableChannels() {
        Robolectric.buildActivity(Activity.class).setup();
        addItem(pay.findChannel(10), 7, 600, "Gems");
        facade.orderPay(7);
        facade.showPayFailDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_secondary).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_tertiary).getVisibility());
        dialog.findViewById(R.id.pay_primary).performClick();
        assertEquals("2", game.of(11).get(1)[0]);

        channel(10, new AbsentChannel(10));
        facade.showPayFailDialog();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        Object[] again = game.of(11).get(2);
        assertEquals("1", again[0]);
        assertEquals(11, ReportManager.getInstance().findOrder((String) again[3]).getCount());

        channel(11, new AbsentChannel(11));
        facade.showPayFailDialog();
        assertEquals(3, game.of(11).size());
    }

    @Test
    public void feeItemsAndFeeInfoRead() throws Exception {
        addItem(pay.findChannel(11), 7, 600, "Gems");
        assertEquals("", facade.getDefaultFeeItem(7));
        facade.setPayZfbFirst();
        assertEquals(11, facade.getDefaultPayType());
        assertTrue(facade.getDefaultFeeItem(7).contains("600Gems"));
        assertEquals(facade.getDefaultFeeItem(7), facade.getFeeItemByTypeAndId(11, 7));
        assertEquals("", facade.getFeeItemByTypeAndId(12, 7));

        assertEquals("", facade.getDefaultFeeInfo());
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("fee", 0)) {
            out.write("<fees/>".getBytes());
        }
        pay.findChannel(11).getFeeInfo().parse(RuntimeEnvironment.getApplication(), "fee");
        assertEquals("<fees/>", facade.getDefaultFeeInfo());
        assertEquals("", facade.getFeeInfoByType(10));
    }

    private String payPaid() {
        addItem(channel(10, new PaidChannel(10)), 7, 600, "Gems");
        facade.orderPay(7);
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
        assertEquals(0, new JSONObject(facade.getUnshippedOrderList()).getJSONArray("").length());
        String tradeId = payPaid();
        // the keys are hidden strings, so each listed order keeps only its last field
        JSONArray list = new JSONObject(facade.getUnshippedOrderList()).getJSONArray("");
        assertEquals(1, list.length());

        facade.getLostOrderData();
        waitFor(() -> !game.of(26).isEmpty());
        assertEquals("1", game.of(26).get(0)[0]);

        facade.replenishmentPayOrder();
        Object[] again = game.of(11).get(game.of(11).size() - 1);
        assertEquals("0", again[0]);
        assertEquals(7, again[1]);
        assertEquals(tradeId, again[3]);

        facade.updateOrderState(tradeId);
        assertEquals(0, new JSONObject(facade.getUnshippedOrderList()).getJSONArray("").length());
    }

    private void setAge(String age) {
        PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 96), age);
        PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 145), age);
        pay.quota.level = -1;
    }

    @Test
    public void theMinorsPayLimitBlocksOrLetsAPayThroughAndCountsWhatWasPaid() {
        Robolectric.buildActivity(Activity.class).setup();
        PayChannel channel = channel(10, new PaidChannel(10));
        addItem(channel, 1, 5000, "small");
        addItem(channel, 2, 6000, "large");

        facade.orderPay(2);
        assertEquals("0", game.of(11).get(0)[0]);
        assertEquals(6000, pay.quota.getDailyTotal());

        SplashConfig.getInstance().setSkipEnabled(true);
        setAge("12");
        facade.orderPay(2);
        assertEquals("1", game.of(11).get(1)[0]);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(((TextView) notice.findViewById(R.id.tv_content)).getText());

        facade.orderPay(1);
        assertEquals("0", game.of(11).get(2)[0]);
        assertEquals(11000, pay.quota.getDailyTotal());

        setAge("7");
        facade.orderPay(1);
        assertEquals("1", game.of(11).get(3)[0]);
        setAge("18");
        facade.orderPay(2);
        assertEquals("0", game.of(11).get(4)[0]);
        setAge("12");
        facade.orderPay(1);
        assertEquals("1", game.of(11).get(5)[0]);
        assertEquals(17000, pay.quota.getDailyTotal());
    }

    @Test
    public void theLoadingMessageDialogStopsAtItsHiddenLayoutName() {
        Robolectric.buildActivity(Activity.class).setup();
        assertThrows(Resources.NotFoundException.class, GameSdkBridge::openUserCenter);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
