/*
 * Inflates every layout in R.layout under AppTheme, skipping names with the library prefixes. Each
 * failure is collected with its innermost cause, so one run reports every broken layout instead of
 * stopping at the first.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    // aapt merges the libraries' layouts into R.layout; these names are theirs, not the app's.
    private static final String[] LIBRARY_LAYOUTS = {"abc_", "design_", "mtrl_", "notification_",
            "select_dialog_", "test_", "text_view_with", "custom_dialog", "support_simple_spinner_dropdown_item"};

    /**
     * "custom_dialog" itself is skipped, but names starting with "custom_dialog_", such as
     * "custom_dialog_x", are inflated as the app's own. That exclusion is checked for every prefix
     * but can only change the result for "custom_dialog".
     */
    private static boolean isLibraryLayout(String name) {
        for (String prefix : LIBRARY_LAYOUTS) {
            if (name.startsWith(prefix) && !name.startsWith("custom_dialog_")) return true;
        }
        return false;
    }

    @Test
    public void everyLayoutInflatesInTheAppTheme() throws IllegalAccessException {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        // getFields lists the public static int ids aapt generates, one per layout.
        for (Field field : R.layout.class.getFields()) {
            if (isLibraryLayout(field.getName())) continue;
            try {
                // A parent with attachToRoot false lets root layout params resolve without keeping
                // the view.
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException e) {
                // Inflation errors are wrapped, so the loop walks to the last cause, which names
                // the real problem.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(field.getName() + ": " + cause);
            }
        }
        // The assertion message lists all failures, one per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
