/*
 * Shows three introduction pages in a ViewPager, each built from the same index of three parallel
 * resource arrays. A page listener swaps the next button for done on the last page, and next moves
 * forward one page. Skip and done both end through finishIntroduction, which stores the seen flag,
 * starts the login screen and closes this one.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

/**
 * The introduction pages shown on the first start. Skip or done records that the introduction was
 * seen and goes on to the login, where SplashActivity sends a user who has seen it and is not
 * logged in.
 */
public class AppIntroductionActivity extends AppCompatActivity {

    /**
     * TITLES, TEXTS and IMAGES are indexed together by page, so all three must keep the same
     * length; the page count comes from TITLES.
     */
    private static final int[] TITLES = {R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3};
    private static final int[] TEXTS = {R.string.intro_text_1, R.string.intro_text_2, R.string.intro_text_3};
    private static final int[] IMAGES = {R.drawable.ic_sticker, R.drawable.ic_add_sticker, R.drawable.ic_video};

    private ViewPager intro_view_pager;
    private MaterialButton btn_intro_next;
    private MaterialButton btn_intro_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_introduction);

        intro_view_pager = findViewById(R.id.intro_view_pager);
        btn_intro_next = findViewById(R.id.btn_intro_next);
        btn_intro_done = findViewById(R.id.btn_intro_done);
        MaterialButton btn_intro_skip = findViewById(R.id.btn_intro_skip);

        intro_view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without attaching and then added by hand, because
                // PagerAdapter leaves adding the view to instantiateItem. The view itself is
                // returned as the page's key.
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_intro_page, container, false);
                ((ImageView) view.findViewById(R.id.img_intro)).setImageResource(IMAGES[position]);
                ((TextView) view.findViewById(R.id.txt_intro_title)).setText(TITLES[position]);
                ((TextView) view.findViewById(R.id.txt_intro_text)).setText(TEXTS[position]);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the view, so an identity check is the
                // match.
                return view == object;
            }
        });
        intro_view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The last page swaps next for done.
                boolean last = position == TITLES.length - 1;
                // Runs on every page change, so swiping back from the last page shows next again
                // and hides done.
                btn_intro_next.setVisibility(last ? View.GONE : View.VISIBLE);
                btn_intro_done.setVisibility(last ? View.VISIBLE : View.GONE);
            }
        });

        // Next is hidden on the last page, so the index it asks for stays within the three pages.
        btn_intro_next.setOnClickListener(v -> intro_view_pager.setCurrentItem(intro_view_pager.getCurrentItem() + 1));
        btn_intro_skip.setOnClickListener(v -> finishIntroduction());
        btn_intro_done.setOnClickListener(v -> finishIntroduction());
    }

    private void finishIntroduction() {
        AppPreferences.setAppIntro(getApplicationContext(), true);
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        // finish takes this screen off the back stack, so pressing back from the login screen does
        // not return here.
        finish();
    }
}
