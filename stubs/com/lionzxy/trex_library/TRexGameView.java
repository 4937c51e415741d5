/*
 * Stand-in for the T-Rex game view (a game, not served here): a plain solid placeholder.
 */
package com.lionzxy.trex_library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class TRexGameView extends View {
    public TRexGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x9E, 0xC9, 0x8E));
    }
}
