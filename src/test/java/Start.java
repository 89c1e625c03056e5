/*
 * Starts the app under Robolectric with native graphics and checks that the Application is
 * StatsApplication. It then resolves the package's launch intent to a class and takes that
 * activity to resumed. It prints the window's view tree with the text of any TextView, draws the
 * decor view into a PNG, and prints every captured log line. If the launcher class is not on the
 * classpath, only the activity part is skipped; the log dump still runs.
 */
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android would: the Application, then the manifest's launcher activity to resumed.
 * Prints what it set going and what the window shows, and writes a picture of it to target/start.png.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        assertTrue(app instanceof adsdk.facade.core.StatsApplication);
        // The launch intent comes from the manifest's launcher entry, and its component names the
        // class to build.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = null;
        try {
            // asSubclass throws ClassCastException, which is not caught here, if the named class
            // is not an Activity.
            cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity is not in the build: " + e.getMessage());
        }
        if (cls != null) {
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            // Runs the tasks the activity posted to the main looper during setup, so the printed
            // tree includes their effects.
            ShadowLooper.idleMainLooper();
            System.out.println("Launcher activity resumed: " + cls.getName());
            View decor = activity.getWindow().getDecorView();
            print(decor, "  ");
            // createBitmap rejects a zero size, so each side is at least 1 pixel even if the decor
            // view was never laid out.
            Bitmap picture = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the window: target/start.png");
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    /**
     * Prints one line per view, depth first, adding two spaces of indent per level. For example, a
     * TextView showing Hi directly under the root prints four spaces, its class name and "Hi" in
     * quotes.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
