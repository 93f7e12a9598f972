/*
 * Turns AppBarLayout offset callbacks into EXPANDED, COLLAPSED or IDLE, and calls onStateChanged
 * only when the new state differs from the last one seen.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting as IDLE means a first callback at offset 0 reports EXPANDED, while a first
     * mid-scroll callback reports nothing.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
            if (mCurrentState != state) {
                onStateChanged(appBarLayout, state);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
            if (mCurrentState != state) {
                onStateChanged(appBarLayout, state);
            }
        } else {
            state = State.IDLE;
            if (mCurrentState != state) {
                onStateChanged(appBarLayout, state);
            }
        }
        mCurrentState = state;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
