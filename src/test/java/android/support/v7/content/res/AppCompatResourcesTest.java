/*
 * Loads appcompat's light primary text colour list and its back-arrow drawable through
 * AppCompatResources under an AppCompat light theme, and checks that both resolve.
 */
package android.support.v7.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Example: a colour state list and a drawable from appcompat's own resources.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCompatResourcesTest {
    @Test
    public void loadsAColorStateListAndADrawable() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.Theme_AppCompat_Light);
        ColorStateList text = AppCompatResources.getColorStateList(context, R.color.abc_primary_text_material_light);
        assertTrue(text.isStateful());
        // A state array holding the negated enabled attribute stands for a disabled view, so a
        // colour that differs from the default shows that the list really varies by state.
        assertNotEquals(text.getDefaultColor(), text.getColorForState(new int[]{-android.R.attr.state_enabled}, 0));
        assertNotNull(AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material));
    }
}
