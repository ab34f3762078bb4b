package com.bravoro.twinprincess;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows a countdown in a TextView, one number per second, and tells the listener when it reaches
 * zero.
 */
public class CuentaAtras {
    private boolean kill = false;
    /**
     * Interface used to get notified when the count down ends
     */
    public static interface CountDownListener {
        public void onCountDownEnd(CuentaAtras cuentaAtras);
    }

    Context mContext;
    private boolean vibrar;

    private Animation mAnimation;

    private CountDownListener mListener;

    private Handler mHandler = new Handler();

    private int mStartCount;
    private int mCurrentCount;

    private TextView mTextView;

    private final Runnable mCountDown = new Runnable() {
        public void run() {
            // While countdown is false, each posted step does nothing and is not re-posted, so
            // paused seconds are lost rather than delayed.
            if (VariablesGlobales.countdown) {
                if (mCurrentCount > 0) {
                    mTextView.setText("" + mCurrentCount);

                    mTextView.startAnimation(mAnimation);

                    // Vibrates 200 ms on each of the last five numbers (5 to 1), only while not
                    // cancelled and with vibration enabled.
                    if (mCurrentCount <= 5 && vibrar && VariablesGlobales.vibracion)
                        ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                    mCurrentCount--;
                } else {
                    mTextView.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onCountDownEnd(CuentaAtras.this);
                    }
                }
            }

        }
    };

    int aumento = 3;

    public void setAumento(int aumento) {
        this.aumento = aumento;
    }

    public int getmCurrentCount() {
        return mCurrentCount;
    }

    /**
     * Adds aumento seconds, capped at mStartCount, then restarts from the result. Example: start
     * 10, current 4, aumento 3 gives 7, and 7 becomes the new cap for later calls.
     */
    public void masTiempo() {
        mCurrentCount += aumento;
        mCurrentCount = Math.min(mStartCount, mCurrentCount);
        setStartCount(mCurrentCount);
        cancel();
        start();
    }

    public CuentaAtras(AutoText textView, int startCount, Context context, boolean largo) {
        mTextView = textView;
        mStartCount = startCount;
        mContext = context;

        mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(1000);
    }

    public void start() {

        // Drops the steps of an earlier start, so the count never falls twice as fast.
        mHandler.removeCallbacksAndMessages(null);
        vibrar = true;
        kill = false;
        mTextView.setText("" + mStartCount);
        mTextView.setVisibility(View.VISIBLE);
        mCurrentCount = mStartCount;
        // Posts mStartCount + 1 steps: mStartCount numbers, then a final step that hides the view.
        // Example: 3 shows 3, 2, 1 at 0, 1 and 2 s, and ends at 3 s.
        mHandler.post(mCountDown);
        for (int i = 1; i <= mStartCount; i++)
            mHandler.postDelayed(mCountDown, i * 1000);
    }

    public void cancel() {
        // Drops every pending step, so the listener cannot fire after a cancel.
        mHandler.removeCallbacksAndMessages(null);
        vibrar = false;
        mTextView.setText("");
        mTextView.setVisibility(View.GONE);
        kill = true;
    }

    /**
     * Sets an animation that will be used between every number of the timer;
     *
     * @param animation to be used
     */
    public void setAnimation(Animation animation) {
        mAnimation = animation;
        // A zero-length animation would not show, so it falls back to 1000 ms, one step interval.
        if (mAnimation.getDuration() == 0) {
            mAnimation.setDuration(1000);
        }
    }

    /**
     * Returns the animation used in every step of the countdown timer
     *
     * @return animation
     */
    public Animation getAnimation() {
        return mAnimation;
    }

    public void setStartCount(int startCount) {
        this.mStartCount = startCount;
    }

    public int getStartCount() {
        return mStartCount;
    }

    /**
     * Set the listener to be notified when the count down ends.
     * Only one listener can be associated
     *
     * @param listener the listener
     */
    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }
}
