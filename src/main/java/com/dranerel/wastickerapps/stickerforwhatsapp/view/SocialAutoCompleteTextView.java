package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An edit text that colours #hashtags and @mentions as they are typed. While the cursor ends a
 * word after '#' or '@', the word (without the sign) goes to the hashtag or mention text-changed
 * listener and the drop-down shows the hashtag or mention adapter; a picked suggestion replaces
 * the word. A tap on a coloured word goes to the hashtag or mention click listener.
 */
public class SocialAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    public interface OnClickListener {
        void onClick(SocialAutoCompleteTextView view, CharSequence text);
    }

    public interface OnChangedListener {
        void onChanged(SocialAutoCompleteTextView view, CharSequence text);
    }

    private ArrayAdapter<HashtagSuggestion> hashtagAdapter;
    private ArrayAdapter<MentionSuggestion> mentionAdapter;
    private OnClickListener hashtagClickListener;
    private OnClickListener mentionClickListener;
    private OnChangedListener hashtagTextChangedListener;
    private OnChangedListener mentionTextChangedListener;

    public SocialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With threshold 1, suggestions are asked for after one character of the word.
        setThreshold(1);
        setTokenizer(new SocialTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // end is where the inserted text stops, so the word checked is the one just typed
                // up to there.
                int end = start + count;
                int wordStart = wordStart(s, end);
                // wordStart == end means no word ends there, as after a space. wordStart == 0
                // means the word opens the text, so no sign can come before it and charAt(-1) is
                // never read.
                if (wordStart == end || wordStart == 0) {
                    return;
                }
                CharSequence word = s.subSequence(wordStart, end);
                char sign = s.charAt(wordStart - 1);
                if (sign == '#') {
                    // The adapter is only set when it changes, not on every keystroke.
                    if (getAdapter() != hashtagAdapter && hashtagAdapter != null) {
                        setAdapter(hashtagAdapter);
                    }
                    if (hashtagTextChangedListener != null) {
                        hashtagTextChangedListener.onChanged(SocialAutoCompleteTextView.this, word);
                    }
                } else if (sign == '@') {
                    if (getAdapter() != mentionAdapter && mentionAdapter != null) {
                        setAdapter(mentionAdapter);
                    }
                    if (mentionTextChangedListener != null) {
                        mentionTextChangedListener.onChanged(SocialAutoCompleteTextView.this, word);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this view's own spans are removed, so spans put on the text by the keyboard
                // or others stay. Setting spans does not change the text, so this watcher is not
                // called again.
                for (SocialSpan span : s.getSpans(0, s.length(), SocialSpan.class)) {
                    s.removeSpan(span);
                }
                int colour = ContextCompat.getColor(getContext(), R.color.colorAccent);
                colour(s, SocialTextView.HASHTAG, colour);
                colour(s, SocialTextView.MENTION, colour);
            }
        });
    }

    public void setHashtagAdapter(ArrayAdapter<HashtagSuggestion> adapter) {
        hashtagAdapter = adapter;
    }

    public void setMentionAdapter(ArrayAdapter<MentionSuggestion> adapter) {
        mentionAdapter = adapter;
    }

    public void setOnHashtagClickListener(OnClickListener listener) {
        hashtagClickListener = listener;
    }

    public void setOnMentionClickListener(OnClickListener listener) {
        mentionClickListener = listener;
    }

    public void setHashtagTextChangedListener(OnChangedListener listener) {
        hashtagTextChangedListener = listener;
    }

    public void setMentionTextChangedListener(OnChangedListener listener) {
        mentionTextChangedListener = listener;
    }

    /**
     * The text stays editable: a tap places the cursor as usual, and when it lands on a coloured
     * word the word is also handed to its click listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so that a tap still moves the cursor.
        boolean handled = super.onTouchEvent(event);
        // Without a layout there is no text offset to map the tap to.
        if (event.getAction() == MotionEvent.ACTION_UP && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable text = getText();
            // A tap on a hashtag is never also checked as a mention.
            if (!click(text, SocialTextView.HASHTAG, offset, hashtagClickListener)) {
                click(text, SocialTextView.MENTION, offset, mentionClickListener);
            }
        }
        return handled;
    }

    private boolean click(CharSequence text, Pattern pattern, int offset, OnClickListener listener) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            // The end is inclusive, so a tap just right of the last character still counts.
            if (offset >= m.start() && offset <= m.end()) {
                if (listener != null) {
                    listener.onClick(this, m.group(1));
                }
                // This returns true even without a listener, so a hashtag tap still skips the
                // mention check.
                return true;
            }
        }
        return false;
    }

    private static void colour(Editable s, Pattern pattern, int colour) {
        Matcher m = pattern.matcher(s);
        while (m.find()) {
            // Text typed at either edge is not covered by this span, but each change recolours the
            // whole text anyway.
            s.setSpan(new SocialSpan(colour), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** The start of the word that ends at cursor (cursor itself when no word ends there). */
    private static int wordStart(CharSequence text, int cursor) {
        int i = cursor;
        while (i > 0 && isWordChar(text.charAt(i - 1))) {
            i--;
        }
        return i;
    }

    /** Marks the colour spans this view sets, so that only they are removed on each change. */
    private static class SocialSpan extends ForegroundColorSpan {
        SocialSpan(int colour) {
            super(colour);
        }
    }

    /**
     * A token is the word after a '#' or '@' that ends at the cursor; elsewhere there is none, so
     * no suggestions are asked for.
     */
    private static class SocialTokenizer implements Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int start = wordStart(text, cursor);
            // "hi #cat" with the cursor at 7 gives 4, the index just after '#'.
            if (start > 0 && (text.charAt(start - 1) == '#' || text.charAt(start - 1) == '@')) {
                return start;
            }
            // An empty token, where start equals cursor, is shorter than the threshold of 1, so
            // nothing is filtered.
            return cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            // Scanning forward lets a pick made inside a word replace the rest of that word too.
            while (i < text.length() && isWordChar(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            if (text instanceof Spanned) {
                // The space ends the word, so the next typing starts a new one. Spans of a styled
                // suggestion are copied onto the new text.
                SpannableString sp = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
                return sp;
            }
            return text + " ";
        }
    }
}
