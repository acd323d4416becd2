// What the start and the tests use to drive the SDK under Robolectric: run the main looper until
// the SDK's answers have come, and read, press and fill the views of the dialog that shows.
package com.zalnetec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Ui {

    private Ui() {
    }

    /** Runs the main looper until cond holds or timeoutMs have passed; answers cond's last value. */
    public static boolean until(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper for ms, so that the answers of background requests arrive. */
    public static void settle(long ms) {
        until(() -> false, ms);
    }

    /** The newest dialog that still shows, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts that the showing dialog shows (title, message, fields, buttons), in order. */
    public static List<TextView> views() {
        List<TextView> found = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) {
            collect(d.getWindow().getDecorView(), found);
        }
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /** Presses the clickable view of the showing dialog that reads text; false where there is none. */
    public static boolean click(String text) {
        for (TextView view : views()) {
            if (!(view instanceof EditText) && view.isClickable() && text.contentEquals(view.getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /** Fills the n-th text field (from 1) of the showing dialog; false where there is none. */
    public static boolean type(int n, String text) {
        int seen = 0;
        for (TextView view : views()) {
            if (view instanceof EditText && ++seen == n) {
                view.setText(text);
                return true;
            }
        }
        return false;
    }
}
