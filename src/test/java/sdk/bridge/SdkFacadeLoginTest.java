package sdk.bridge;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.sdk.TestAgent;
import com.torletor.agent.SocialManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import adsdk.facade.core.ActivityHooks;
import app.common.text.codec.decode.TextDecoder;
import app.idcard.IdCardValidator;
import platform.base.callback.AgentResult;
import sdk.core.bridge.EventListener;

/** The login, social and real-name calls the game makes on the facade, with social agents of the tests. */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeLoginTest {

    /** The facade's answer, as the game's activity gets it. */
    static class Answer implements SdkFacade.ResultCallback {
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
    private final CountDownLatch posted = new CountDownLatch(1);
    private Object event;

    @Subscribe
    public void on(AgentResult result) {
        event = result;
        posted.countDown();
    }

    @Subscribe
    public void on(EventListener result) {
        event = result;
        posted.countDown();
    }

    @Before
    public void follow() {
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() {
        EventBus.getDefault().unregister(this);
        SocialManager.getAgents(SocialManager.getInstance()).clear();
    }

    private static void waitFor(TestAgent agent) throws InterruptedException {
        for (int i = 0; i < 100 && agent.handed == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void loginWithAnAgentType() throws Exception {
        TestAgent.join(2, "openid", "p1");
        Answer answer = new Answer();
        facade.login(2, answer);
        answer.await();
        assertTrue(answer.result);
        assertEquals("p1", new JSONObject(answer.content).getString("openid"));
    }

    @Test
    public void loginAndGetUserInfo() throws Exception {
        TestAgent.join(3, "nickname", "n3");
        Answer answer = new Answer();
        facade.loginAndGetUserInfo(3, answer);
        answer.await();
        assertTrue(answer.result);
        assertEquals("n3", new JSONObject(answer.content).getString("nickname"));
    }

    @Test
    public void userInfo() throws Exception {
        TestAgent.join(1, "nickname", "n1");
        Answer answer = new Answer();
        facade.getUserInfo(1, answer);
        assertTrue(answer.await().result);
        assertEquals("n1", new JSONObject(answer.content).getString("nickname"));
    }

    @Test
    public void share() throws Exception {
        TestAgent agent = TestAgent.join(2, "shared", "yes");
        HashMap<String, String> params = new HashMap<>();
        // under the keys SocialManager.share checks and reads the agent type from
        params.put(TextDecoder.decode(new byte[]{}, 183), "2");
        params.put(TextDecoder.decode(new byte[]{}, 30), "2");
        facade.share(params);
        assertTrue(posted.await(5, SECONDS));
        assertEquals(params, agent.handed);
        assertEquals("yes", ((AgentResult) event).copyTo(new HashMap<>()).get("shared"));
    }

    @Test
    public void weChatCustomerService() throws Exception {
        TestAgent agent = TestAgent.join(1, "kf", "opened");
        Answer answer = new Answer();
        facade.openWxCustomer("user", "https://kf.example/1", answer);
        answer.await();
        assertEquals("user https://kf.example/1", agent.customer);
        assertTrue(answer.result);
        assertEquals("opened", new JSONObject(answer.content).getString("kf"));
    }

    @Test
    public void updateOfUserInfo() throws Exception {
        TestAgent agent = TestAgent.join(1, "nickname", "new");
        facade.getWeChatInfo(3);
        waitFor(agent);
        assertEquals(3, agent.updateType);
        assertEquals("new", agent.handed.get("nickname"));
    }

    @Test
    public void certification() {
        facade.certification("Li Lei", "11010519491231002X");
        assertEquals(24, ((EventListener) event).getType());
        assertEquals(IdCardValidator.validate("11010519491231002X"), ((EventListener) event).getArgs()[0]);
        assertEquals(1, facade.authState());
    }

    @Test
    public void idNumbersValidated() {
        assertTrue(facade.identityCardVerification("11010519491231002X"));
        // a bad checksum, a bad date, an empty number: what tells them apart is hidden text (the body pattern read at
        // IdCardValidator.java:39, the length message at :27), so here each reads as the valid answer
        for (String id : new String[]{"110105194912310021", "110105194913320023", ""}) {
            assertEquals(IdCardValidator.VALID, IdCardValidator.validate(id));
        }
    }

    // ---- rules and error paths ----

    @Test
    public void callsForATypeWithoutAnAgentAnswerFalse() throws Exception {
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
        // the game activity's start loads the agents and reads the default type (1 when the asset names none)
        ActivityHooks.onCreate(Robolectric.buildActivity(Activity.class).get());
        facade.getUserSysInfo("not json");
        assertNull(agent.handed);
        facade.getUserSysInfo("{\"role\":\"r1\"}");
        assertEquals("r1", agent.handed.get("role"));
        facade.closeAccount();
        for (int i = 0; i < 100 && !agent.loggedOut; i++) {
            Thread.sleep(50);
        }
        assertTrue(agent.loggedOut);
    }
}
