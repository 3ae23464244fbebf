/*
 * A FrameLayout that measures itself as a square whose side is the smaller of the two offered
 * sizes.
 */
package com.garbevan.animalquiz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareLayout extends FrameLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // When width equals height, width is used.
        final int size = width>height?height:width;
        setMeasuredDimension(size, size);
        // Passes the smaller dimension's spec for both axes. For example, 1080 wide by 600 high
        // passes the height spec twice, so children are measured within 600 by 600.
        super.onMeasure(width > height ? heightMeasureSpec : widthMeasureSpec, width > height ? heightMeasureSpec : widthMeasureSpec);
    }
}
