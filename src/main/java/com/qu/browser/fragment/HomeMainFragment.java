package com.qu.browser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qu.browser.R;
import com.qu.browser.adapter.HomeWebsiteAdapter;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.interfaces.OnWebsiteClickListener;
import com.qu.browser.manager.BrowserManager;
import com.qu.browser.manager.WeatherManager;
import com.qu.browser.model.bean.Weather;

/**
 * The home page: the search box, the website shortcuts and the weather.
 */
public class HomeMainFragment extends Fragment implements OnWebsiteClickListener {

    private TextView mTvWeather;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        mTvWeather = rootView.findViewById(R.id.tv_weather);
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
                        mTvWeather.setText(weather.getCity() + " " + weather.getWeather() + " " + weather.getTemperature() + "℃");
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onWebsiteIconClicked(Website website) {
    }
}
