/*
 * A TextView whose text shrinks one pixel at a time from a stored full size until its wrapped
 * layout fits the view. The fit reruns for each text set through setTextAutoSize and on each real
 * size change.
 */
package com.garbevan.animalquiz;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text from the full size until it fits the view, down to
 * MIN_SIZE_SP.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_SIZE_SP = 8;
    /**
     * Full size in pixels. Each fit starts from it, so the text can grow back when more space
     * appears.
     */
    private float fullSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullSize = getTextSize();
    }

    public void setTextSizeFull(int size, float density) {
        // For example, size 20 at density 2.0 gives 40 px.
        fullSize = size * density;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fullSize);
    }

    public void setTextAutoSize(CharSequence text) {
        setText(text);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh)
            fitText();
    }

    // Lowers the size from fullSize until the wrapped text fits the width, height and max lines.
    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        float size = fullSize;
        // Before layout the width or height is 0, so the size just resets to fullSize.
        if (width > 0 && height > 0) {
            float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_SIZE_SP,
                    getResources().getDisplayMetrics());
            CharSequence text = getText();
            TextPaint paint = new TextPaint(getPaint());
            // A non-positive limit counts as no line limit.
            int maxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
            while (size > minSize) {
                paint.setTextSize(size);
                StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                        getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
                if (layout.getHeight() <= height && layout.getLineCount() <= maxLines)
                    break;
                // The clamp ends the loop at minSize, which is kept even if the text still
                // overflows. For example, 8 sp at a scaled density of 2 is 16 px.
                size = Math.max(minSize, size - 1);
            }
        }
        if (size != getTextSize())
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
