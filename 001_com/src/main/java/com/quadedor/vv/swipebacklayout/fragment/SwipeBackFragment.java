package com.quadedor.vv.swipebacklayout.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose view sits in a SwipeBackLayoutForFg, created with the fragment.
 */
public class SwipeBackFragment extends Fragment {

    public SwipeBackLayoutForFg swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayoutForFg(requireContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view goes into an empty layout.
        if (swipeBackLayout != null) {
            swipeBackLayout.removeAllViews();
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }
}
