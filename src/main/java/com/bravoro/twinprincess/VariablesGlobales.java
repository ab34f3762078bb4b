/*
 * Static flags shared across screens: sound, vibration, countdown, arcade level.
 */
package com.bravoro.twinprincess;

public class VariablesGlobales {

    public static boolean musica;
    public static boolean vibracion;
    public static boolean countdown = true;
    public static int nivelArcade;
}
