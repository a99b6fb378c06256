/*
 * Draws a ForegroundLinearLayout with a red child and a foreground into a 100 by 80 bitmap and
 * checks where the foreground lands. By default it covers the whole view, padding included. With
 * foregroundInsidePadding off it shrinks to the padded area, and with an intrinsic size and a
 * gravity it is placed in a corner of that area.
 */
package android.support.design.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Example: a foreground over a layout's children, placed by gravity and padding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForegroundLinearLayoutTest {
    static Bitmap draw(ForegroundLinearLayout layout) {
        // Exact 100 by 80 measure specs and a matching layout fix the size, so bitmap pixels line
        // up with view coordinates.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 80);
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsTheForegroundOverItsChildrenByGravityAndPadding() {
        ForegroundLinearLayout layout = new ForegroundLinearLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setBackgroundColor(Color.RED);
        layout.addView(child, new ViewGroup.LayoutParams(100, 80));
        ColorDrawable blue = new ColorDrawable(Color.BLUE);
        layout.setForeground(blue);
        layout.setPadding(10, 10, 10, 10);

        Bitmap bitmap = draw(layout);
        assertEquals(new Rect(0, 0, 100, 80), blue.getBounds());
        assertEquals(Color.BLUE, bitmap.getPixel(50, 40));
        // Pixel (5, 40) lies inside the 10-pixel left padding, so blue there shows that the
        // foreground spans the padding.
        assertEquals(Color.BLUE, bitmap.getPixel(5, 40));

        // After the flag changes, the test lays out again and calls onSizeChanged so that the
        // foreground bounds are worked out anew.
        layout.foregroundInsidePadding = false;
        layout.requestLayout();
        layout.layout(0, 0, 100, 80);
        layout.onSizeChanged(100, 80, 100, 80);
        bitmap = draw(layout);
        // Inside the padding the bounds are the view less 10 on each side, 10 to 90 across and 10
        // to 70 down.
        assertEquals(new Rect(10, 10, 90, 70), blue.getBounds());
        assertEquals(Color.BLUE, bitmap.getPixel(50, 40));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 40));

        ShapeDrawable square = new ShapeDrawable();
        square.setIntrinsicWidth(20);
        square.setIntrinsicHeight(20);
        layout.setForeground(square);
        layout.setForegroundGravity(Gravity.BOTTOM | Gravity.RIGHT);
        layout.onSizeChanged(100, 80, 100, 80);
        draw(layout);
        // A 20 by 20 square placed bottom right in the padded area, which ends at 90 and 70,
        // starts at 70 and 50.
        assertEquals(new Rect(70, 50, 90, 70), square.getBounds());
    }
}
