package sdk.bridge;

import androidx.lifecycle.LifecycleObserver;

/**
 * The facade the game's activity calls: it hands each call to the part of the app that does the job and posts the
 * results to the activity on EventBus (sdk.core.bridge.EventListener, AdEvent).
 */
public class SdkFacade implements LifecycleObserver {

    private static final SdkFacade INSTANCE = new SdkFacade();

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    /** A result the facade hands back to the game: success and its content. */
    public interface ResultCallback {
        void onResult(boolean result, String content);
    }

    /** Called when the app exits. */
    public interface ExitCallback {
        void onExit();
    }

    // ---------------------------------------------------------------------------------------------
    // section: lifecycle and wiring (issue 12)
    // ---------------------------------------------------------------------------------------------



    // end of section: lifecycle and wiring (issue 12)

    // ---------------------------------------------------------------------------------------------
    // section: analytics (issue 5)
    // ---------------------------------------------------------------------------------------------



    // end of section: analytics (issue 5)

    // ---------------------------------------------------------------------------------------------
    // section: ads (issues 6 and 7)
    // ---------------------------------------------------------------------------------------------



    // end of section: ads (issues 6 and 7)

    // ---------------------------------------------------------------------------------------------
    // section: pay and orders (issue 8)
    // ---------------------------------------------------------------------------------------------



    // end of section: pay and orders (issue 8)

    // ---------------------------------------------------------------------------------------------
    // section: login, social and real-name (issue 9)
    // ---------------------------------------------------------------------------------------------



    // end of section: login, social and real-name (issue 9)

    // ---------------------------------------------------------------------------------------------
    // section: web pages, update, exit and system (issue 10)
    // ---------------------------------------------------------------------------------------------



    // end of section: web pages, update, exit and system (issue 10)

    // ---------------------------------------------------------------------------------------------
    // section: server-backed game features (issue 11)
    // ---------------------------------------------------------------------------------------------



    // end of section: server-backed game features (issue 11)
}
