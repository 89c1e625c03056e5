/*
 * Lays out an AutoSizeTextView as one line in a 200×50 px box, draws it into a bitmap, and then
 * reads its text size. A text too wide for the box must shrink the size below the 30 px that was
 * set. A short text drawn afterwards must bring the size back to exactly 30 px, rather than
 * staying shrunk or growing to the 40 px maximum.
 */
package app.widget.autosize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {

    /**
     * Measures with EXACTLY specs and lays out before drawing, so draw works with a fixed 200 px
     * width; the native graphics mode gives real glyph measurement for the fit.
     */
    private static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 50);
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aShorterTextGrowsBackToItsSize() {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 50));
        view.setMaxLines(1);
        view.setMaxTextSize(40);
        view.setMinTextSize(4);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("a long line of text that is far too wide for the view");
        draw(view);
        assertTrue(view.getTextSize() < 30);
        view.setText("ok");
        draw(view);
        assertEquals(30, view.getTextSize(), 0.01);
    }
}
