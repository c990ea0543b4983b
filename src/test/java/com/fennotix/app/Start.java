package com.fennotix.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/**
 * The start (README): the backend stand-in on loopback, then MainActivity as the launcher starts it under
 * Robolectric; prints the visible texts of its screen once the home tab has loaded, and stops.
 * Not a test of its own: run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        BackendRule.start();
        System.out.println("backend stand-in at " + Backend.url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        // The split drops trailing empties, so a length above 8 means at least nine non-empty
        // visible texts. That is the sign the home tab has loaded; a screen with fewer texts would
        // keep this wait from ever passing.
        BackendRule.await(() -> visibleTexts(screen).split("\n").length > 8);
        System.out.println("MainActivity shows:\n" + visibleTexts(screen));
    }

    static String visibleTexts(View v) {
        // A hidden view returns nothing for itself or its children, so texts on tabs not on screen
        // are left out.
        if (!v.isShown()) return "";
        StringBuilder b = new StringBuilder();
        // Empty texts add no line, so the line count in start() counts only texts that show
        // something.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(visibleTexts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
