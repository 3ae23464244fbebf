/*
 * Declares what a scratchable overlay view offers callers: reset, overlay given as a bitmap,
 * drawable or colour, scratch toggling, reveal size, anti-aliasing, scratched-ratio queries,
 * scratch-all, a WScratchView.OnScratchCallback and background clicks.
 */
package com.garbevan.animalquiz;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
    void resetView();

    void setScratchBitmap(Bitmap bitmap);

    void setScratchDrawable(Drawable drawable);

    void setOverlayColor(int color);

    void setScratchable(boolean enable);

    boolean isScratchable();

    void setRevealSize(int size);

    void setAntiAlias(boolean antiAlias);

    float getScratchedRatio();

    float getScratchedRatio(int expectPixelsFactor);

    void setScratchAll(boolean scratchAll);

    void setOnScratchCallback(WScratchView.OnScratchCallback onScratchCallback);

    void setBackgroundClickable(boolean backgroundClickable);
}
