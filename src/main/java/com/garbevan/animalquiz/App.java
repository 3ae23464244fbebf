/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before that. It can also detach a view's background drawable.
 */
package com.garbevan.animalquiz;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Drops the view's background so its drawable can be released.
     */
    public void unloadBackground(View view) {
        if (view == null)
            return;
        Drawable background = view.getBackground();
        // Clearing the callback stops the drawable from calling back into the view it leaves.
        if (background != null)
            background.setCallback(null);
        view.setBackground(null);
    }
}
