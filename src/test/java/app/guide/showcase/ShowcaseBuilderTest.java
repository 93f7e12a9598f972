/*
 * Checks that the showcase hint opens only the first time for a given showcase id. A second call
 * with "1" shows nothing, while a new id "2" shows the hint again. Each call builds a fresh
 * activity and target view, so whatever remembers the id must outlive the screen.
 */
package app.guide.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseBuilderTest {

    @Test
    public void hintShowsOncePerShowcaseId() {
        assertEquals("Create", showHint("1"));
        // Clears the recorded dialogs so that getLatestDialog can return only a dialog opened by
        // the next call.
        ShadowDialog.reset();
        assertNull(showHint("1"));
        assertEquals("Create", showHint("2"));
    }

    /** Shows DraneRelActivity's hint in a new screen; gives the shown dialog's title, or null. */
    private static String showHint(String id) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View target = new View(activity);
        activity.setContentView(target);
        new ShowcaseBuilder(activity).setTitle("Create").setContentText("Make a pack").setShowcaseId(id).setTarget(target).show();
        // Runs everything queued on the main looper before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The title is read from appcompat's alertTitle view inside the dialog. The dialog is then
        // dismissed so it does not linger into the next call.
        String title = ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        dialog.dismiss();
        return title;
    }
}
