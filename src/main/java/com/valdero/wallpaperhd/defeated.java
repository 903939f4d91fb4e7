/*
 * Manages full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads. It
 * picks the SDK by matching the lowercased name given to setNetwork against network names that
 * init reads once from the "ambassador" preferences. Two flows share static state: loadAndShow
 * loads into the listener fields and shows as soon as the ad loads, while preload fills separate
 * fields that isPreloaded checks and showPreloaded later shows. Both show methods bump daily
 * "udyan" counters, then either call showNow at once or start the debugging activity for a result,
 * after which onActivityResult calls showNow. Click, leave and finish callbacks bump daily
 * "seperate" counters, and isDue spaces shows with per-placement counters.
 */
package com.valdero.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All members are static, so every activity in the process shares one set of ads, placements and
 * counters, and each new load or show call overwrites what the previous one stored.
 */
public class defeated {

    /**
     * Activity passed to the last showPreloaded; it is compared by class name with currentActivity
     * and used to start the delay screen.
     */
    private static Activity storedActivity;
    /**
     * Activity of the most recent loadAndShow or preload. Callbacks, showLoaded, showNow and the
     * Unity calls all act on this one, even when the call that set off the show came from another
     * activity.
     */
    private static Activity currentActivity;
    /**
     * Ad created by preload; isPreloaded polls its isLoaded, and showNow shows it when
     * adLoadedByListener is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * Ad created by loadAndShow; its own onAdLoaded hands over to showLoaded, and destroyAds nulls
     * it to stop that hand-over.
     */
    private static com.google.android.gms.ads.InterstitialAd admobListenerAd;
    private static InterstitialAd facebookAd;
    private static InterstitialAd facebookListenerAd;
    /**
     * Lowercased network name from setNetwork, compared with facebookNetwork, admobNetwork and
     * unityNetwork in every branch; it is null until setNetwork runs, which makes those equals
     * calls throw.
     */
    private static String networkName;
    private static String dateSeparator;
    /**
     * Number of load and preload calls since init first reset it; isPreloaded only checks whether
     * it is zero.
     */
    private static int loadAttempts;
    private static AdRequest adRequest;
    private static Context activityContext;
    private static Context applicationContext;
    /**
     * Last fetched preferences; almost every method and callback reassigns it, and showNow reads
     * whichever instance was stored last.
     */
    private static SharedPreferences prefs;
    /**
     * Unity ids parsed by loadAndShow from "gameId#placementId"; showNow uses this placement when
     * adLoadedByListener is true.
     */
    public static String unityListenerPlacement = "";
    public static String unityListenerGameId = "";
    /**
     * Unity ids parsed by preload; isPreloaded and the preloaded branch of showNow use this
     * placement.
     */
    public static String unityPlacement = "";
    public static String unityGameId = "";
    /**
     * Placement of the latest loadAndShow, appended to the "seperate" keys by the callbacks; a
     * later call changes the key that callbacks of an earlier ad write to.
     */
    public static String marin;
    /**
     * Placement of the latest preload, used the same way by the preloaded AdMob and Facebook
     * callbacks.
     */
    public static String pascal;
    public static String shownPlacement;
    public static String requestedPlacement;
    /**
     * Chooses inside showNow between the listener ads (true, set by showLoaded) and the preloaded
     * ads (false, set by showPreloaded).
     */
    private static boolean adLoadedByListener;
    /**
     * Request code for the delay screen, parsed in init; onActivityResult calls showNow only when
     * the returned code matches.
     */
    private static int requestCode;
    private static String emptyString;
    /**
     * Text read from "odds" in init and appended to error output.
     */
    private static String errorTag;
    /**
     * Text read from "beans", parsed as the request code when "nationals" is absent.
     */
    private static String defaultRequestCode;
    /**
     * Network names read from preferences in init. facebookNetwork also serves as init's
     * already-done marker, and a networkName matching none of the three falls to the "paranormal"
     * toast branches.
     */
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;


    /**
     * Lowercases only the argument; the stored network names are compared exactly as read, so they
     * must already be lowercase to match. A null argument throws here.
     */
    public static void setNetwork(String network) {

        networkName = network.toLowerCase();

    }

