/*
 * A LinearLayout that measures itself as a square whose side is the smaller of the two sizes its
 * parent offers.
 */
package com.garbevan.animalquiz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLayoutHorisontal extends LinearLayout {
    public SquareLayoutHorisontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayoutHorisontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayoutHorisontal(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        final int size = width>height?height:width;
        setMeasuredDimension(size, size);
        // Passes the same spec for both axes so children are laid out inside the square. For
        // example, 500 wide by 900 high gives 500 and passes the width spec twice.
        super.onMeasure(width > height ? heightMeasureSpec : widthMeasureSpec, width > height ? heightMeasureSpec : widthMeasureSpec);
    }
}
