/*
 * Holds a mutable x/y float pair and serializes it as x#y, e.g. (1.5, 2.0) gives "1.5#2.0".
 */
package com.garbevan.animalquiz;

public class CanvasPoint {
    public float float_x = 0.0f;
    public float float_y = 0.0f;

    public CanvasPoint(float x, float y) {
        this.float_x = x;
        this.float_y = y;
    }

    public String GetSaveString() {
        return String.valueOf(this.float_x) + "#" + String.valueOf(this.float_y);
    }
}