    /**
     * The body runs only while facebookNetwork is null. Because the default passed to getString is
     * non-null, facebookNetwork is set after the first pass, so later calls change nothing,
     * loadAttempts included.
     */
    public static void init(Activity activity) {

        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("ambassador", 0);
            loadAttempts = 0;
            emptyString = "";
            errorTag = prefs.getString("odds", emptyString);
            defaultRequestCode = prefs.getString("beans", emptyString);
            facebookNetwork = prefs.getString("guestbook", emptyString);
            admobNetwork = prefs.getString("denying", emptyString);
            unityNetwork = prefs.getString("unicef", emptyString);
            // Parses "nationals", falling back to the "beans" text. A non-numeric value throws
            // NumberFormatException out of init before dateSeparator is set, while facebookNetwork
            // is already set, so later init calls skip the body.
            requestCode = Integer.parseInt(prefs.getString("nationals", defaultRequestCode));
            // Separator stripped from the java.sql.Date text in every counter key.
            dateSeparator = "-";

        }

    }

    /**
     * Reads today's "udyan" counter for a placement, which showPreloaded and showLoaded increment.
     * java.sql.Date prints yyyy-mm-dd, and removing "-" gives yyyymmdd. For placement "home", the
     * key is "udyan" + yyyymmdd + "home". Each new local day starts a fresh key, so the count
     * reads 0.
     */
    public static long showCount(Activity activity, String placement) {
        String preference = "udyan" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("ambassador", 0);
        return prefs.getLong(preference, 0);

    }

    /**
     * Same daily key scheme as showCount, but for the "seperate" counter that the click,
     * left-application and Unity finish callbacks increment.
     */
    public static long clickCount(Activity activity, String placement) {
        String preference = "seperate" + (new Date(System.currentTimeMillis())).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("ambassador", 0);
        return prefs.getLong(preference, 0);

    }

    /**
     * Counts every call under "mehul" plus placement. It returns true on the first call after
     * skipadcount calls and then every showevery calls, while the "disability" count stays below
     * maxadshow. With skipadcount 2 and showevery 3, calls 3, 6 and 9 return true and all others
     * return false. The "disability" count is only read here.
     */
    public static Boolean isDue(Activity activity, String placement, Long skipadcount, Long showevery, Long maxadshow) {

        Boolean shouldShow = false;
        prefs = activity.getSharedPreferences("ambassador", 0);
        SharedPreferences.Editor editor = prefs.edit();
        String preference = "mehul" + placement;
        Long leftcount = prefs.getLong(preference, 0) + 1L;
        // The count is saved before the check, so calls that return false still advance the
        // schedule.
        editor.putLong(preference, leftcount);
        editor.apply();
        prefs = activity.getSharedPreferences("ambassador", 0);
        String preference1 = "disability" + placement;
        Long rightcount = prefs.getLong(preference1, 0);

        // Short-circuit order matters: the modulo runs only once leftcount exceeds skipadcount,
        // and a showevery of 0 then throws ArithmeticException. Null Long arguments throw on
        // unboxing.
        if (leftcount > skipadcount && (leftcount - skipadcount - 1) % showevery == 0 && (rightcount < maxadshow)) {
            shouldShow = true;
        }
        return shouldShow;
    }

    /**
     * Loads an interstitial and shows it once loaded. AdMob shows through showLoaded, Facebook
     * in onAdLoaded, and Unity in onUnityAdsReady. setNetwork and init must have run first.
     * Otherwise the null networkName or separator throws, and only the catch below reports it.
     */
    public static void loadAndShow(
            String adId,
            Activity activity,
            Long delayAmount,
            String placement) {

        prefs = activity.getSharedPreferences("ambassador", 0);

        try {
            // These fields outlive the call; the AdMob callback below shows through
            // currentActivity, not through the activity argument.
            currentActivity = activity;
            activityContext = activity;
            marin = placement;
            requestedPlacement = placement;
            // isPreloaded treats a count of 0 as nothing having been requested.
            loadAttempts += 1;

            // Only one branch runs per call; a networkName matching no network does nothing in
            // this method.
            if (networkName.equals(admobNetwork)) {

                // Each call replaces the previous listener ad. An earlier ad's callbacks still
                // run, but showNow acts on whatever this field holds.
                admobListenerAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobListenerAd.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobListenerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // destroyAds may null this field before the load ends. In that case nothing
                        // is shown.
                        if (admobListenerAd != null) {
                            // delayAmount and placement are captured from this call, so the delay
                            // and the counters follow the request that created this listener.
                            showLoaded(currentActivity, delayAmount, placement);
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // errorTag is appended to the numeric AdMob error code.
                        System.out.println(errorCode + errorTag);
                        // The "farther" preference turns on toasts for errors throughout this
                        // class; when it is false, errors only reach stdout or Log.
                        if (prefs.getBoolean("farther", false)) {
                            Toast.makeText(activityContext, errorCode + errorTag, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Bumps today's "seperate" counters, which clickCount reads: first for
                        // marin, then for the placement named by the "qudamah" preference.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String preference = "seperate" + date.replace(dateSeparator, emptyString) + marin;
                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        preference = "seperate" + date.replace(dateSeparator, emptyString)
                                + prefs.getString("qudamah", emptyString);
                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        editor.apply();
                        // Re-fetches preferences from currentActivity after the write.
                        prefs = currentActivity.getSharedPreferences("ambassador", 0);

                    }
                });

                admobListenerAd.loadAd(adRequest);

            } else if (networkName.equals(facebookNetwork)) {

                facebookListenerAd = new InterstitialAd(activity, adId);
                facebookListenerAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("farther", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows at once instead of going through showLoaded, so this Facebook path
                        // bumps no "udyan" counter, ignores delayAmount and leaves
                        // adLoadedByListener unchanged.
                        if (facebookListenerAd != null) {
                            facebookListenerAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same click counting as the AdMob leave callback, keyed by marin and the
                        // "qudamah" placement.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String preference = "seperate" + date.replace(dateSeparator, emptyString) + marin;
                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        preference = "seperate" + date.replace(dateSeparator, emptyString)
                                + prefs.getString("qudamah", emptyString);
                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ambassador", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                });
                facebookListenerAd.loadAd();

            } else if (networkName.equals(unityNetwork)) {

                // Unity ids come as "gameId#placementId"
                String[] ids = adId.split("#");
                // Cleared first so that a malformed id leaves no ids from an earlier call.
                unityListenerGameId = "";
                unityListenerPlacement = "";

                // For "123#home", ids is ["123", "home"]. split drops trailing empty parts, so
                // "123#" yields one part and goes to the toast below.
                if (ids.length == 2) {

                    unityListenerGameId = ids[0];
                    unityListenerPlacement = ids[1];

                    // When the placement is already ready, initialize is skipped and this call
                    // shows nothing itself.
                    if (!UnityAds.isReady(unityListenerPlacement)) {
                        UnityAds.initialize(
                                currentActivity, unityListenerGameId, new IUnityAdsListener() {
                                    @Override
                                    public void onUnityAdsReady(String placementId) {
                                        // Only the placement parsed by the latest loadAndShow is
                                        // shown. It shows directly, bypassing showLoaded and with
                                        // it the counters and the delay.
                                        if (placementId.equals(unityListenerPlacement)) {
                                            UnityAds.show(currentActivity, unityListenerPlacement);
                                        }
                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(
                                            String placementId, UnityAds.FinishState finishState) {
                                        // COMPLETED and ERROR both bump the "seperate" counters;
                                        // SKIPPED bumps nothing.
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = (new Date(System.currentTimeMillis())).toString();
                                            String preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + marin;
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + prefs.getString("qudamah", emptyString);
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            editor.apply();
                                            prefs = currentActivity.getSharedPreferences("ambassador", 0);

                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                            // skipped ads are not counted
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = (new Date(System.currentTimeMillis())).toString();
                                            String preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + marin;
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + prefs.getString("qudamah", emptyString);
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            editor.apply();
                                            prefs = currentActivity.getSharedPreferences("ambassador", 0);


                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(
                                            UnityAds.UnityAdsError error, String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("farther", false)) {
                                            Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, prefs.getBoolean("farther", false));
                    }

                } else {
                    // Reached only for a Unity id that did not split into exactly two parts; it
                    // toasts the "paranormal" text.
                    if (prefs.getBoolean("farther", false)) {
                        Toast.makeText(
                                activityContext, prefs.getString("paranormal", emptyString),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are printed and optionally toasted; callers never see them.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("farther", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Preloads an interstitial without showing it. The ad is kept in admobAd, facebookAd or
     * unityPlacement so that isPreloaded can check it and showPreloaded can show it later.
     */
    public static void preload(
            String adId,
            Activity activity,
            String placement) {

        prefs = activity.getSharedPreferences("ambassador", 0);

        try {
            currentActivity = activity;
            activityContext = activity;
            // pascal keys the "seperate" counters of the preloaded AdMob and Facebook callbacks.
            pascal = placement;
            requestedPlacement = placement;

            // Shared with loadAndShow, so isPreloaded's zero check passes once either path has
            // run.
            loadAttempts += 1;

            if (networkName.equals(admobNetwork)) {

                // Replaces any earlier preloaded ad, so isPreloaded and showPreloaded act on the
                // newest one.
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    // Left empty so nothing shows on load; isPreloaded polls isLoaded instead.
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Unlike loadAndShow, failures here go to Log under the "typed" tag.
                        Log.e("typed", errorCode + errorTag);
                        if (prefs.getBoolean("farther", false)) {
                            Toast.makeText(activityContext, errorCode + errorTag, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Same leave counting as in loadAndShow, but keyed by pascal, the
                        // placement of the latest preload.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String preference = "seperate" + date.replace(dateSeparator, emptyString)
                                + pascal;

                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        preference = "seperate" + date.replace(dateSeparator, emptyString)
                                + prefs.getString("qudamah", emptyString);
                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ambassador", 0);

                    }
                });

                admobAd.loadAd(adRequest);

            } else if (networkName.equals(facebookNetwork)) {

                // Replaces any earlier preloaded Facebook ad.
                facebookAd = new InterstitialAd(activity, adId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("typed", adError.getErrorMessage() + errorTag);
                        if (prefs.getBoolean("farther", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Left empty; readiness is read through isAdLoaded in isPreloaded.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Click counting keyed by pascal and the "qudamah" placement.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = (new Date(System.currentTimeMillis())).toString();
                        String preference = "seperate" + date.replace(dateSeparator, emptyString)
                                + pascal;
                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        preference = "seperate" + date.replace(dateSeparator, emptyString)
                                + prefs.getString("qudamah", emptyString);
                        editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ambassador", 0);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                facebookAd.loadAd();
            } else if (networkName.equals(unityNetwork)) {

                // Unity ids come as "gameId#placementId"
                String[] ids = adId.split("#");
                // Cleared first so a malformed id leaves no ids from an earlier preload.
                unityGameId = "";
                unityPlacement = "";

                if (ids.length == 2) {

                    unityGameId = ids[0];
                    unityPlacement = ids[1];

                    // If the placement is already ready, initialize is skipped and the ready
                    // placement stays available to isPreloaded.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(
                                currentActivity, unityGameId, new IUnityAdsListener() {
                                    // Left empty so preloading never shows; isPreloaded polls
                                    // UnityAds.isReady instead.
                                    @Override
                                    public void onUnityAdsReady(String placementId) {

                                    }

                                    @Override
                                    public void onUnityAdsStart(String placementId) {
                                    }

                                    @Override
                                    public void onUnityAdsFinish(
                                            String placementId, UnityAds.FinishState finishState) {
                                        if (finishState == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = (new Date(System.currentTimeMillis())).toString();
                                            // Unity finish counts in this path are keyed by marin,
                                            // the placement last passed to loadAndShow.
                                            String preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + marin;
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + prefs.getString("qudamah", emptyString);
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            editor.apply();
                                            prefs = currentActivity.getSharedPreferences("ambassador", 0);

                                        } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                            // skipped ads are not counted
                                        } else if (finishState == UnityAds.FinishState.ERROR) {
                                            // ERROR bumps the same counters as COMPLETED.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            String date = (new Date(System.currentTimeMillis())).toString();
                                            String preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + marin;
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            preference = "seperate" + date.replace(dateSeparator, emptyString)
                                                    + prefs.getString("qudamah", emptyString);
                                            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
                                            editor.apply();
                                            prefs = currentActivity.getSharedPreferences("ambassador", 0);


                                        }
                                    }

                                    @Override
                                    public void onUnityAdsError(
                                            UnityAds.UnityAdsError error, String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("farther", false)) {
                                            Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, prefs.getBoolean("farther", false));
                    }

                }
            } else {
                // Here "paranormal" is toasted when networkName matches none of the networks,
                // whereas loadAndShow uses it for a malformed Unity id and stays silent for an
                // unknown network.
                if (prefs.getBoolean("farther", false)) {
                    Toast.makeText(
                            activityContext, activityContext.getSharedPreferences
                            ("ambassador", 0).getString("paranormal", emptyString),
                            Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Exceptions are printed and logged with errorTag, and never rethrown.
            Log.e("typed", e.getMessage() + errorTag);
            if (prefs.getBoolean("farther", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Returns true only when the ad that preload loaded is ready and the caller is the same
     * activity class that requested it. Classes are compared by local class name. Every failure or
     * exception returns false.
     */
    public static boolean isPreloaded(Activity activity) {

        // The null checks come first because the class-name comparison below dereferences both
        // activities.
        if (currentActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("ambassador", 0);

        // Compares getLocalClassName, so a different instance of the same activity class still
        // passes.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {

            // Zero means no load or preload has run since init.
            if (loadAttempts == 0) {
                return false;
            } else if (networkName.equals(admobNetwork)) {
                if (admobAd == null) {
                    return false;
                } else {
                    // isLoaded is true only once the preloaded request has finished loading.
                    return admobAd.isLoaded();
                }
            } else if (networkName.equals(facebookNetwork)) {
                if (facebookAd == null) {
                    return false;
                } else {
                    return facebookAd.isAdLoaded();
                }
            } else if (networkName.equals(unityNetwork)) {
                // Clears the ids stored by loadAndShow. Only the preloaded unityPlacement is
                // checked.
                unityListenerGameId = "";
                unityListenerPlacement = "";
                return UnityAds.isReady(unityPlacement);

            } else {
                // For an unknown network this gives an optional "paranormal" toast and returns
                // false.
                if (prefs.getBoolean("farther", false)) {
                    Toast.makeText(activity, prefs.getString("paranormal", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }

        } catch (Exception e) {
            // Exceptions, such as one from a null networkName, become false.
            Log.e("typed", e.getMessage() + errorTag);
            if (prefs.getBoolean("farther", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;

        }
    }

    /**
     * Shows the ad that preload loaded. This flag tells showNow to pick the preloaded objects. If
     * the calling activity class differs from the requesting one, only the "oxygen" text is
     * toasted, and nothing is counted or shown. A null currentActivity throws into the catch.
     */
    public static void showPreloaded(Activity activity, long delayAmount, String placement) {

        prefs = activity.getSharedPreferences("ambassador", 0);
        // Set before the try, so even an early return leaves showNow pointed at the preloaded ads.
        adLoadedByListener = false;
        try {

            storedActivity = activity;
            applicationContext = activity.getApplicationContext();
            // A class mismatch returns before any counter moves.
            if (!currentActivity.getLocalClassName().equals(storedActivity.getLocalClassName())) {

                if (prefs.getBoolean("farther", false)) {
                    Toast.makeText(
                            applicationContext, prefs.getString("oxygen", emptyString),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }

            shownPlacement = placement;

            // Bumps today's "udyan" counters, read by showCount, for the placement and for the
            // "qudamah" key.
            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            String preference = "udyan" + date.replace(dateSeparator, emptyString) + placement;
            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
            preference = "udyan" + date.replace(dateSeparator, emptyString)
                    + prefs.getString("qudamah", emptyString);
            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
            editor.apply();
            // Re-fetched so that the reads below come from the instance fetched after the counter
            // write.
            prefs = activity.getSharedPreferences("ambassador", 0);

            // A nonzero delay starts debugging for a result and passes the delay and the "punch"
            // text. onActivityResult then shows the ad on RESULT_OK. Zero shows it at once.
            if (delayAmount != 0) {
                Intent newIntent = new Intent(applicationContext, debugging.class);
                newIntent.putExtra("injustice", delayAmount);
                newIntent.putExtra("punch", prefs.getString("punch", emptyString));
                // Nothing here waits for the result; the ad shows only if onActivityResult is
                // later called with requestCode and RESULT_OK.
                storedActivity.startActivityForResult(newIntent, requestCode);
            } else {
                // With zero delay, the ad is shown within this call.
                showNow();

            }

        } catch (Exception e) {
            // Exceptions are logged with errorTag and optionally toasted, never rethrown.
            Log.e("typed", e.getMessage() + errorTag);
            if (prefs.getBoolean("farther", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Show step for loadAndShow's ads. It sets the flag so that showNow uses admobListenerAd,
     * facebookListenerAd or unityListenerPlacement. Unlike showPreloaded, it starts the delay from
     * currentActivity and does no activity check.
     */
    public static void showLoaded(Activity activity, long delayAmount, String placement) {

        prefs = activity.getSharedPreferences("ambassador", 0);
        // Set before the try, so showNow picks the listener ads even if a later step throws.
        adLoadedByListener = true;

        try {

            shownPlacement = placement;

            // Same "udyan" counting as in showPreloaded, for the placement and the "qudamah"
            // placement.
            SharedPreferences.Editor editor = prefs.edit();
            String date = (new Date(System.currentTimeMillis())).toString();
            String preference = "udyan" + date.replace(dateSeparator, emptyString) + placement;
            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
            preference = "udyan" + date.replace(dateSeparator, emptyString)
                    + prefs.getString("qudamah", emptyString);
            editor.putLong(preference, prefs.getLong(preference, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("ambassador", 0);

            if (delayAmount != 0) {
                // Stores the "acquire" text under "splinter" before the delay screen. showNow later
                // overwrites it with "colleges".
                prefs.edit().putString("splinter", prefs.getString("acquire", emptyString)).apply();

                // The intent is built from activityContext and started from currentActivity, both
                // from the latest load, not from the activity argument.
                Intent newIntent = new Intent(activityContext, debugging.class);
                newIntent.putExtra("injustice", delayAmount);
                newIntent.putExtra("punch", prefs.getString("punch", emptyString));
                currentActivity.startActivityForResult(newIntent, requestCode);
            } else {
                showNow();

            }

        } catch (Exception e) {

            // Errors here are only toasted, never printed or logged.
            if (prefs.getBoolean("farther", false)) {
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    public static void destroyAds(Activity activity) {

        try {

            // A null networkName skips everything instead of throwing.
            if (networkName != null) {

                if (networkName.equals(admobNetwork)) {

                    // AdMob ads are only dropped. Nulling admobListenerAd makes a pending
                    // onAdLoaded skip its show, and nulling admobAd makes isPreloaded return
                    // false.
                    if (admobAd != null) {
                        admobAd = null;
                    }
                    if (admobListenerAd != null) {
                        admobListenerAd = null;
                    }

                } else if (networkName.equals(facebookNetwork)) {
                    // Facebook ads are destroyed, but the fields keep their references.
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookListenerAd != null) {
                        facebookListenerAd.destroy();
                    }
                } else if (!networkName.equals(unityNetwork)) {
                    if (prefs.getBoolean("farther", false)) {
                        Toast.makeText(
                                activity, prefs.getString("paranormal", emptyString),
                                Toast.LENGTH_LONG).show();
                    }
                }

            }

        } catch (Exception e) {
            Log.e("typed", e.getMessage());
            if (prefs.getBoolean("farther", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * readIntent is ignored, and a result other than RESULT_OK shows nothing.
     */
    static void onActivityResult(int readCode, int resultCode, Intent readIntent) {

        if (readCode == requestCode && resultCode == Activity.RESULT_OK) {
            showNow();
        }

    }

    /**
     * The ad object is chosen by adLoadedByListener, so the flag must come from the matching
     * showLoaded or showPreloaded call. It writes the "colleges" text under "splinter" before each
     * show. This uses whatever prefs instance was fetched last.
     */
    static void showNow() {

        try {

            // The "colleges" text is read once and stored under "splinter" just before a show,
            // replacing the "acquire" text that showLoaded may have stored there.
            String placement = prefs.getString("colleges", emptyString);

            if (networkName.equals(admobNetwork)) {

                // true means the ad came from loadAndShow through showLoaded; false means it came
                // through showPreloaded.
                if (adLoadedByListener == true) {

                    // A null ad, as after destroyAds, skips both the write and the show.
                    if (admobListenerAd != null) {
                        prefs.edit().putString("splinter", placement).apply();
                        admobListenerAd.show();
                    }

                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("splinter", placement).apply();
                        admobAd.show();
                    }

                }

            } else if (networkName.equals(facebookNetwork)) {

                if (adLoadedByListener == true) {

                    if (facebookListenerAd != null) {
                        prefs.edit().putString("splinter", placement).apply();
                        facebookListenerAd.show();
                    }

                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("splinter", placement).apply();
                        facebookAd.show();
                    }

                }

            } else if (networkName.equals(unityNetwork)) {

                if (adLoadedByListener == true) {

                    // The Unity branches write "splinter" and call show with no null or readiness
                    // check, always in currentActivity.
                    prefs.edit().putString("splinter", placement).apply();
                    UnityAds.show(currentActivity, unityListenerPlacement);

                } else {

                    prefs.edit().putString("splinter", placement).apply();
                    UnityAds.show(currentActivity, unityPlacement);

                }

            } else {
                // An unknown network gets the optional "paranormal" toast.
                if (prefs.getBoolean("farther", false)) {
                    Toast.makeText(
                            applicationContext, prefs.getString("paranormal", emptyString),
                            Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // Failures are logged and optionally toasted with applicationContext, the context
            // stored by showPreloaded.
            Log.e("typed", e.getMessage());
            if (prefs.getBoolean("farther", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

}
