package com.intelec.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the private IntelecAds ad library, which no registry serves. It shows no ad and
 * uses no network: each call only logs what was asked for, with its ids or tag.
 */
public class IntelecAds {
    static final String TAG = "IntelecAds";

    public static void inicializar(Activity act, String banner, String interstitial) {
        Log.i(TAG, "inicializar banner=" + banner + " interstitial=" + interstitial);
    }

    public static void cargarInterstitial(Activity act) {
        Log.i(TAG, "cargarInterstitial");
    }

    public static void mostrarInterstitial(Activity act, String tag) {
        Log.i(TAG, "mostrarInterstitial " + tag);
    }

    public static void cargarBanner(Activity act, String tag) {
        Log.i(TAG, "cargarBanner " + tag);
    }

    public static void cargarAppDia(Activity act, String tag) {
        Log.i(TAG, "cargarAppDia " + tag);
    }

    public static void cargarAppWall(Activity act, String tag) {
        Log.i(TAG, "cargarAppWall " + tag);
    }
}
