package com.galvatro.ltl.interfaces;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab listener for callers that only care about a newly selected tab.
 */
public interface AppTabSelectedListener extends TabLayout.OnTabSelectedListener {

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
    }
}
