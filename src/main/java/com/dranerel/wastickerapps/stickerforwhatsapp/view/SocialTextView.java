/*
 * Colours every #hashtag and @mention in text given to setText and makes it tappable. Each match
 * is wrapped in a ClickableSpan that holds the match's word and whether it is a hashtag. The
 * listener is looked up only when the span is tapped, so a listener set after the text still
 * receives taps. The LinkMovementMethod installed in the constructor is what passes touches on to
 * those spans.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view whose #hashtags and @mentions are coloured and can be tapped; a tap hands the word,
 * without its '#' or '@', to the listener set for its kind.
 */
public class SocialTextView extends AppCompatTextView {

    /** A '#' or '@' followed by letters, digits or '_'; group 1 is the word. */
    static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    static final Pattern MENTION = Pattern.compile("@([\\p{L}\\p{N}_]+)");

    /**
     * The text argument is group 1 of the match, so tapping "#cats" passes "cats".
     */
    public interface OnClickListener {
        void onClick(SocialTextView view, CharSequence text);
    }

    /**
     * When null, taps on that kind of span do nothing. Both fields are read at tap time, not when
     * the text is set.
     */
    private OnClickListener hashtagClickListener;
    private OnClickListener mentionClickListener;

    public SocialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without a LinkMovementMethod, touches never reach ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnHashtagClickListener(OnClickListener listener) {
        hashtagClickListener = listener;
    }

    public void setOnMentionClickListener(OnClickListener listener) {
        mentionClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null skips span marking and goes straight to the superclass with its original buffer
        // type.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // The two passes cannot overlap, because the word class excludes '#' and '@'. "#a@b"
        // becomes a hashtag span over "#a" and a mention span over "@b".
        mark(spannable, HASHTAG, true);
        mark(spannable, MENTION, false);
        // SPANNABLE is passed whatever type the caller asked for, so the spans added above are
        // kept.
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * Each match gets its own span, covering the sign as well as the word. In "Hi #cats" the span
     * runs from 3 to 8 and carries "cats".
     */
    private void mark(SpannableString spannable, Pattern pattern, boolean hashtag) {
        Matcher m = pattern.matcher(spannable);
        while (m.find()) {
            String word = m.group(1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The kind is fixed by the captured flag, but the listener is read now, so
                    // replacing a listener affects spans already in the text.
                    OnClickListener listener = hashtag ? hashtagClickListener : mentionClickListener;
                    if (listener != null) {
                        listener.onClick(SocialTextView.this, word);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The accent colour is resolved on every draw. Turning off the underline
                    // replaces the default link look.
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    ds.setUnderlineText(false);
                }
            }, m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
