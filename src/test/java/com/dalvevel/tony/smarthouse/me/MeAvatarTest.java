package com.dalvevel.tony.smarthouse.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.activity.SelectAvatarActivity;
import com.dalvevel.tony.smarthouse.tabview.RadioPageActivity;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking an avatar shows it on the Me tab. Real drawing (native graphics) shows which picture the
 * tab's round head holds; that runs in a Robolectric sandbox of its own, so this test needs no
 * server (the avatar never reaches one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeAvatarTest {

    /** The colour at the middle of a drawable as drawn. */
    private static int middlePixel(Drawable drawable) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) return 0;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void pickedAvatarShowsOnTheMeTab() throws Exception {
        UserPreferenceUtils.ensureIntializePreference().edit().clear().commit();
        ActivityController<RadioPageActivity> main = Robolectric.buildActivity(RadioPageActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.radio_group)).check(R.id.radio_person);
        ShadowLooper.idleMainLooper();
        ImageView head = main.get().findViewById(R.id.headImageView);
        head.performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SelectAvatarActivity.class.getName(), opened.getComponent().getClassName());
        SelectAvatarActivity select = Robolectric.buildActivity(SelectAvatarActivity.class, opened).setup().get();
        ((GridView) select.findViewById(R.id.avatar_gridview)).performItemClick(null, 2, 2);
        select.findViewById(R.id.complete_tv).performClick();
        assertTrue(select.isFinishing());
        assertEquals(2, UserPreferenceUtils.read("user_avatar_index", 0));

        main.pause().resume();
        int head2 = middlePixel(select.getDrawable(R.drawable.head_2));
        assertNotEquals(head2, middlePixel(select.getDrawable(R.drawable.head_0)));
        for (int i = 0; i < 500 && middlePixel(head.getDrawable()) != head2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(Integer.toHexString(head2), Integer.toHexString(middlePixel(head.getDrawable())));
    }
}
