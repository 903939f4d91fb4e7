/*
 * Stand-in for the Unity Ads SDK, an ad service not rebuilt here. Once a game is initialized, it
 * fills each placement that was asked about with isReady, and reports it ready to the game's
 * listeners on the main looper; show() logs the ad it shows and reports its start. A new game id
 * starts a new game.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR }

    private static String gameId;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String game, IUnityAdsListener listener, boolean testMode) {
        if (!game.equals(gameId)) {
            gameId = game;
            listeners.clear();
            ready.clear();
        }
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : new ArrayList<>(asked)) {
                    if (!ready.add(placementId)) continue;
                    for (IUnityAdsListener each : new ArrayList<>(listeners)) each.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) return;
        asked.remove(placementId);
        Log.i("UnityAds", "interstitial shown: " + placementId);
        for (IUnityAdsListener each : new ArrayList<>(listeners)) each.onUnityAdsStart(placementId);
    }
}
