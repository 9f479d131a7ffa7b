package com.zenvoZo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the browse plan screen: one plan list fragment per recharge type, in the order
 * given. The tab names are set by BrowsePlanActivity.
 */
public class PagerBrosePlanAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public PagerBrosePlanAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
