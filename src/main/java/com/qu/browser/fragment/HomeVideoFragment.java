/*
 * Builds a new MoushiView in code each time the view is created, with no layout file. It hands the
 * view the hosting activity before returning it as the fragment's whole view.
 */
package com.qu.browser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qu.browser.view.MoushiView;

/**
 * The "HomeVideoFragment" tab of the tab config: the moushi video list.
 */
public class HomeVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MoushiView moushiView = new MoushiView(getContext(), null);
        moushiView.setActivity(getActivity());
        return moushiView;
    }
}
