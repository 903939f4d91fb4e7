/*
 * Launches the childhood activity again and again against the in-memory Firebase database and
 * checks, through the "ambassador" preferences, which config ends up stored and applied. Tests
 * read keys such as "reign", "bounce" and "gown" from those preferences. They build vols records
 * with record(version, config), write them at the path formed by "regions" plus "brock", then
 * relaunch. The database root is cleared before each test. The read error and the Play services
 * result are put back afterwards, since both are held on getInstance() objects that later tests
 * would otherwise see.
 */
package com.valdero.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Job 6: the start reconciles the stored config with the Firebase record. */
@RunWith(RobolectricTestRunner.class)
public class childhoodRemoteConfigTest {
    private final Gson gson = new Gson();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ambassador", 0);

    @Before
    public void emptyDatabase() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    @After
    public void servicesBackToNormal() {
        FirebaseDatabase.getInstance().readError = null;
        GoogleApiAvailability.getInstance().result = ConnectionResult.SUCCESS;
    }

    /**
     * setup() runs create, start and resume; idling the main looper then runs work posted to it,
     * such as the database callbacks that remote() also waits for, so reconciliation is finished
     * when launch() returns.
     */
    private static void launch() {
        Robolectric.buildActivity(childhood.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * "reign" is stored as a string; with the empty default, parseLong throws
     * NumberFormatException if the key is missing.
     */
    private long reign() {
        return Long.parseLong(prefs.getString("reign", ""));
    }

    private DatabaseReference record() {
        return FirebaseDatabase.getInstance().getReference(prefs.getString("regions", "") + prefs.getString("brock", ""));
    }

    /**
     * The listener fills a one-element array because an anonymous class can capture only
     * effectively final locals; if onCancelled runs instead, the slot stays null and null is
     * returned.
     */
    private vols remote() {
        final vols[] read = new vols[1];
        record().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(vols.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    private static vols record(long version, fema config) {
        vols record = new vols();
        record.suprakash = version;
        record.ativan = config;
        return record;
    }

    /**
     * First launch on an empty database: "bounce" equals "reign", the stored defaults carry
     * "accessory" as stevenson and "pilgrim" as center, and they are pushed to Firebase unchanged.
     * Second launch, with a record one version newer, replaces the local config and preloads from
     * its erase22.
     */
    @Test
    public void startReconcilesTheConfigWithTheFirebaseRecord() {
        launch();
        assertEquals(reign(), prefs.getLong("bounce", 0));
        fema defaults = gson.fromJson(prefs.getString("gown", ""), fema.class);
        assertEquals(Long.parseLong(prefs.getString("accessory", "")), defaults.stevenson);
        assertEquals(prefs.getString("pilgrim", "?"), defaults.center);
        vols pushed = remote();
        assertEquals(reign(), pushed.suprakash);
        assertEquals(prefs.getString("gown", ""), gson.toJson(pushed.ativan));

        // Laid out as taxation parses it: network from "denying", ad id unit-1, show and click
        // caps 1, skip 0, every 1, max 1, delay 0.
        defaults.erase22 = prefs.getString("denying", "") + ",unit-1,1,1,0,1,1,0";
        record().setValue(record(reign() + 1, defaults));
        // admobAd is static and outlives a launch, so it is cleared first; the later isLoaded
        // check then proves that the second launch loaded it.
        defeated.admobAd = null;
        launch();
        assertEquals(reign() + 1, prefs.getLong("bounce", 0));
        assertEquals(gson.toJson(defaults), prefs.getString("gown", ""));
        assertTrue(defeated.admobAd.isLoaded());
    }

    /** Stores a local config, changed by edit, under this version. */
    private void storeConfig(long version, Consumer<fema> edit) {
        fema local = gson.fromJson(prefs.getString("gown", ""), fema.class);
        edit.accept(local);
        prefs.edit().putString("gown", gson.toJson(local)).putLong("bounce", version).commit();
    }

    /** A local config in debug mode shows that it was applied by turning "farther" on. */
    private void storeDebugConfig(long version) {
        storeConfig(version, local -> local.center = prefs.getString("hawks", ""));
    }

    private boolean applied() {
        return prefs.getBoolean("farther", false);
    }

    @Test
    public void theLocalConfigIsAppliedWhenTheRecordIsNotTaken() {
        launch();
        fema remoteConfig = gson.fromJson(prefs.getString("gown", ""), fema.class);
        storeDebugConfig(reign());
        String local = prefs.getString("gown", "");

        // Record at the same version as the local config: the local config stays and is applied,
        // and the remote record keeps its "pilgrim" center instead of taking the local one.
        record().setValue(record(reign(), remoteConfig));
        launch();
        assertTrue(applied());
        assertEquals(local, prefs.getString("gown", ""));
        assertEquals(prefs.getString("pilgrim", "?"), remote().ativan.center);

        // A record at version 999 also leaves the stored config unchanged and applied.
        record().setValue(record(999, remoteConfig));
        launch();
        assertTrue(applied());
        assertEquals(local, prefs.getString("gown", ""));

        // With no active network, with Play services missing or with a read error, the record
        // cannot be read; each case then runs the local version check below.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        assertTheLocalConfigIsAppliedFromVersionReign();
        shadowOf(network).setActiveNetworkInfo(online);

        GoogleApiAvailability.getInstance().result = ConnectionResult.SERVICE_MISSING;
        assertTheLocalConfigIsAppliedFromVersionReign();
        GoogleApiAvailability.getInstance().result = ConnectionResult.SUCCESS;

        FirebaseDatabase.getInstance().readError = new DatabaseError("Permission denied");
        assertTheLocalConfigIsAppliedFromVersionReign();
        // No toast for the read error, because "farther" is false at this point: the helper's last
        // launch left the older config unapplied.
        assertNull(ShadowToast.getTextOfLatestToast());

        // With debug mode turned on while the read is pending, the cancel's message is toasted.
        new Handler(Looper.getMainLooper()).post(() -> prefs.edit().putBoolean("farther", true).commit());
        launch();
        // The cancel's message is toasted as it is, with no prefix.
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A local config at version reign is applied; one at reign minus 1 is not, so the version
     * check still runs when the record is out of reach.
     */
    private void assertTheLocalConfigIsAppliedFromVersionReign() {
        storeDebugConfig(reign());
        launch();
        assertTrue(applied());
        storeDebugConfig(reign() - 1);
        launch();
        assertFalse(applied());
    }

    /**
     * Debug mode loads no interstitial. The "pilgrim" center with thats 0 stores "surveying" false
     * and loads none. Setting thats to reign stores "surveying" true and lets the erase22 preload
     * load.
     */
    @Test
    public void debugModeAndSamplingStopTheAds() {
        launch();
        String preload = prefs.getString("denying", "") + ",unit-2,1,1,0,1,1,0";
        // A record at the same version with a null config, so every launch below runs on the
        // locally stored config.
        record().setValue(record(reign(), null));

        storeConfig(reign(), local -> { local.center = prefs.getString("hawks", ""); local.erase22 = preload; });
        // Cleared because admobAd is static; the null asserts that follow then show that this
        // launch loaded nothing.
        defeated.admobAd = null;
        launch();
        assertTrue(prefs.getBoolean("farther", false));
        assertNull(defeated.admobAd);

        storeConfig(reign(), local -> { local.center = prefs.getString("pilgrim", ""); local.thats = 0; });
        launch();
        assertFalse(prefs.getBoolean("surveying", true));
        assertNull(defeated.admobAd);

        storeConfig(reign(), local -> local.thats = reign());
        launch();
        assertTrue(prefs.getBoolean("surveying", false));
        assertTrue(defeated.admobAd.isLoaded());
    }
}
