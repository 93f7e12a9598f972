package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * PagerAdapter with one page for each item of the list it is given; subclasses build the pages.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private ArrayList<?> mList;

    public BasePagerAdapter(ArrayList<?> list) {
        // The list is kept, not copied, and its size is read on every getCount call.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
