/*
 * A plain SeekBar subclass with the three usual view constructors, each passing its arguments
 * straight on; it adds no behaviour of its own.
 */
package com.garbevan.animalquiz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class HorisontalSeekBar extends SeekBar {
    public HorisontalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorisontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorisontalSeekBar(Context context) {
        super(context);
    }
}
