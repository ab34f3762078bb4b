package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics library of Google Play services, which no registry here serves. It
 * hands out trackers that log their hits; nothing is sent anywhere.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /** Hits are only logged, so there is no queue to dispatch. */
    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
