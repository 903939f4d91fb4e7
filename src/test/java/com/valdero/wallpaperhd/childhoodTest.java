package com.valdero.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class childhoodTest {
    private childhood activity;
    private Resources res;
    private SharedPreferences prefs;
    private Gallery gallery;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(childhood.class).setup().get();
        idle();
        res = activity.getResources();
        prefs = activity.getSharedPreferences("ambassador", 0);
        gallery = activity.findViewById(R.id.arab);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int image(String name) {
        return res.getIdentifier(name, prefs.getString("sich", ""), activity.getPackageName());
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.dicke)).getDrawable()).getBitmap();
    }

    @Test
    public void startShowsOneThumbnailACell() {
        assertTrue(Long.parseLong(prefs.getString("reign", "")) > 0);
        String[] thumbnails = res.getStringArray(R.array.commanding);
        assertEquals(thumbnails.length, gallery.getCount());
        for (int i = 0; i < gallery.getChildCount(); i++) {
            ImageView cell = (ImageView) gallery.getChildAt(i);
            assertEquals(image(thumbnails[gallery.getFirstVisiblePosition() + i]),
                    shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
        assertTrue(preview().sameAs(BitmapFactory.decodeResource(res, image(res.getStringArray(R.array.here)[0]))));
    }

    @Test
    public void selectingACellShowsItsFullImage() {
        gallery.setSelection(1);
        idle();
        assertTrue(preview().sameAs(BitmapFactory.decodeResource(res, image(res.getStringArray(R.array.here)[1]))));
    }
}
