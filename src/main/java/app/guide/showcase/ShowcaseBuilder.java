package app.guide.showcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A one-time hint about a view of the screen (the target): a dialog with a title, a text and an OK
 * button, shown the first time show() is called for its showcase id and never again for that id.
 */
public class ShowcaseBuilder {

    private static final String PREFS_NAME = "showcase_prefs";

    private final Activity activity;
    private String title;
    private String contentText;
    private String showcaseId;
    private View target;

    public ShowcaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShowcaseBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShowcaseBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ShowcaseBuilder setShowcaseId(String showcaseId) {
        this.showcaseId = showcaseId;
        return this;
    }

    public ShowcaseBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    /**
     * Shows the hint, once the target is on screen, unless this id was shown before; the id is
     * remembered as soon as it is shown.
     */
    public void show() {
        // All hints share one private preferences file, with one boolean key per showcase id.
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (preferences.getBoolean(showcaseId, false)) {
            return;
        }
        // Marked before the dialog is posted, so the hint counts as shown even if it is dismissed
        // at once. apply updates the in-memory value immediately, so a second show() right after
        // returns early.
        preferences.edit().putBoolean(showcaseId, true).apply();
        // The target must be set before show(). Posting through it runs the dialog later on the UI
        // thread, not inside this call.
        target.post(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(contentText)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }
}
