/*
 * Plays sound effects and looping background music through static MediaPlayers shared by the whole
 * app. Effects rotate through a fixed ring of players, while music uses one player that restarts
 * itself on completion. Both are gated by VariablesGlobales.musica and an "audio" flag in the
 * preferences file named after the package. Activities report onResume and onPause to keep a
 * count. playMusicService starts this class as a service, and its onStartCommand launches a
 * watcher thread. That thread polls the count every 100 ms and shuts the music and the service
 * down when no activity stays resumed.
 */
package com.bravoro.twinprincess;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class Sonidos extends Service {
    /**
     * Size of the effect ring: at most five effects can sound at once.
     */
    private static final int NUM_SONIDOS = 5;
    /**
     * Slot used by the last effect. It is advanced before use, so the first effect lands in slot
     * 1.
     */
    private static int indice = 0;
    private static MediaPlayer sonidos[] = new MediaPlayer[NUM_SONIDOS];
    private static MediaPlayer musica = new MediaPlayer();
    private static MediaPlayer musicaServicio = new MediaPlayer();

    private static Context contextoMusica;
    /**
     * Track replayed on completion and by the service start. It stays 0 until playMusic runs with
     * music enabled.
     */
    private static int id_musica;
    // Read by the watcher thread, so volatile.
    private static volatile int activities = 0;
    /**
     * Set after one check that found no resumed activity. A second such check stops everything.
     */
    public static volatile boolean comprobacion = false;
    public static volatile Intent servicio;
    public static volatile boolean running = true;

    public static void reproducir(int id_audio, Context c) {

        SharedPreferences sp = c.getSharedPreferences(c.getPackageName(), MODE_PRIVATE);
        if (VariablesGlobales.musica && sp.getBoolean("audio", true)) {
            try {
                // Wraps the ring. With indice at 4, the increment gives 5, which is above 4, so it
                // resets to 0.
                if (++indice > NUM_SONIDOS - 1)
                    indice = 0;

                // The previous player in the slot is released before reuse, so a sixth effect cuts
                // off the one five calls earlier.
                if (sonidos[indice] != null) {
                    sonidos[indice].release();
                }

                // MediaPlayer.create returns null when it fails. start then throws, and the empty
                // catch drops that effect.
                sonidos[indice] = MediaPlayer.create(c, id_audio);
                sonidos[indice].start();
            } catch (Exception e) {
            }
        }
    }

    public static void playMusic(Context c, int id_m) {
        SharedPreferences sp = c.getSharedPreferences(c.getPackageName(), MODE_PRIVATE);
        if (VariablesGlobales.musica) {
            id_musica = id_m;
            Log.d("", "aaa: Play");
            if (sp.getBoolean("audio", true)) {
                try {
                    contextoMusica = c;

                    // Releasing before recreating keeps a single music player alive at a time.
                    if (musica != null) {
                        musica.release();
                    }

                    musica = MediaPlayer.create(c, id_musica);
                    musica.start();

                    // Looping works by building a fresh player from the saved context and track id
                    // whenever the current one finishes.
                    musica.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playMusic(contextoMusica, id_musica);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    public static void stopMusic() {
        try {
            Log.d("", "aaa: Stop");
            // The player is only stopped here, not released. The next playMusic call releases it.
            musica.stop();
        } catch (Exception e) {
        }
    }

    public static void pararTodo() {
        stopMusic();

        // Slots never used are still null, so their stop throws and the catch skips them.
        for (int i = 0; i < NUM_SONIDOS; i++) {
            try {
                sonidos[i].stop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The count stays correct only if every onResume is paired with an onPause.
     */
    public static void onResume() {
        activities++;
    }

    public static void onPause(Activity activity) {
        activities--;
    }

    public static void playMusicService(Activity activity) {
        // servicio is non-null while a service is running, so repeat calls do nothing until the
        // watcher clears it.
        if (servicio == null) {
            servicio = new Intent(activity, Sonidos.class);
            activity.startService(servicio);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Restarts whatever track playMusic last stored.
        playMusic(this.getApplicationContext(), id_musica);
        running = true;

        // Stops the music and the service once no activity has been resumed for two consecutive checks
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // Two checks about 100 ms apart are needed. When one activity pauses and the
                    // next resumes within that gap, the count recovers and the first branch's flag
                    // is reset below.
                    if (activities <= 0 && !comprobacion) {
                        comprobacion = true;
                    } else if (activities <= 0 && comprobacion) {
                        stopMusic();
                        try {
                            stopService(servicio);
                        } catch (Exception e) {
                        }
                        // running is cleared before servicio, so a service started again after
                        // this sets it anew, and this watcher ends here whatever it then holds.
                        running = false;
                        servicio = null;
                        break;
                    } else {
                        // Any positive count clears the pending check.
                        comprobacion = false;
                    }

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    Log.d("", "aaa: " + activities);
                }

            }
        });
        t.start();

        // START_STICKY asks Android to recreate the service if the system kills it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
