/*
 * onCreateView builds the page once. It wires the search tap and fills a five-column grid with
 * BrowserManager's websites, whose taps return to this fragment through OnWebsiteClickListener. It
 * also starts an asynchronous weather fetch, and the result is posted to the TextView so the text
 * is set on the UI thread whatever thread the callback runs on. The search view is created lazily
 * on first use and then kept. It is attached to the activity's content root rather than this
 * fragment's layout, and onResume refreshes it after the user returns from another screen.
 */
package com.qu.browser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.activity.MusicActivity;
import com.qu.browser.adapter.HomeWebsiteAdapter;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.interfaces.OnWebsiteClickListener;
import com.qu.browser.manager.AppManager;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.WeatherManager;
import com.qu.browser.model.bean.Weather;
import com.qu.browser.view.home.SearchView;

/**
 * The home page: the search box, the website shortcuts and the weather.
 */
public class HomeMainFragment extends Fragment implements OnWebsiteClickListener {

    private TextView mTvWeather;
    private SearchView mSearchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        mTvWeather = rootView.findViewById(R.id.tv_weather);
        rootView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        RecyclerView websites = rootView.findViewById(R.id.rv_websites);
        websites.setLayoutManager(new GridLayoutManager(getContext(), 5));
        websites.setAdapter(new HomeWebsiteAdapter(getContext(),
                BrowserManager.getInstance().getWebsites(getContext()), this));
        WeatherManager.getInstance().getWeather(new WeatherManager.OnWeatherListener() {
            @Override
            public void onFetch(final Weather weather) {
                mTvWeather.post(new Runnable() {
                    @Override
                    public void run() {
                        // For city "Beijing", weather "Sunny" and temperature "25" the text reads
                        // "Beijing Sunny 25℃"; empty strings from Weather's optString still join
                        // with their spaces.
                        mTvWeather.setText(weather.getCity() + " " + weather.getWeather() + " " + weather.getTemperature() + "℃");
                    }
                });
            }
        });
        return rootView;
    }

    /** The search screen covers the whole home screen until it is cancelled. */
    private void showSearch() {
        // Created only once; later calls reuse the same view, so it keeps its state between
        // searches.
        if (mSearchView == null) {
            mSearchView = new SearchView(getActivity(), null);
            ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(mSearchView);
        }
        mSearchView.setVisibility(View.VISIBLE);
        // Refreshed on every show, not only when first created.
        mSearchView.updateViews();
        mSearchView.setFocusOnEditText();
    }

    /** Back from a page opened by the search screen: its lists show the new records. */
    @Override
    public void onResume() {
        super.onResume();
        // Null until search was first opened, so there is nothing to refresh before that.
        if (mSearchView != null) {
            mSearchView.updateViews();
        }
    }

    /** The free-music shortcut (package name "music") has its own screen; the others open their app or page. */
    @Override
    public void onWebsiteIconClicked(Website website) {
        // The constant comes first in equals, so a null package name falls to the else branch
        // instead of throwing.
        if ("music".equals(website.getPackageName())) {
            startActivity(new Intent(getActivity(), MusicActivity.class));
        } else {
            AppManager.getInstance().jump(getActivity(), website);
        }
    }
}
