/*
 * Drives childhood's interstitial flow end to end. Each start writes a Firebase record one version
 * above the stored "bounce", holding the stored config with an edit applied, then builds the
 * activity so it takes that config. ad() builds ad configs in taxation's comma layout. A show is
 * detected by a log line ending in ": " plus the id under the AdMob, FacebookAds or UnityAds tag.
 * With a delay set, the activity starts debugging; passTheDelayScreen runs it for that delay and
 * hands back RESULT_OK. Show counts kept under the "payload" and "release" names are read through
 * defeated.showCount.
 */
package com.valdero.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Jobs 7 to 9: interstitials loaded, capped, delayed and shown, with the config from Firebase. */
@RunWith(RobolectricTestRunner.class)
public class defeatedTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ambassador", 0);
    private final Gson gson = new Gson();
    private childhood activity;

    @Before
    public void firstStart() {
        // Clears the database and the static admobAd so that no earlier record or preload leaks
        // into this test.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        defeated.admobAd = null;
        start(config -> { });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app with the record in Firebase holding a newer config, changed by edit. */
    private ActivityController<childhood> start(Consumer<fema> edit) {
        String defaults = prefs.getString("gown", "");
        // When no config is stored yet, edit is not called and no record is written, so the
        // activity starts on its own defaults.
        fema config = defaults.isEmpty() ? null : gson.fromJson(defaults, fema.class);
        if (config != null) {
            edit.accept(config);
            vols record = new vols();
            // One above the stored version so the record counts as newer: a "bounce" of 4 gives a
            // record at version 5.
            record.suprakash = prefs.getLong("bounce", 0) + 1;
            record.ativan = config;
            FirebaseDatabase.getInstance().getReference(prefs.getString("regions", "") + prefs.getString("brock", ""))
                    .setValue(record);
        }
        ActivityController<childhood> controller = Robolectric.buildActivity(childhood.class).setup();
        idle();
        activity = controller.get();
        return controller;
    }

    /** An ad config string for the network named by the setting networkKey. */
    private String ad(String networkKey, String id, long showCap, long clickCap, long skip, long every, long roll, long delay) {
        return prefs.getString(networkKey, "") + "," + id + "," + showCap + "," + clickCap + "," + skip + "," + every
                + "," + roll + "," + delay;
    }

    /**
     * Caps of 9, no skip, every start, maxAdShow of Long.MAX_VALUE so that limit is not reached
     * here, and the given delay.
     */
    private String ad(String networkKey, String id, long delay) {
        return ad(networkKey, id, 9, 9, 0, 1, Long.MAX_VALUE, delay);
    }

    private static boolean shown(String tag, String id) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.endsWith(": " + id));
    }

    private String payload() {
        return prefs.getString("payload", "");
    }

    private String release() {
        return prefs.getString("release", "");
    }

    /** Runs the delay screen that the activity started and hands its result back. */
    private void passTheDelayScreen(long delay) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(debugging.class.getName(), started.getComponent().getClassName());
        assertEquals(delay, started.getLongExtra("injustice", 0));
        Activity screen = Robolectric.buildActivity(debugging.class, started).setup().get();
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(prefs.getString("ontario", "?"), text.getText().toString());
        assertFalse(screen.isFinishing());
        // Advancing the paused looper by exactly the delay runs debugging's postDelayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the result to childhood as if debugging had returned it.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
    }

    /**
     * With a 400 ms delay the payload ad is shown only after the delay screen returns; with delay
     * 0 it shows during the start itself, and the "payload" count reaches 2. Facebook and Unity
     * ads follow their network names, and Unity logs the part after '#'.
     */
    @Test
    public void startLoadsAndShowsThePayloadAd() {
        start(config -> config.erase21 = ad("denying", "unit-1", 400));
        assertFalse(shown("AdMob", "unit-1"));
        assertEquals(1, defeated.showCount(activity, payload()));
        passTheDelayScreen(400);
        assertTrue(shown("AdMob", "unit-1"));

        start(config -> config.erase21 = ad("denying", "unit-2", 0));
        assertTrue(shown("AdMob", "unit-2"));
        assertEquals(2, defeated.showCount(activity, payload()));

        start(config -> config.erase21 = ad("guestbook", "placement-1", 0));
        assertTrue(shown("FacebookAds", "placement-1"));

        start(config -> config.erase21 = ad("unicef", "game-1#video-1", 0));
        assertTrue(shown("UnityAds", "video-1"));
    }

    /** Re-binds the gallery's cells until the activity starts a screen; returns the binds done. */
    private int browseUntilAScreenStarts() {
        // Selection i modulo the count walks the cells and wraps around; -1 means no screen
        // started within 20 steps.
        Gallery gallery = activity.findViewById(R.id.arab);
        for (int i = 1; i <= 20; i++) {
            gallery.setSelection(i % gallery.getCount());
            idle();
            if (shadowOf(activity).peekNextStartedActivity() != null) return i;
        }
        return -1;
    }

    @Test
    public void browsingShowsThePreloadedAd() {
        // Preload through erase22 with stevenson 3 and japendra 6: the ad is loaded at start but
        // not shown until browsing starts the delay screen, and the "release" count is 1.
        ActivityController<childhood> controller = start(config -> {
            config.erase22 = ad("denying", "unit-3", 300);
            config.stevenson = 3;
            config.japendra = 6;
        });
        assertTrue(defeated.admobAd.isLoaded());
        assertFalse(shown("AdMob", "unit-3"));
        assertTrue(browseUntilAScreenStarts() > 0);
        passTheDelayScreen(300);
        assertTrue(shown("AdMob", "unit-3"));
        assertEquals(1, defeated.showCount(activity, release()));

        // Back from the delay screen, the next ad is preloaded and shown after more browsing.
        ShadowLog.reset();
        // Pause and resume bring childhood back as after the delay screen; a new preload must be
        // loaded before the second round shows.
        controller.pause().resume();
        idle();
        assertTrue(defeated.admobAd.isLoaded());
        assertTrue(browseUntilAScreenStarts() > 0);
        passTheDelayScreen(300);
        assertTrue(shown("AdMob", "unit-3"));
    }

    /**
     * Resume keeps an unused preload (the same object) and loads a new one after showPreloaded has
     * used it. Destroy clears admobAd, and decodes queued before destroy leave the preview
     * unchanged when they run afterwards.
     */
    @Test
    public void resumePreloadsAgainAndDestroyReleases() {
        ActivityController<childhood> controller = start(config -> config.erase22 = ad("denying", "unit-4", 0));
        com.google.android.gms.ads.InterstitialAd preloaded = defeated.admobAd;
        controller.pause().resume();
        idle();
        assertTrue(defeated.admobAd == preloaded);

        defeated.showPreloaded(activity, 0, release());
        assertTrue(shown("AdMob", "unit-4"));
        controller.pause().resume();
        idle();
        assertTrue(defeated.admobAd != preloaded && defeated.admobAd.isLoaded());

        List<Runnable> decodes = new ArrayList<>();
        // Decodes are held in a list instead of run inline, so they can run after the activity is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        ImageView preview = activity.findViewById(R.id.dicke);
        Object before = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        ((Gallery) activity.findViewById(R.id.arab)).setSelection(2);
        idle();
        controller.pause().stop().destroy();
        assertNull(defeated.admobAd);
        decodes.forEach(Runnable::run);
        idle();
        assertTrue(before == ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void capsStopTheShows() {
        long any = Long.MAX_VALUE;
        // isDue(): the first start is skipped, the second shows.
        start(config -> config.erase21 = ad("guestbook", "placement-2", 9, 9, 1, 1, any, 0));
        assertFalse(shown("FacebookAds", "placement-2"));
        start(config -> config.erase21 = ad("guestbook", "placement-3", 9, 9, 1, 1, any, 0));
        assertTrue(shown("FacebookAds", "placement-3"));

        // With a showCap of 1, unit-5 is shown; the next start under the same cap of 1 shows
        // nothing.
        start(config -> config.erase21 = ad("denying", "unit-5", 1, 9, 0, 1, any, 0));
        assertTrue(shown("AdMob", "unit-5"));
        start(config -> config.erase21 = ad("denying", "unit-6", 1, 9, 0, 1, any, 0));
        assertFalse(shown("AdMob", "unit-6"));

        // A clickCap of 0 stops the Unity show.
        start(config -> config.erase21 = ad("unicef", "game-2#video-2", 9, 0, 0, 1, any, 0));
        assertFalse(shown("UnityAds", "video-2"));

        // A maxAdShow of 0 stops the Facebook show.
        start(config -> config.erase21 = ad("guestbook", "placement-4", 9, 9, 0, 1, 0, 0));
        assertFalse(shown("FacebookAds", "placement-4"));

        // A stored "strain" of 1 stops the show even under the default caps.
        prefs.edit().putLong("strain", 1).commit();
        start(config -> config.erase21 = ad("guestbook", "placement-5", 0));
        assertFalse(shown("FacebookAds", "placement-5"));
    }

    @Test
    public void badConfigsLoadNothing() {
        start(config -> {
            config.erase21 = "";
            config.erase22 = "";
        });
        assertNull(defeated.admobAd);

        start(config -> config.erase22 = ad("unicef", "placement-without-game", 0));
        assertEquals("", defeated.unityPlacement);
        assertFalse(defeated.isPreloaded(activity));

        ActivityController<childhood> controller = start(config -> {
            config.center = prefs.getString("hawks", "");
            config.erase22 = "no-such-network,id,9,9,0,1,9,0";
        });
        assertTrue(prefs.getBoolean("farther", false));
        controller.pause().resume();
        idle();
        assertEquals(prefs.getString("paranormal", "?"), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("interstitial shown")));
    }
}
