/*
 * Tests the saved-account dropdown of AccountPopupEditText under Robolectric. Each test writes a
 * comma-separated list into SavedData's preferences before the field is built. With two names the
 * popup shows three rows: picking a name fills the field and closes the popup, and the last row
 * clears both the list and the stored key. With an empty value no popup is created, and
 * ClearAccountListener leaves the stored key in place.
 */
package com.EldaLio.wight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import com.EldaLio.e.SavedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private SharedPreferences prefs(String saved) {
        SharedPreferences prefs = activity.getSharedPreferences(SavedData.NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before the field is built.
        prefs.edit().putString("key_saveUsers", saved).commit();
        return prefs;
    }

    private AccountPopupEditText field() {
        AccountPopupEditText field = new AccountPopupEditText(activity);
        activity.setContentView(field);
        // Runs the main-thread tasks queued while the view was attached, before the test clicks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    @Test
    public void pickFillsTheFieldAndClearEmptiesEverything() {
        SharedPreferences prefs = prefs("alice,bob");
        AccountPopupEditText field = field();
        field.performClick();
        ViewGroup box = (ViewGroup) field.popup.getContentView();
        // Two saved names plus one more row, which is the row the test later uses to clear the
        // list.
        assertEquals(3, box.getChildCount());
        // Index 1 is the second saved name, bob.
        box.getChildAt(1).performClick();
        assertEquals("bob", field.getText().toString());
        assertFalse(field.popup.isShowing());

        field.performClick();
        box = (ViewGroup) field.popup.getContentView();
        // The last row empties the saved list and removes the key itself, not just its value.
        box.getChildAt(2).performClick();
        assertTrue(AccountPopupEditText.getSavedList(field).isEmpty());
        assertFalse(prefs.contains("key_saveUsers"));
        assertFalse(field.popup.isShowing());
    }

    @Test
    public void nothingSavedOpensNothingAndKeepsTheValue() {
        SharedPreferences prefs = prefs("");
        AccountPopupEditText field = field();
        field.performClick();
        // An empty saved string counts as no accounts, so the popup is never created.
        assertNull(field.popup);
        new ClearAccountListener(field, activity).onClick(field);
        // Clearing when nothing is saved leaves the key in the preferences.
        assertTrue(prefs.contains("key_saveUsers"));
    }
}
