package com.garbevan.animalquiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL off the main thread into a memory cache shared by all loaders, and sets
 * each on its view if the view still waits for that URL.
 */
public class ImageLoader {
    private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private static final Map<ImageView, String> waiting = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    // Daemon threads, so a pending load never keeps the process alive.
    private static final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r);
        thread.setDaemon(true);
        return thread;
    });
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, int stubId, ImageView view) {
        waiting.put(view, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        if (stubId != 0)
            view.setImageResource(stubId);
        executor.submit(() -> {
            Bitmap loaded = null;
            try (InputStream in = new URL(url).openStream()) {
                loaded = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            if (loaded == null)
                return;
            cache.put(url, loaded);
            final Bitmap result = loaded;
            handler.post(() -> {
                if (url.equals(waiting.get(view))) {
                    waiting.remove(view);
                    view.setImageBitmap(result);
                }
            });
        });
    }
}
