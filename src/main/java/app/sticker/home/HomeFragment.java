package app.sticker.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * DraneRelActivity's home tab: the sticker-pack feed and the video feed, each in its own tab.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        TabLayout tabLayout = view.findViewById(R.id.home_tabs);
        ViewPager viewPager = view.findViewById(R.id.home_viewPager);

        // The feeds are children of this fragment, so they go through its child fragment manager.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        // Pages follow insertion order: Stickers is page 0 and Videos is page 1.
        adapter.addFragment(new HomeStickerFragment(), "Stickers");
        adapter.addFragment(new HomeVideoFragment(), "Videos");
        viewPager.setAdapter(adapter);
        // The adapter must be set first: setupWithViewPager creates one tab per page, titled from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Pager adapter holding the two feeds and their tab titles, in insertion order.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists change only in addFragment, which adds to each, so index i gives a matching
         * fragment and title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        HomePagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible feed reaches RESUMED. The other tab's fragment
            // stays at STARTED, so onResume work runs only for the shown tab.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls getItem only when its fragment manager holds no fragment for this
            // page. Otherwise it reattaches the existing one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
