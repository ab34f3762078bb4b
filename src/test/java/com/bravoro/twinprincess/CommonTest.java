package com.bravoro.twinprincess;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonTest extends Steps {

    static int interstitials() {
        return logged("IntelecAds").split("mostrarInterstitial", -1).length - 1;
    }

    @Test
    public void interstitialShowsAtMostOnceAMinute() {
        Splash menu = splash();
        Common ads = new Common();
        ads.cargarInterstitialOp(menu);
        ads.cargarInterstitialOp(menu);
        assertEquals(1, interstitials());
        // The last one moved back to almost a minute ago, then past it (the wall clock is real).
        Common.ultimoInterstitial -= Common.TIEMPO_ENTRE_INTERSTITIALS - 5000;
        new Common().cargarInterstitialOp(menu);
        assertEquals(1, interstitials());
        Common.ultimoInterstitial -= 5000;
        ads.cargarInterstitialOp(menu);
        assertEquals(2, interstitials());
    }
}
