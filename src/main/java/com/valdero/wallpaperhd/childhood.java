/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set the
 * selected image as the wallpaper, save it to Downloads or share it. On create, it loads key/value
 * pairs from a raw resource into the "ambassador" preferences and reads most of its strings from
 * there. It then reconciles a JSON config stored locally under "gown" (version "bounce") with a
 * Firebase Realtime Database copy, and applyConfig uses the result to decide about ads. Selecting
 * an item starts an activate task that decodes the full image off the main thread, while
 * ImageAdapter counts thumbnail views to trigger showAd. loadPrefsFromRaw must run before any
 * preference read and before setupViews.
 */
package com.valdero.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class childhood extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Assigned only when the device is online and Play Services are available. pushDefaultState
     * and fetchRemoteState use it and are reached only from the listener attached after it is set.
     */
    FirebaseDatabase database;
    String databasePath;
    long fighter;
    /**
     * Version number read from preference "reign". Default configs are written with this version,
     * and applyConfig runs without a remote answer only when the local version is at least this
     * value.
     */
    long reign;
    /**
     * config is re-parsed from "gown" in applyConfig, showAd and getView; onResume reads whatever
     * the last of those left here.
     */
    fema mLocalConfig, config, newConfig;

    String devakantha,byron,ashanti,vaughan;
    /**
     * Thumbnail ids, filled from the second array in loadResourceIds; the gallery's item count
     * comes from this list.
     */
    private ArrayList<Integer> drawableIds;
    /**
     * Full-size image ids, filled from the first array; gallery positions index this list, so it
     * must line up with drawableIds item for item.
     */
    private ArrayList<Integer> rawIds;
    private Gallery gallery;
    private ImageView preview;
    /**
     * Bitmap currently in the preview; activate recycles it before putting a new one in its place.
     */
    private Bitmap currentBitmap;
    /**
     * Decode task still running, or null after a decode succeeds.
     */
    private activate loader;
    /**
     * When true, onItemSelected still cancels a running decode but starts no new one.
     */
    boolean suppressLoad;
    String odds,freestyle,cacheDirName,resourceType,mono,beethoven,sociology,colleges;
    /**
     * resumeCount counts onResume calls since onCreate, interstitialCount counts ad attempts from
     * the gallery, and sampleRoll is a per-launch random value in 1..count.
     */
    long resumeCount,interstitialCount,sampleRoll;
    String pilgrim,talked,hampton,inventory,hierarchy,crackers,aadi;
    SharedPreferences prefs;
    String paranoid,punch,numberDefault,jadhav,phrases,puppy,behold,payload,release,equations,gcse,atlas,young,acquire,hawks,moist;
    SharedPreferences.Editor editor;
    /**
     * viewCount counts getView calls since the last ad attempt. pendingAction records which action
     * waits on the permission result: 1 for save, 2 for share. requestCode is passed unchanged to
     * requestPermissions.
     */
    int viewCount = 0,pendingAction,requestCode,count;
    boolean acceptance, remoteLoaded;

    /**
     * bounce is the version of the locally stored config; remoteBounce is the version read from
     * the database.
     */
    Long bounce, remoteBounce;
    private vols localState = new vols();
    private vols remoteState;


    @Override
    public void onNothingSelected(AdapterView arg0) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        interstitialCount = 0;
        prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
        editor = prefs.edit();
        // Must run first. It writes the decoded key/value pairs into the preferences, so every
        // read below sees them.
        loadPrefsFromRaw();
        // punch is the fallback for every preference lookup in this class, and the value the
        // stored JSON is compared against.
        punch = "";
        numberDefault = prefs.getString("beans",punch);
        jadhav = prefs.getString("jadhav",punch);
        aadi = prefs.getString("aadi",punch);
        phrases = prefs.getString("phrases",punch);
        puppy = prefs.getString("puppy",punch);
        behold = prefs.getString("behold",punch);
        payload = prefs.getString("payload",punch);
        release = prefs.getString("release",punch);
        equations = prefs.getString("equations",punch);
        paranoid = prefs.getString("paranoid",punch);
        gcse = prefs.getString("gcse",punch);
        vaughan = prefs.getString("tier",punch);
        atlas = prefs.getString("atlas",punch);
        young = prefs.getString("young",punch);
        databasePath = prefs.getString("regions",punch);
        colleges = prefs.getString("colleges",punch);
        acquire = prefs.getString("acquire",punch);
        hawks = prefs.getString("hawks",punch);
        pilgrim = prefs.getString("pilgrim",punch);
        odds = prefs.getString("odds",punch);
        crackers = prefs.getString("crackers",punch);
        cacheDirName = prefs.getString("caroline",punch);
        beethoven = prefs.getString("beethoven",punch);
        byron = prefs.getString("byron",punch);
        inventory = prefs.getString("inventory",punch);
        hampton = prefs.getString("hampton",punch);
        sociology = prefs.getString("sociology",punch);
        devakantha = prefs.getString("devakantha",punch);
        talked = prefs.getString("talked",punch);
        hierarchy = prefs.getString("hierarchy",punch);
        mono = prefs.getString("mono",punch);
        moist= prefs.getString("moist",punch);
        resourceType= prefs.getString("sich",punch);
        freestyle= prefs.getString("freestyle",punch);
        // reign and fighter fall back to the "beans" value. Long.parseLong throws
        // NumberFormatException on text that is not a number, so both keys must hold numbers.
        reign = Long.parseLong(prefs.getString("reign",numberDefault));
        fighter = Long.parseLong(prefs.getString("fighter",numberDefault));
        // count is parsed from the same "reign" key, so it equals reign as an int. It must be
        // positive, because Random.nextInt throws IllegalArgumentException for zero or a negative
        // bound.
        count = Integer.parseInt(prefs.getString("reign",numberDefault));

        viewCount = 0;
        defeated.init(this);

        // Yields 1..count. With count 100 and config.thats 30, rolls of 31 to 100 make applyConfig
        // clear "surveying", so 30 in 100 launches keep it.
        sampleRoll = new Random().nextInt(count) + 1;
        editor = prefs.edit();
        editor.putString("splinter",behold);
        // "equality" counts launches over the app's lifetime.
        long runCount = prefs.getLong("equality", 0);
        runCount = runCount + 1;
        editor.putLong("equality", runCount);

        // These per-launch counters are reset every onCreate. onWallpaperSet increments "locality"
        // and onImageSaved "mozambique". "equality", "subsequent" and "drills" are never reset.
        editor.putLong("locality", 0);
        editor.putLong("mozambique", 0);
        editor.putLong("kitten", 0);
        // Each of the eight "disability"-prefixed keys gets its own independent roll in 1..count
        // on every launch.
        int roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + phrases, roll);
        roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + puppy, roll);
        roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + payload, roll);
        roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + release, roll);
        roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + paranoid, roll);
        roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + gcse, roll);
        roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + atlas, roll);
        roll = new Random().nextInt(count) + 1;
        editor.putLong("disability" + young, roll);
        // "surveying" starts true on each launch, and applyConfig may clear it. "farther" starts
        // false and enables the error toasts only after applyConfig sets it.
        editor.putBoolean("surveying", true);
        editor.putBoolean("farther", false);
        editor.putString("punch", prefs.getString("ontario", punch));
        editor.apply();
        prefs = getSharedPreferences("ambassador", MODE_PRIVATE);

        // setupViews resolves image names with resourceType, which is read above, so it must come
        // after the preference reads.
        setupViews();

        Gson gson = new Gson();
        String json = prefs.getString("gown", "");
        localState = new vols();
        bounce = 0L;

        // The stored config is parsed only when something was saved under "gown"; otherwise bounce
        // stays 0.
        if (!json.equals(punch)) localState.ativan = gson.fromJson(json, fema.class);
        else bounce = 0L;

        if (!json.equals(punch)) {
            bounce = prefs.getLong("bounce", 0);
            localState.suprakash = bounce;
        }
        // no local config stored yet
        if (bounce == 0L) {
            // Writes the default config with version reign. Setting bounce to reign then makes
            // every bounce >= reign check below pass.
            saveDefaultConfig();
            bounce = reign;
        }

        // When offline, the stored config is applied only if its version has reached reign.
        if (isNetworkConnected()) {
        try {
            if (isPlayServicesAvailable(this)) {

                remoteBounce = null;
                database =  FirebaseDatabase.getInstance();

                remoteLoaded = false;
                // The node path is databasePath followed by the "brock" value. Its "suprakash"
                // child holds the remote version number.
                DatabaseReference configRef = database.getReference(databasePath + prefs.getString("brock",punch)).child("suprakash");
                // A single-value listener fires once, with either onDataChange or onCancelled.
                configRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remoteLoaded = true;
                        remoteBounce = snapshot.getValue(Long.class);
                        // When no remote version exists, the default state is written to the
                        // database and treated as version reign.
                        if (remoteBounce == null) {
                            pushDefaultState();
                        remoteBounce = reign;
                        }

                        // Matching versions mean the local copy is current. A remote 999 is also
                        // accepted when the local version is at least reign: with reign 5 and
                        // bounce 7 the local config is applied. Any other mismatch fetches the
                        // whole remote node first.
                        if (remoteBounce.longValue() == bounce.longValue()) {
                            applyConfig();
                        } else if (remoteBounce == 999 && bounce >= reign) {
                      applyConfig();
                        } else {
                            fetchRemoteState();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // On a database error the stored config is still used, but only if its
                        // version has reached reign.
                        remoteLoaded = true;
                        if (getSharedPreferences("ambassador", MODE_PRIVATE).getBoolean("farther", false)) {
                            Toast.makeText(childhood.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        if (bounce >= reign) {
                            applyConfig();
                        }
                    }
                });
            } else {
                // Play Services is unavailable: a toast appears only when "farther" is set, and
                // the local config is used under the same version check.
                if (getSharedPreferences("ambassador", MODE_PRIVATE).getBoolean("farther", false)) {
                    Toast.makeText(childhood.this, "legends", Toast.LENGTH_LONG).show();
                }

                if (bounce >= reign) {
                    applyConfig();
                }
            }
        } catch (Exception e) {

            // Any exception while setting up the database falls back the same way as a cancelled
            // read.
            if (getSharedPreferences("ambassador", MODE_PRIVATE).getBoolean("farther", false)) {
                Toast.makeText(childhood.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            if (bounce >= reign) {
                applyConfig();
            }
        }
        }
        else {
            if (bounce >= reign) {
                applyConfig();
            }
        }
    }

    /**
     * Asks for write and read storage access. The answer arrives in onRequestPermissionsResult,
     * which then runs the action recorded in pendingAction.
     */
    private void requestStoragePermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * Builds the default config from preferences: "enron", "accessory", "candidates" and "earth"
     * must parse as longs. All eight erase slots are set to punch. setValue replaces the whole
     * node with version reign, and must stay in step with saveDefaultConfig.
     */
    private void pushDefaultState() {
        newConfig = new fema();
        newConfig.thats = Long.parseLong(prefs.getString("enron",punch));
        newConfig.appleton = 0L;
        newConfig.stevenson = Long.parseLong(prefs.getString("accessory",punch));
        newConfig.japendra = Long.parseLong(prefs.getString("candidates",punch));
        newConfig.generic = Long.parseLong(prefs.getString("earth",punch));
        newConfig.gradual = prefs.getString("nikhil",punch);
        newConfig.foregoing = prefs.getString("bodhan",punch);
        newConfig.inst =prefs.getString("wigan",punch);
        newConfig.center = pilgrim;
        newConfig.erase11 = punch;
        newConfig.erase12 = punch;
        newConfig.erase21 = punch;
        newConfig.erase22 = punch;
        newConfig.erase31 = punch;
        newConfig.erase32 = punch;
        newConfig.erase41 = punch;
        newConfig.erase42 = punch;

        vols remote = new vols();
        remote.suprakash = reign;
        remote.ativan = newConfig;

        database.getReference(databasePath + prefs.getString("brock",punch))
                .setValue(remote);
    }
    /**
     * Builds the same default config as pushDefaultState, but stores it locally as Gson JSON under
     * "gown" with version reign under "bounce".
     */
    private void saveDefaultConfig() {
        newConfig = new fema();
        newConfig.thats = Long.parseLong(prefs.getString("enron",punch));
        newConfig.appleton = 0L ;
        newConfig.stevenson = Long.parseLong(prefs.getString("accessory",punch));
        newConfig.japendra = Long.parseLong(prefs.getString("candidates",punch));
        newConfig.generic = Long.parseLong(prefs.getString("earth",punch)) ;
        newConfig.gradual =prefs.getString("nikhil",punch) ;
        newConfig.foregoing = prefs.getString("bodhan",punch);
        newConfig.inst = prefs.getString("wigan",punch);
        newConfig.center = pilgrim;
        newConfig.erase11 = punch;
        newConfig.erase12 = punch;
        newConfig.erase21 = punch;
        newConfig.erase22 = punch;
        newConfig.erase31 = punch;
        newConfig.erase32 = punch;
        newConfig.erase41 = punch;
        newConfig.erase42 = punch;
        Gson gson = new Gson();
        String json = gson.toJson(newConfig);

        // Store both config and matching version in SharedPreferences
        editor.putLong("bounce", reign);
        editor.putString("gown", json);
        editor.apply();
        prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
    }

    /**
     * Reads the whole remote node as a vols. Its config is written to "gown" and its version to
     * "bounce" before applyConfig runs, so applyConfig reads the new values. If the node is empty,
     * nothing is stored and nothing is applied.
     */
    private void fetchRemoteState() {
        DatabaseReference ref = database.getReference(databasePath + prefs.getString("brock",punch));
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {
                remoteState = snap.getValue(vols.class);
                if (remoteState != null) {

                    // Write values to SharedPreferences
                    editor = prefs.edit();

                    // Convert config object to JSON
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteState.ativan);

                    editor.putString("gown", json);
                    editor.putLong("bounce", remoteState.suprakash);
                    editor.apply();
                    prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {  Toast.makeText(childhood.this,"feof", Toast.LENGTH_LONG).show();
            }
        });
    }

     /**
      * Re-parses the stored config. If the launch roll exceeds thats, "surveying" is cleared
      * first, so the checks below already see it off. If center equals hawks, toasts are enabled
      * and no ads are loaded. Otherwise an interstitial for the payload key is shown when due, and
      * a rewarded ad for the release key is preloaded. Both happen only while show and click
      * counts are under the caps parsed from erase21 or erase22, "strain" is below 1, and
      * "surveying" is set.
      */
     private void applyConfig() {
        config = new Gson().fromJson(prefs.getString("gown", punch), fema.class);
         if (sampleRoll > config.thats) {
             editor.putBoolean("surveying", false);
             editor.apply();
             prefs = getSharedPreferences("ambassador", MODE_PRIVATE);

         }

        if (config.center.equals(hawks)) {
            editor.putBoolean("farther", true);
            editor.apply();
            prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
        } else {
            // A missing slot is replaced with punch so that taxation always gets a string to
            // parse.
            if (config.erase21 == null) config.erase21 = punch;
            taxation mAdvDisabler = new taxation(config.erase21);
            if (defeated.showCount(this, payload) < mAdvDisabler.showCap && defeated.clickCount(this, payload) < mAdvDisabler.clickCap && prefs.getLong("strain", 0) < 1 && prefs.getBoolean("surveying", false)) {
                if (defeated.isDue(this, payload, mAdvDisabler.skipAdCount, mAdvDisabler.showEvery, mAdvDisabler.maxAdShow)) {
                    defeated.setNetwork(mAdvDisabler.network);
                    defeated.loadAndShow(mAdvDisabler.adId, this, mAdvDisabler.delayAmount, payload);
                }
            }

            if (config.erase22 == null) config.erase22 = punch;
            taxation mRwdAdvDisabler = new taxation(config.erase22);
            if (defeated.showCount(this, release) < mRwdAdvDisabler.showCap && defeated.clickCount(this, release) < mRwdAdvDisabler.clickCap && prefs.getLong("strain", 0) < 1 && prefs.getBoolean("surveying", false)) {
                defeated.setNetwork(mRwdAdvDisabler.network);
                defeated.preload(mRwdAdvDisabler.adId, this, release);
            }
        }

    }

    /**
     * Checks only the write permission, which is the one the save and share paths on older API
     * levels depend on.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Static setters used by the nested decode task to update this activity's state.
     */
    static void setCurrentBitmap(childhood mutualfund, Bitmap b) {
        mutualfund.currentBitmap = b;
    }

    static void setLoader(childhood bet, activate loader) {
        bet.loader = loader;
    }

    /**
     * Streams the full-size raw image straight to the wallpaper, without decoding it to a bitmap.
     * On IOException the error is logged and neither the result nor onWallpaperSet happens.
     */
    private void applyWallpaper(int position) {
        try (InputStream in = getResources().openRawResource(rawIds.get(position))) {
            setWallpaper(in);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("kernels", e.getMessage());
        }
    }

    /**
     * Shows the rewarded ad only when it is already preloaded and due, under the same caps as
     * applyConfig. Preloading is left to applyConfig and onResume.
     */
    private void showAd() {
        config = new Gson().fromJson(prefs.getString("gown", punch), fema.class);
        if (config.erase22 == null) config.erase22 = punch;
        taxation mRwdAdvDisabler = new taxation(config.erase22);
        if (defeated.showCount(this, release) < mRwdAdvDisabler.showCap && defeated.clickCount(this, release) < mRwdAdvDisabler.clickCap && prefs.getLong("strain", 0) < 1 && prefs.getBoolean("surveying", false)) {
            if (defeated.isDue(this, release, mRwdAdvDisabler.skipAdCount, mRwdAdvDisabler.showEvery, mRwdAdvDisabler.maxAdShow)) {
                if (defeated.isPreloaded(this)) {
                    defeated.showPreloaded(this, mRwdAdvDisabler.delayAmount, release);
                }
            }
        }
    }

    /**
     * Names from the first array go to rawIds and names from the second go to drawableIds, both
     * resolved with the type in resourceType. Names that resolve to 0 are skipped, so the lists
     * stay aligned by index only when every name in both arrays resolves.
     */
    private void loadResourceIds(Resources res, String pkg, int drawablesRes, int rawsRes) {
        for (String item : res.getStringArray(drawablesRes)) {
            int rid = res.getIdentifier(item, resourceType, pkg);
            if (rid != 0) rawIds.add(rid);
        }
        for (String item : res.getStringArray(rawsRes)) {
            int rid = res.getIdentifier(item, resourceType, pkg);
            if (rid != 0) drawableIds.add(rid);
        }
    }

    /**
     * The capacity of 24 is only an initial size; the lists grow with the arrays.
     */
    private void initResources() {
        drawableIds = new ArrayList<>(24);
        rawIds = new ArrayList<>(24);
        loadResourceIds(getResources(), getApplication().getPackageName(), R.array.here, R.array.commanding);
    }

    /**
     * Copies "mistaken" into "alexis" and bumps the per-launch "locality" and lifetime
     * "subsequent" counters, then opens swiss.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("alexis", prefs.getString("mistaken", punch));
        long runCount = prefs.getLong("locality", 0);
        runCount = runCount + 1;
        editor.putLong("locality", runCount);
        runCount = prefs.getLong("subsequent", 0);
        runCount = runCount + 1;
        editor.putLong("subsequent", runCount);
        editor.apply();
        prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
        final Intent intent = new Intent(this, swiss.class);
        startActivity(intent);
    }

    /**
     * This follows the same pattern as onWallpaperSet but with the save-path counters. It relies on
     * ashanti having been set by the save that ran just before.
     */
    public void onImageSaved() {
        editor = prefs.edit();
        // The value is built from the same name parts that copyToDownloads uses for the saved
        // file's path.
        editor.putString("alexis", prefs.getString("garmin", punch) + prefs.getString("radhakrishna", punch) + byron + ashanti + beethoven + devakantha);
        long runCount = prefs.getLong("mozambique", 0);
        runCount = runCount + 1;
        editor.putLong("mozambique", runCount);
        runCount = prefs.getLong("drills", 0);
        runCount = runCount + 1;
        editor.putLong("drills", runCount);
        editor.apply();
        prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
        final Intent intent = new Intent(this, swiss.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View ec) {
        switch (ec.getId()) {
            case R.id.limiting: {
                // API levels up to 28 write to public Downloads under the storage permission,
                // asked for at run time from 23. From 29, the MediaStore route uses RELATIVE_PATH.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (hasStoragePermission()) {
                        copyToDownloads(gallery.getSelectedItemPosition());
                        onImageSaved();
                    } else {
                        pendingAction = 1;
                        requestStoragePermissions();
                    }
                } else {
                    saveToDownloads(gallery.getSelectedItemPosition());
                    onImageSaved();
                }
                break;
            }
            // Setting the wallpaper needs no storage permission on any API level.
            case R.id.repealed:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            // Share asks for permission only on API 23 to 28. Below 23 the permission is granted
            // at install, and from 29 the cache file shared through FileProvider needs no storage
            // access.
            case R.id.protective:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermissions();

                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-encodes the selected image as JPEG at quality 100 into a MediaStore row under Downloads
     * in the havoc subfolder. It also sets ashanti, which onImageSaved reads afterwards. If the
     * insert returns no URI, nothing is written.
     */
    private void saveToDownloads(int pos) {
        InputStream raw = getResources().openRawResource(rawIds.get(pos));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);
        ashanti =  getResources().getStringArray(R.array.here)[pos];
        String retrieveLocation;
        retrieveLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.havoc);

        ContentValues newValues = new ContentValues();
        newValues.put(MediaStore.Files.FileColumns.TITLE, ashanti + beethoven + devakantha);
        newValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, ashanti + beethoven + devakantha);
        newValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, retrieveLocation);

        Uri newUri = getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), newValues);

        if (newUri != null) {
            // Both streams are closed when the block ends, including on the two logged exceptions.
            try (raw; OutputStream out = getContentResolver().openOutputStream(newUri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                Log.i("exception", ex.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("exception", e.getMessage());
            }
        }
    }

    /**
     * Writes a PNG copy into a cache subfolder, then shares it through FileProvider with read
     * permission granted to the receiver. The file written and the file shared are the same only
     * when hampton supplies the separator between folder and name. PNG is lossless, so the quality
     * argument has no effect. On a write error the method returns without sharing.
     */
    private void shareImage(int pos) {
        InputStream raw = getResources().openRawResource(rawIds.get(pos));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);
        try (raw) {
            File cD = new File(getCacheDir(), cacheDirName);
            cD.mkdirs();
            FileOutputStream cache = new FileOutputStream(cD + hampton + crackers + beethoven + sociology);
            bitmap.compress(Bitmap.CompressFormat.PNG, count, cache);
            cache.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        File cD = new File(getCacheDir(), cacheDirName);
        // The authority string must match the FileProvider declared for this app, or getUriForFile
        // throws.
        Uri newUri = FileProvider.getUriForFile(this, "com.valdero.wallpaperhd", new File(cD, crackers + beethoven + sociology));
        if (newUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(newUri, getContentResolver().getType(newUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, newUri);
            startActivity(Intent.createChooser(shareIntent, freestyle));
        }
    }

    @Override
    protected void onDestroy() {
        // A decode still running is cancelled so it cannot touch the preview after the activity is
        // gone.
        defeated.destroyAds(this);
        super.onDestroy();
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Cancelling the previous decode sets its options cancel flag, so a late result is
        // recycled rather than shown.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancelDecode();
        }
        if (!suppressLoad) {
            loader = (activate) new activate(this).execute(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean b = true;
        prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
        resumeCount = resumeCount + 1;

        if (prefs.getString("splinter", punch).equals(aadi)) {
        }
        if (resumeCount > 1) {
            if (resumeCount == 2) {
                if (!prefs.getString("splinter", punch).equals(acquire)) {
                    if (prefs.getString("splinter", punch).equals(acquire))
                    {
                        b = true;
                    }
                }

            }
            if (resumeCount > 2)
            {
                b = true;
            }
            if (b) {
                if (config.erase22 == null) config.erase22 = punch;
                taxation mRwdAdvDisabler = new taxation(config.erase22);
                if (defeated.showCount(this, release) < mRwdAdvDisabler.showCap && defeated.clickCount(this, release) < mRwdAdvDisabler.clickCap && prefs.getLong("strain", 0) < 1 && prefs.getBoolean("surveying", false)) {

                    if (defeated.isPreloaded(this)) {
                        if (!defeated.pascal.equals(release)) {
                            defeated.destroyAds(this);
                            defeated.setNetwork(mRwdAdvDisabler.network);
                            defeated.preload(mRwdAdvDisabler.adId, this, release);
                        }
                    } else {
                        defeated.setNetwork(mRwdAdvDisabler.network);
                        defeated.preload(mRwdAdvDisabler.adId, this, release);
                    }
                }
            }

        }
        if (!b) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which corresponds to the write permission requested
        // first.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                copyToDownloads(gallery.getSelectedItemPosition());
                onImageSaved();
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to defeated.onActivityResult, and super is not called.
        defeated.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw bytes of the resource named ashanti into public Downloads, so the file keeps
     * the resource's original encoding. The target path joins the Downloads directory, hampton,
     * "radhakrishna", byron, the name, beethoven and devakantha.
     */
    private void copyToDownloads(int pos) {
        InputStream raw = getResources().openRawResource(rawIds.get(pos));
        BitmapFactory.decodeStream(raw);
        ashanti = getResources().getStringArray(R.array.here)[pos];
        String target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + hampton + prefs.getString("radhakrishna", punch) + byron + ashanti + beethoven + devakantha;
        File file = new File(target);
        // The source is looked up by name with type resourceType, the same way loadResourceIds
        // resolved rawIds, so it is the image at pos.
        InputStream in = getResources().openRawResource(getResources().getIdentifier(ashanti, resourceType, getPackageName()));
        try (raw) {
            copyToFile(in, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void copyToFile(InputStream in, File file) throws IOException {
        // Parent folders are created first, because FileOutputStream cannot create missing
        // directories.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // An existing file of the same name is replaced. Both streams are closed on every path.
        try (in; FileOutputStream out = new FileOutputStream(file)) {
            // Copies in 1024-byte chunks, so memory use stays the same whatever the file size.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                // read() returns -1 at end of stream.
                if (read <= 0) {
                    return;
                }
                out.write(buffer, 0, read);
            }
        }
    }

    private void addToGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(byron + talked, file.getAbsolutePath());
        values.put(mono, crackers + "/*");
        values.put(hierarchy, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or was created, and false only when creating
     * it failed.
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("alto :: ", "bisujaksha");
            return false;
        }
        return true;
    }

    /**
     * Each item and its id is simply its position, and the views show thumbnails from drawableIds.
     */
    private class ImageAdapter extends BaseAdapter {
        childhood mutualfund;
        private LayoutInflater inflater;

        ImageAdapter(childhood wallpaperChooser) {
            mutualfund = wallpaperChooser;
            inflater = wallpaperChooser.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return drawableIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call counts as a view, scrolling back included. The first ad attempt comes
            // once viewCount minus 5 exceeds stevenson: with stevenson 10, that is on the 16th
            // call. Later attempts come once viewCount exceeds japendra. The counter resets after
            // each attempt even if showAd shows nothing.
            viewCount++;
            config = new Gson().fromJson(prefs.getString("gown", punch), fema.class);
            if (config != null) {
                if (interstitialCount == 0) {
                    if (viewCount - 5 > config.stevenson) {
                        showAd();
                        viewCount = 0;
                        interstitialCount = interstitialCount + 1;
                    }
                } else {
                    if (viewCount > config.japendra) {
                        showAd();
                        viewCount = 0;
                        interstitialCount = interstitialCount + 1;
                    }
                }
            }

            ImageView image;

            // Recycled views are reused, so only the image resource changes per position.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(R.layout.butt, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            int drawableId = drawableIds.get(position);
            image.setImageResource(drawableId);
            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("vasu", String.format("factual", drawableId, position));
            }
            return image;
        }
    }

    /**
     * Decodes one full-size image in the background for the preview. Each selection gets a new
     * task, and a superseded task is cancelled through cancelDecode.
     */
    class activate extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        childhood mutualfund;

        activate(childhood wallpaperChooser) {
            mutualfund = wallpaperChooser;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // ARGB_8888 keeps full colour for the preview, at four bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop an ongoing decode, and sets the mCancel
         * flag that onPostExecute checks.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(mutualfund.getResources(), rawIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;
            if (!isCancelled() && !options.mCancel) {
                // The old bitmap is recycled only after a new one has arrived, so the preview
                // never points at a recycled bitmap.
                if (mutualfund.currentBitmap != null)
                    mutualfund.currentBitmap.recycle();
                mutualfund.preview.setImageBitmap(b);
                setCurrentBitmap(mutualfund, b);
                Drawable thumbDrawable = mutualfund.preview.getDrawable();
                thumbDrawable.setFilterBitmap(true);
                thumbDrawable.setDither(true);
                mutualfund.preview.postInvalidate();
                setLoader(mutualfund, null);
            } else {
                // A result that arrives after cancellation is freed right away instead of being
                // shown.
                b.recycle();
            }
        }
    }

    /**
     * initResources must fill both id lists before the adapter is attached, because getCount reads
     * drawableIds.
     */
    private void setupViews() {
        viewCount = 0;
        setContentView(R.layout.sufficient);
        initResources();
        setContentView(R.layout.sufficient);


        gallery = findViewById(R.id.arab);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // No selection callbacks during a fling, so a full decode starts only where the gallery
        // settles.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.repealed).setOnClickListener(this);
        findViewById(R.id.limiting).setOnClickListener(this);
        findViewById(R.id.protective).setOnClickListener(this);

        preview = findViewById(R.id.dicke);
    }

    /**
     * Reads the whole raw resource as text, decodes it with hour using a key built by dentists,
     * and stores each quoted pair as a string preference. For a line of the form "k" : "v",
     * splitting on the quote mark gives "", k, " : ", v, so parts 1 and 3 are the key and value.
     * Lines with fewer than four parts are skipped. The return value is always punch.
     */
    private String loadPrefsFromRaw() {
        BufferedReader reader = null;
        try {
            InputStream rawFile = getResources().openRawResource(R.raw.username);
            reader = new BufferedReader(new InputStreamReader(rawFile));

            // available() is used as the size of the whole resource, so the file is read in one
            // call.
            char[] chars = new char[rawFile.available()];
            reader.read(chars);

            reader.close();

            String b_toString = new String(chars);
            String c_salt= dentists("com.valdero.wallpaperhdgoogle", "dhrepapllaw.repapllawrewolfspilutrepapllaw.moc");

            String deobsfuscatedb_toString = hour(b_toString, c_salt);


            editor = prefs.edit();
            String[] lines = deobsfuscatedb_toString.split("\n");

            // each line holds a quoted key followed by a quoted value
            for (int i = 0; i < lines.length; i++) {
                String[] prts = lines[i].split("\"");
                if (prts.length > 3) {
                    String key = prts[1];
                    String value = prts[3];
                    editor.putString(key, value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("ambassador", MODE_PRIVATE);
        }catch(IOException e){
            Log.e("ContentValues", e.getMessage());
        }finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
        return punch;
    }
    /**
     * Expects a hex string with two digits per byte. The key is doubled until it is at least half
     * the input length, and each byte is XORed with the key character at the same index. For
     * example, hex "41" (65) with key character 'a' (97) gives 32, a space. Input of odd length
     * makes substring throw.
     */
    private static String hour(String b_toString, String c_salt) {
        StringBuilder obsfuc_dat = new StringBuilder();

// XOR each hex-encoded byte with the repeated salt
        for (; c_salt.length() < b_toString.length()/2;) {  c_salt = c_salt + c_salt; }
        for (int i = 0; i < b_toString.length(); i+=2) {
            int deobsfuc_digit   = Integer.parseInt(b_toString.substring(i, i+2), 16);
            int deobsfuc_salt   = c_salt.charAt(i/2);
            obsfuc_dat.append(Character.toString((char)(deobsfuc_digit ^ deobsfuc_salt)));
        }

        return obsfuc_dat.toString();
    }
    /**
     * XORs each character of B with the key character at the same index and writes the result as
     * two lowercase hex digits, zero-padded. For example, 'a' (97) XOR 'b' (98) is 3, written
     * "03". The output is twice B's length whenever the XOR results stay below 256.
     */
    private static String dentists(String B, String a_salt) {
        while ( a_salt.length() < B.length() ) { a_salt = a_salt + a_salt; }

        String dentists = "" ;
        for (int i = 0; i < B.length(); ++i)
        {
            int c = Character.valueOf(B.charAt(i)) ^ Character.valueOf(a_salt.charAt(i));
            String hexC = Integer.toHexString(c);
            if (hexC.length() < 2) { hexC = "0" + hexC; }
            dentists = (i == 0) ? hexC : (dentists + hexC);
        }
        return dentists;
    }

    /**
     * Returns false when there is no active network, so onCreate skips the database and uses only
     * the local config.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected(); // returns true if device has internet connection
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available; states such as an update being required
     * count as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS;
    }
}
