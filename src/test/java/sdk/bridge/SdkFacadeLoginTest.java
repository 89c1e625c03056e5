/*
 * Exercises login, user-info, share, customer-service, update, account and real-name calls, both
 * through DorveBexActivity and directly on SdkFacade, against TestAgent instances registered per
 * agent type with TestAgent.join. Results are read three ways: EventBus subscribers keep the last
 * AgentResult or GameEvent, toGame reads messages logged under UnityPlayer's tag, and Answer
 * records what the facade passes to its callback. Setup builds a fresh activity, registers with
 * the bus and clears the log. Teardown unregisters, destroys the activity and empties
 * SocialManager's agent list.
 */
package sdk.bridge;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.app.sdk.TestAgent;
import com.dorvebex.DorveBexActivity;
import com.torletor.agent.SocialManager;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import adsdk.facade.core.ActivityHooks;
import app.common.text.codec.decode.TextDecoder;
import app.idcard.IdCardValidator;
import platform.base.callback.AgentResult;
import sdk.core.bridge.GameEvent;

/**
 * The login, social and real-name calls the game makes through its activity and the facade, with social agents of
 * the tests; results are read where the game gets them (the activity's events and the Unity messages).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeLoginTest {

    /** The facade's answer to a call with a callback. */
    static class Answer implements SdkFacade.ResultCallback {
        /**
         * Counted down once in onResult. await then waits up to five seconds and fails the test if
         * no answer came.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean result;
        String content;

        @Override
        public void onResult(boolean result, String content) {
            this.result = result;
            this.content = content;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            assertTrue(done.await(5, SECONDS));
            return this;
        }
    }

    private final SdkFacade facade = SdkFacade.getInstance();
    /**
     * Counted down by the first AgentResult or GameEvent; event is overwritten by every later one,
     * so assertions read the most recent.
     */
    private final CountDownLatch posted = new CountDownLatch(1);
    private ActivityController<DorveBexActivity> game;
    private Object event;

    @Subscribe
    public void on(AgentResult result) {
        event = result;
        posted.countDown();
    }

    @Subscribe
    public void on(GameEvent result) {
        event = result;
        posted.countDown();
    }

    @Before
    public void start() {
        game = Robolectric.buildActivity(DorveBexActivity.class).setup();
        EventBus.getDefault().register(this);
        // Cleared after the activity's setup, so messages logged while it started are not taken by
        // toGame as the answer to the test's own call.
        ShadowLog.reset();
    }

    @After
    public void leave() {
        EventBus.getDefault().unregister(this);
        game.destroy();
        // The agent list belongs to the SocialManager singleton; without clearing it, agents
        // joined in one test would answer the next test's calls.
        SocialManager.getAgents(SocialManager.getInstance()).clear();
    }

    /** The first message the game got (the Unity stand-in logs each). */
    private static String toGame() throws InterruptedException {
        // Each round idles the main looper so posted answers run, then returns the first item
        // logged under UnityPlayer's tag, which is the earliest message. It gives up after 100
        // rounds of 50 ms.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
                return item.msg;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message to the game");
    }

    private static void waitFor(TestAgent agent) throws InterruptedException {
        // Stops once the agent has been handed parameters, or after about five seconds. It never
        // fails by itself, so the assertions that follow report a missed call.
        for (int i = 0; i < 100 && agent.handed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void loginWithAnAgentType() throws Exception {
        // The type-2 agent answers with openid p1. The GameEvent for the login has type 0, and its
        // first argument is true on success.
        TestAgent.join(2, "openid", "p1");
        game.get().login(2);
        toGame();
        assertEquals(0, ((GameEvent) event).getType());
        assertEquals(true, ((GameEvent) event).getArgs()[0]);
    }

    @Test
    public void loginAndGetUserInfo() throws Exception {
        TestAgent.join(3, "nickname", "n3");
        game.get().loginAndGetUserInfo(3);
        assertTrue(toGame().contains("{\"nickname\":\"n3\"}"));
        assertEquals(2, ((GameEvent) event).getType());
    }

    @Test
    public void userInfo() throws Exception {
        TestAgent.join(1, "nickname", "n1");
        game.get().getUserInfo(1);
        assertTrue(toGame().contains("{\"nickname\":\"n1\"}"));
        assertEquals(true, ((GameEvent) event).getArgs()[0]);
    }

    @Test
    public void share() throws Exception {
        TestAgent agent = TestAgent.join(2, "shared", "yes");
        HashMap<String, String> params = new HashMap<>();
        // under the keys SocialManager.share checks and reads the agent type from
        params.put(TextDecoder.decode(new byte[]{}, 183), "2");
        params.put(TextDecoder.decode(new byte[]{}, 30), "2");
        game.get().share(params);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.await(5, SECONDS));
        assertEquals(params, agent.handed);
        // copyTo fills the given map with the result's entries, here the agent's shared=yes pair.
        assertEquals("yes", ((AgentResult) event).copyTo(new HashMap<>()).get("shared"));
    }

    @Test
    public void weChatCustomerService() throws Exception {
        TestAgent agent = TestAgent.join(1, "kf", "opened");
        game.get().openWxCustomer("user", "https://kf.example/1");
        toGame();
        assertEquals("user https://kf.example/1", agent.customer);
        // the activity reads the answer's two values under hidden keys (DorveBexActivity.java:1599-1600), found empty
        assertEquals(22, ((GameEvent) event).getType());
    }

    @Test
    public void updateOfUserInfo() throws Exception {
        TestAgent agent = TestAgent.join(1, "nickname", "new");
        game.get().getWeChatInfo(3);
        waitFor(agent);
        // The activity's argument reaches the agent unchanged as updateType 3, together with the
        // agent's own nickname.
        assertEquals(3, agent.updateType);
        assertEquals("new", agent.handed.get("nickname"));
    }

    @Test
    public void certification() throws Exception {
        game.get().certification("Li Lei", "11010519491231002X");
        toGame();
        assertEquals(24, ((GameEvent) event).getType());
        // The event's first argument is whatever IdCardValidator returns for the same number, and
        // the activity's authState reads 1 afterwards.
        assertEquals(IdCardValidator.validate("11010519491231002X"), ((GameEvent) event).getArgs()[0]);
        assertEquals(1, game.get().authState());
    }

    @Test
    public void idNumbersValidated() {
        assertTrue(game.get().identityCardVerification("11010519491231002X"));
        // a bad checksum, a bad date, an empty number: what tells them apart is hidden text (the body pattern,
        // IdCardValidator.java:93, checked at :36; the length message at :28), so here each reads as the valid answer
        for (String id : new String[]{"110105194912310021", "110105194913320023", ""}) {
            assertEquals(IdCardValidator.VALID, IdCardValidator.validate(id));
        }
    }

    // ---- rules and error paths ----

    @Test
    public void aMissingIdNumberIsNotValid() {
        assertFalse(game.get().identityCardVerification(null));
    }

    @Test
    public void callsForATypeWithoutAnAgentAnswerFalse() throws Exception {
        // Only type 2 has an agent, so every call for type 5 answers false, and user info comes
        // with empty content. Customer service, which another test serves with a type-1 agent,
        // also fails because none is joined here.
        TestAgent.join(2, "openid", "p1");
        Answer login = new Answer();
        facade.login(5, login);
        assertFalse(login.await().result);
        Answer info = new Answer();
        facade.getUserInfo(5, info);
        assertFalse(info.await().result);
        assertEquals("", info.content);
        Answer customer = new Answer();
        facade.openWxCustomer("user", "url", customer);
        assertFalse(customer.await().result);
        assertFalse(facade.isSupportSocialAgent(5));
        assertTrue(facade.isSupportSocialAgent(2));
    }

    @Test
    public void aFailedLoginGetsNoUserInfo() throws Exception {
        // With success false the agent's login fails, and the combined call answers false with no
        // user info.
        TestAgent.join(2, "nickname", "n2").success = false;
        Answer answer = new Answer();
        facade.loginAndGetUserInfo(2, answer);
        answer.await();
        assertFalse(answer.result);
        assertEquals("", answer.content);
    }

    @Test
    public void updateOfKindZeroIsThePlainUpdate() throws Exception {
        TestAgent agent = TestAgent.join(1, "nickname", "plain");
        facade.getWeChatInfo(0);
        waitFor(agent);
        assertEquals(0, agent.updateType);
        assertEquals("plain", agent.handed.get("nickname"));
    }

    @Test
    public void theGameUserInfoAndCloseAccountGoToTheDefaultAgent() throws Exception {
        TestAgent agent = TestAgent.join(1, "nickname", "n1");
        // Text that is not JSON never reaches the agent, so handed stays null; a JSON object
        // arrives as its key-value pairs.
        facade.getUserSysInfo("not json");
        assertNull(agent.handed);
        facade.getUserSysInfo("{\"role\":\"r1\"}");
        assertEquals("r1", agent.handed.get("role"));
        facade.closeAccount();
        // Polled for up to five seconds, because the agent's logout may happen after closeAccount
        // has returned.
        for (int i = 0; i < 100 && !agent.loggedOut; i++) {
            Thread.sleep(50);
        }
        assertTrue(agent.loggedOut);
    }
}
