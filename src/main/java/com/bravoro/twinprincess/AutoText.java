package com.bravoro.twinprincess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the Arcade screen: its timer, score and end texts. Layouts inflate it.
 */
public class AutoText extends TextView {

    public AutoText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
