package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose side pages are drawn smaller (useScale) and fainter (useAlpha) than the page in
 * the middle, by a PageTransformer over each page's offset from the centre.
 */
public class EnchantedViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private boolean useScale = false;
    private boolean useAlpha = false;

    public EnchantedViewPager(Context context) {
        super(context);
        init();
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, (page, position) -> {
            // 0 for the page in the middle, 1 for a page one whole width or more to either side.
            float offset = Math.min(1f, Math.abs(position));
            if (useScale) {
                // A page half a width off centre gets 0.925; a whole width or more gets 0.85.
                float scale = 1f - (1f - MIN_SCALE) * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
            if (useAlpha) {
                // In the same way, alpha goes from 1 in the middle to 0.5 one page away.
                page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
            }
        });
    }

    public void useScale() {
        // The flags are read on each transform, so turning one on later applies from the next
        // scroll.
        useScale = true;
    }

    public void useAlpha() {
        useAlpha = true;
    }
}
