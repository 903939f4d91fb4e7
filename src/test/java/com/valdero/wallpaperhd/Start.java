/*
 * Resolves the activity that the manifest declares for MAIN plus LAUNCHER in this package, builds
 * it through Robolectric's full lifecycle and prints what its screen shows: the gallery's item
 * count, the drawable resource name behind each laid-out cell, and the size and top-left pixel
 * colour of the preview bitmap. AsyncTask work runs inline, so the preview's decode is done before
 * the activity is built. The main looper is then idled so that the posted result reaches the
 * ImageView before anything is read.
 */
package com.valdero.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in Robolectric, its host: the manifest's launcher activity is created and
 * resumed, and what its screen shows is printed. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        // The preview's decode runs at once; its result is shown when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The class comes from the resolved activity's name, loaded by reflection, so the test
        // follows whatever the manifest names as launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Gallery gallery = activity.findViewById(R.id.arab);
        System.out.println(launcher.activityInfo.name + ": a gallery of " + gallery.getCount() + " cells");
        // Only laid-out children are visited, so getChildCount can be smaller than getCount;
        // adding getFirstVisiblePosition turns a child index into its adapter position.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            ImageView cell = (ImageView) gallery.getChildAt(i);
            System.out.println("  cell " + (gallery.getFirstVisiblePosition() + i) + ": " + context.getResources()
                    .getResourceEntryName(shadowOf(cell.getDrawable()).getCreatedFromResId()));
        }
        ImageView preview = activity.findViewById(R.id.dicke);
        // The cast expects the preview to hold a BitmapDrawable once the decode result has been
        // posted and the looper idled.
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        System.out.println("preview of cell " + gallery.getSelectedItemPosition() + ": " + shown.getWidth() + "x"
                + shown.getHeight() + ", colour #" + Integer.toHexString(shown.getPixel(0, 0)));
    }
}
