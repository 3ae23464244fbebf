/*
 * Draws a cover, either a drawable or a solid colour, on its own layer and clears it along finger
 * strokes with a round stroke revealSize wide. Each touch-down starts a stroke, kept both as
 * points for counting and as a Path for drawing, so the two lists grow together. The cleared share
 * comes from a grid built lazily from the points and then updated point by point. The grid is
 * dropped on reset or a new reveal size, and rebuilt when the view size changes. Strokes can be
 * saved to text and restored from it.
 */
package com.garbevan.animalquiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A cover drawn over the views below that the finger clears, revealSize wide. The cleared share
 * is counted on a GRID x GRID grid of cells from the recorded strokes: a cell counts as cleared
 * when its centre lies within revealSize/2 of a stroke. Points are in view pixels.
 */
public class WScratchView extends View implements IWScratchView {
    /**
     * Cells per side, so the share is always counted over 10,000 cells whatever the view size.
     */
    private static final int GRID = 100;
    private static final float DEFAULT_REVEAL_DP = 30;

    public interface OnScratchCallback {
        void onScratch(float percent);

        void onDetach(boolean fingerDetach);
    }

    /**
     * Index-aligned with paths: stroke i holds the points of path i.
     */
    private final List<List<CanvasPoint>> strokes = new ArrayList<>();
    private final List<Path> paths = new ArrayList<>();
    private final Paint clearPaint = new Paint();
    private Drawable scratchDrawable;
    private int overlayColor = 0xFFC0C0C0;
    private int revealSize;
    private boolean scratchable = true;
    private boolean scratchAll = false;
    private boolean backgroundClickable = false;
    private OnScratchCallback onScratchCallback;
    // Cleared cells, built from the strokes for the current size; null until needed.
    private boolean[] grid;
    private int gridWidth;
    private int gridHeight;

    public WScratchView(Context context) {
        super(context);
        // Default of 30 dp in pixels, for example 60 at density 2.
        revealSize = (int) (DEFAULT_REVEAL_DP * getResources().getDisplayMetrics().density);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeWidth(revealSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When all is scratched, no cover is drawn at all.
        if (scratchAll)
            return;
        // The strokes clear only this layer, not what lies below the view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
            scratchDrawable.draw(canvas);
        } else {
            canvas.drawColor(overlayColor);
        }
        for (Path path : paths)
            canvas.drawPath(path, clearPaint);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not scratchable, the touch is consumed unless the background is clickable;
        // returning false then lets the touch reach the views below.
        if (!scratchable || !isEnabled())
            return !backgroundClickable;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokes.add(new ArrayList<CanvasPoint>());
                paths.add(new Path());
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down since the last reset has no stroke to extend, so it is
                // consumed and dropped.
                if (strokes.isEmpty())
                    return true;
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel add no point and skip the redraw. The callback learns whether the
                // finger lifted (true) or the gesture was cancelled (false).
                if (onScratchCallback != null)
                    onScratchCallback.onDetach(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (onScratchCallback != null)
                    onScratchCallback.onDetach(false);
                return true;
            default:
                return true;
        }
        invalidate();
        if (onScratchCallback != null)
            onScratchCallback.onScratch(getScratchedRatio() * 100);
        return true;
    }

    // Adds a point to the last stroke, its path and, when built, the grid.
    private void addPoint(float x, float y) {
        List<CanvasPoint> stroke = strokes.get(strokes.size() - 1);
        Path path = paths.get(paths.size() - 1);
        CanvasPoint last = stroke.isEmpty() ? null : stroke.get(stroke.size() - 1);
        stroke.add(new CanvasPoint(x, y));
        // A first point draws a zero-length line so the round cap clears a dot. It is also marked
        // against itself, so its disc of cells counts.
        if (last == null) {
            path.moveTo(x, y);
            path.lineTo(x, y);
            last = new CanvasPoint(x, y);
        } else {
            path.lineTo(x, y);
        }
        // With no grid yet, the point is counted later, when buildGrid walks all strokes.
        if (grid != null)
            markSegment(last.float_x, last.float_y, x, y);
    }

    // Builds the grid for the current size from all strokes.
    private void buildGrid() {
        gridWidth = getWidth();
        gridHeight = getHeight();
        grid = new boolean[GRID * GRID];
        for (List<CanvasPoint> stroke : strokes) {
            for (int i = 0; i < stroke.size(); i++) {
                // When i is 0, the first point is paired with itself, giving the same single-point
                // disc that addPoint marks.
                CanvasPoint a = stroke.get(i == 0 ? 0 : i - 1);
                CanvasPoint b = stroke.get(i);
                markSegment(a.float_x, a.float_y, b.float_x, b.float_y);
            }
        }
    }

