/*
 * Checks that a SocialTextView hands a tapped hashtag or mention to the matching listener as the
 * word without its # or @, and that taps on plain words reach neither listener. The view is
 * measured and laid out by hand so that it has a Layout. tap then turns a character offset into a
 * down and an up touch at that character's centre.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTextViewTest {

    private static void tap(SocialTextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // x is the midpoint between this character's left edge and the next one's, so the touch
        // lands inside the glyph rather than on a border.
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time; the up is stamped 50 ms later, a short press.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingHashtagOrMentionGivesItsWordToItsListener() {
        // The NATIVE graphics mode set on the class lets Robolectric measure text with real glyph
        // widths, so the Layout positions used by tap match the drawn text.
        SocialTextView view = new SocialTextView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        List<String> taps = new ArrayList<>();
        view.setOnHashtagClickListener((v, text) -> taps.add("hashtag " + text));
        view.setOnMentionClickListener((v, text) -> taps.add("mention " + text));
        String text = "Sunny day #beach_2020 with @mira, fun";
        view.setText(text);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The width is fixed at 2000 px, and the unspecified height lets the view take what its
        // text needs; before measure and layout, getLayout would give null and tap would fail.
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        tap(view, text.indexOf("beach") + 2);
        tap(view, text.indexOf("mira") + 1);
        tap(view, text.indexOf("Sunny") + 1);
        // The last two taps hit plain words, "Sunny" and "fun", and must add nothing, so the list
        // holds only the two expected entries, in tap order.
        tap(view, text.indexOf(", fun") + 3);

        assertEquals(Arrays.asList("hashtag beach_2020", "mention mira"), taps);
    }
}
