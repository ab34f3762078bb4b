/*
 * Shared static state plus wrappers around the IntelecAds library and Google Analytics. Each ad
 * method stores the calling activity in the static activity field. Unless the static inicializado
 * flag is already set, it initializes IntelecAds with the two AdMob unit ids. It then requests one
 * kind of ad by its tag. Because the flags and timestamp are static, every Common instance sees
 * the same initialization and interstitial timing. analytics() must run before eventoAnalytics(),
 * since it creates the tracker that eventoAnalytics() uses.
 */
package com.bravoro.twinprincess;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.intelec.ads.IntelecAds;

public class Common {
	/**
	 * Tracking id that analytics() passes to newTracker.
	 */
	static String codigoGA = "UA-00000000-0";

	public static boolean inicializado = false;
	/**
	 * Wall-clock millis when the last interstitial was requested. Starting at 0 lets the first
	 * request through.
	 */
	static long ultimoInterstitial = 0;
	/**
	 * Minimum gap between interstitials, in milliseconds: one minute.
	 */
	public final static int TIEMPO_ENTRE_INTERSTITIALS = 60000;
	public static Tracker tracker;
	public static GoogleAnalytics analytics;
	public static Activity activity = null;
	public static Activity contextoThread;

	LinearLayout bannerWrapper;
	boolean interston = false;
	boolean ismenu = false;

	public static final String tagNuestroBanner = "BANNER_TAG_PLACEHOLDER";
	public static final String tagNuestroInterstitial = "INTERSTITIAL_TAG_PLACEHOLDER";
	public static final String tagAppWall = "APP_WALL_TAG_PLACEHOLDER";
	public static final String tagAppDia = "APP_DAY_TAG_PLACEHOLDER";

	String bannerAdmob = "ca-app-pub-0000000000000000/0000000000";
	String interstitialAdmob = "ca-app-pub-0000000000000000/0000000001";

	public static void analytics(Activity act) {
		analytics = GoogleAnalytics.getInstance(act);
		// Google Analytics takes this period in seconds, so queued hits are sent every 30 minutes.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(codigoGA);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	/**
	 * tracker stays null until analytics() has run, so calling this first throws a
	 * NullPointerException.
	 */
	public static void eventoAnalytics(String act, String win, long p) {
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory(act)
				.setAction(win)
				.setValue(p)
				.build());
	}

	/**
	 * Unlike the other methods, this does not check inicializado. It always initializes and also
	 * preloads an interstitial.
	 */
	public void inicializar(Activity act) {
		activity = act;
		IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
		IntelecAds.cargarInterstitial(act);
		inicializado = true;
	}

	public void cargarAppDay(Activity act) {
		activity = act;
		if (!inicializado)
			IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
		inicializado = true;

		IntelecAds.cargarAppDia(act, tagAppDia);
	}

	public void cargarBannerOp(Activity act) {
		activity = act;
		if (!inicializado) {
			IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
			inicializado = true;
		}
		IntelecAds.cargarBanner(act, tagNuestroBanner);
	}

	public void cargarInterstitialOp(Activity act) {
		try {
			activity = act;
			// For example, if the last request was at 100000 ms, a call at 130000 gives 30000,
			// which is below 60000 and is skipped. A call at 160000 passes.
			if ((System.currentTimeMillis() - ultimoInterstitial) >= TIEMPO_ENTRE_INTERSTITIALS) {
				// The time is stamped before showing, so a show that throws still uses up the
				// one-minute window.
				ultimoInterstitial = System.currentTimeMillis();
				interston = true;

				if (!inicializado) {
					IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
					inicializado = true;
				}
				IntelecAds.mostrarInterstitial(act, tagNuestroInterstitial);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so a caller never sees an exception from this
			// method.
			Log.d("", "aaa: " + e.toString());
		}
	}

	public void cargarMasApps(Activity act) {
		activity = act;
		if (!inicializado)
			IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
		inicializado = true;
		IntelecAds.cargarAppWall(act, tagAppWall);
	}

}