    // Marks the cells whose centre lies within revealSize/2 of the segment.
    private void markSegment(float x0, float y0, float x1, float y1) {
        float r = revealSize / 2f;
        // Cell size in pixels; for example, a 500 px width gives a cellW of 5.
        float cellW = gridWidth / (float) GRID;
        float cellH = gridHeight / (float) GRID;
        // Bounding box of the segment grown by r, in cells, clamped to 0..GRID-1. For example, x
        // from 0 to 500 with r 15 and cellW 5 gives columns max(0, -3) = 0 to min(99, 103) = 99.
        int colFrom = Math.max(0, (int) ((Math.min(x0, x1) - r) / cellW));
        int colTo = Math.min(GRID - 1, (int) ((Math.max(x0, x1) + r) / cellW));
        int rowFrom = Math.max(0, (int) ((Math.min(y0, y1) - r) / cellH));
        int rowTo = Math.min(GRID - 1, (int) ((Math.max(y0, y1) + r) / cellH));
        float dx = x1 - x0;
        float dy = y1 - y0;
        float len2 = dx * dx + dy * dy;
        for (int row = rowFrom; row <= rowTo; row++) {
            for (int col = colFrom; col <= colTo; col++) {
                float cx = (col + 0.5f) * cellW;
                float cy = (row + 0.5f) * cellH;
                // t is where the cell centre projects onto the segment, as a share of its length.
                // A zero-length segment uses its start point, which avoids dividing by zero.
                float t = len2 == 0 ? 0 : ((cx - x0) * dx + (cy - y0) * dy) / len2;
                // Clamping t to 0..1 measures from the nearest end when the centre lies past
                // either end, which gives the round caps.
                t = Math.max(0, Math.min(1, t));
                float ex = x0 + t * dx - cx;
                float ey = y0 + t * dy - cy;
                if (ex * ex + ey * ey <= r * r)
                    grid[row * GRID + col] = true;
            }
        }
    }

    @Override
    public void resetView() {
        strokes.clear();
        paths.clear();
        // With the grid dropped, the next ratio query rebuilds it from the now empty strokes.
        grid = null;
        scratchAll = false;
        invalidate();
    }

    @Override
    public void setScratchBitmap(Bitmap bitmap) {
        scratchDrawable = new BitmapDrawable(getResources(), bitmap);
        invalidate();
    }

    @Override
    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        invalidate();
    }

    @Override
    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    @Override
    public void setScratchable(boolean enable) {
        scratchable = enable;
    }

    @Override
    public boolean isScratchable() {
        return scratchable;
    }

    @Override
    public void setRevealSize(int size) {
        revealSize = size;
        clearPaint.setStrokeWidth(size);
        // A new radius changes which cells count, so the grid is rebuilt from all strokes on the
        // next query.
        grid = null;
        invalidate();
    }

    @Override
    public void setAntiAlias(boolean antiAlias) {
        clearPaint.setAntiAlias(antiAlias);
    }

    @Override
    public float getScratchedRatio() {
        return getScratchedRatio(1);
    }

    /**
     * Share of cleared cells, 0 to 1, counting every expectPixelsFactor-th cell in each
     * direction.
     */
    @Override
    public float getScratchedRatio(int expectPixelsFactor) {
        if (scratchAll)
            return 1;
        // A view that has not been laid out has no cells to measure.
        if (getWidth() == 0 || getHeight() == 0)
            return 0;
        // The grid records the size it was built for, and a resize rebuilds it so the cell sizes
        // match.
        if (grid == null || gridWidth != getWidth() || gridHeight != getHeight())
            buildGrid();
        // Samples every step-th row and column. For example, factor 2 checks 0, 2, ..., 98 in each
        // direction, which is 50 x 50 = 2500 cells. Since step is at least 1, total is never 0.
        int step = Math.max(1, expectPixelsFactor);
        int total = 0;
        int cleared = 0;
        for (int row = 0; row < GRID; row += step) {
            for (int col = 0; col < GRID; col += step) {
                total++;
                if (grid[row * GRID + col])
                    cleared++;
            }
        }
        return cleared / (float) total;
    }

    @Override
    public void setScratchAll(boolean scratchAll) {
        this.scratchAll = scratchAll;
        invalidate();
    }

    @Override
    public void setOnScratchCallback(OnScratchCallback onScratchCallback) {
        this.onScratchCallback = onScratchCallback;
    }

    @Override
    public void setBackgroundClickable(boolean backgroundClickable) {
        this.backgroundClickable = backgroundClickable;
    }

    /**
     * Strokes as "x#y" points, ";" between points and "|" between strokes.
     */
    public String SaveState() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strokes.size(); i++) {
            if (i > 0)
                sb.append('|');
            List<CanvasPoint> stroke = strokes.get(i);
            for (int j = 0; j < stroke.size(); j++) {
                if (j > 0)
                    sb.append(';');
                sb.append(stroke.get(j).GetSaveString());
            }
        }
        return sb.toString();
    }

    /**
     * Rebuilds the strokes from a SaveState string.
     */
    public void RestoreState(String state) {
        // The reset leaves the grid null, so restored points are not marked until the next ratio
        // query rebuilds the grid.
        resetView();
        if (state == null || state.isEmpty())
            return;
        // The pipe is escaped because split takes a regular expression.
        for (String strokeText : state.split("\\|")) {
            if (strokeText.isEmpty())
                continue;
            strokes.add(new ArrayList<CanvasPoint>());
            paths.add(new Path());
            for (String pointText : strokeText.split(";")) {
                String[] xy = pointText.split("#");
                // A point without a '#', or with an unparsable number, throws after the earlier
                // strokes have already been added.
                addPoint(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
        }
        invalidate();
    }
}
