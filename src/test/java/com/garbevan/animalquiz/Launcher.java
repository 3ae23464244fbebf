/*
 * Test helpers that start Init with a launcher intent, wait in steps of looper time for it to
 * start the next activity, and build that activity as the screen under test. The other test
 * classes use launch, follow and text. The start test prints every visible text of the opened
 * screen and of any dialog still shown over it.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The start: launches Init as a launcher does, follows it to the screen it opens and prints that screen's texts. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Starts Init with the launcher's intent and returns the screen it opens. */
    static Activity launch(Intent extras) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Extras are merged into the launcher intent, so a notification's flags reach Init as if
        // it had been tapped.
        if (extras != null) intent.putExtras(extras);
        // setup takes the activity through create, start and resume, so Init's launch logic has
        // run before following begins.
        Init init = Robolectric.buildActivity(Init.class, intent).setup().get();
        return follow(init);
    }

    /** Waits for the activity to start the next one and brings that one up. */
    static Activity follow(Activity from) throws InterruptedException {
        // Frames run only as the clock moves, so screens whose animations restart themselves settle.
        ShadowChoreographer.setPaused(true);
        // Runs up to 500 rounds, each moving the looper clock 10 ms and sleeping 10 ms of real
        // time so background threads can post their results, about ten seconds in all before
        // giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                // The started intent is built into a new activity with the same extras, and only
                // its component decides the class.
                Activity screen = Robolectric.buildActivity((Class<? extends Activity>) classOf(next), next).setup().get();
                // The extra 100 ms lets work the new screen posted at start run, such as a dialog
                // it opens.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                return screen;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
    }

    static Class<?> classOf(Intent intent) {
        try {
            // A component that names a missing class fails the test instead of returning null.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        // Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
        // no view has it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void texts(View view, StringBuilder out) {
        // A view that is not shown is skipped together with its whole subtree; texts come out
        // depth first, one per line, with empty ones left out.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void start() throws InterruptedException {
        Activity screen = launch(null);
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + " ==\n");
        texts(screen.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, because a dismissed one stays the latest
        // dialog in the shadow.
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog ==\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        System.out.print(out);
    }
}
