/*
 * Fetches the weather for one city from the app's weather endpoint and fills a small card with it.
 * onCreateView finds the views, reads the in_card argument and starts loadData, and refreshData
 * runs the same request again. Both the success and the error callback end in showData, which
 * either fills and shows the data layout or shows the empty text. updateThemeColor runs on every
 * resume and recolors the root and every text view through ThemeManager. mCity starts as
 * Constants.DEFAULT_CITY and nothing in this class changes it.
 */
package com.brasaria.news.tienich.weather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brasaria.news.R;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.fragment.BaseFragment;
import com.brasaria.news.model.Constants;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import org.json.JSONObject;

/**
 * Weather card of the utilities tab for Constants.DEFAULT_CITY: city, temperature, description and
 * humidity from the app's weather endpoint, or "Không có dữ liệu" when there is no answer.
 */
public class FragmentCardWeather extends BaseFragment {
    private static final String URL_WEATHER = "http://api.newsapp.example/newsapp/api/v1.0/weather";

    private View mRootLayout;
    private TextView mTitleText;
    private View mDataLayout;
    private TextView mCityText;
    private TextView mTempText;
    private TextView mDescriptionText;
    private TextView mHumidityText;
    private TextView mEmptyText;

    /**
     * Set from the in_card argument; only toggles the title's visibility.
     */
    private boolean mInCard;
    /**
     * Sent as the city query parameter and shown when the response names no city.
     */
    private String mCity = Constants.DEFAULT_CITY;

    public FragmentCardWeather() {
    }

    /**
     * The flag goes into the arguments Bundle, so a fragment the system recreates still reads it
     * in onCreateView.
     */
    public static FragmentCardWeather newInstance(boolean inCard) {
        FragmentCardWeather fragment = new FragmentCardWeather();
        Bundle args = new Bundle();
        args.putBoolean("in_card", inCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_weather, container, false);
        mRootLayout = mRootView.findViewById(R.id.layout_root);
        mTitleText = mRootView.findViewById(R.id.text_weather_title);
        mDataLayout = mRootView.findViewById(R.id.layout_weather_data);
        mCityText = mRootView.findViewById(R.id.text_city);
        mTempText = mRootView.findViewById(R.id.text_temp);
        mDescriptionText = mRootView.findViewById(R.id.text_description);
        mHumidityText = mRootView.findViewById(R.id.text_humidity);
        mEmptyText = mRootView.findViewById(R.id.text_empty);

        // With no arguments the card counts as standalone, so the title is hidden.
        mInCard = getArguments() != null && getArguments().getBoolean("in_card");
        // The card title is only needed when the weather sits among other cards.
        mTitleText.setVisibility(mInCard ? View.VISIBLE : View.GONE);

        // Every new view sends a new request, so the card refetches whenever its view is
        // recreated.
        loadData();
        return mRootView;
    }

    /**
     * Called by TienIchFragment on pull-to-refresh.
     */
    public void refreshData() {
        loadData();
    }

    @Override
    public void loadData() {
        // The db24h value is computed anew on each call from DataLoader.KEY_SECRET through
        // Util.generateOtpCode, so refreshData also sends a newly computed value.
        AndroidNetworking.get(URL_WEATHER)
                .addQueryParameter("city", mCity)
                .addQueryParameter("db24h", Util.generateOtpCode(DataLoader.KEY_SECRET))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response, or one whose "data" is missing or not an object,
                        // becomes showData(null) and so the empty text.
                        showData(response == null ? null : response.optJSONObject("data"));
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failed requests end in the same empty state as a response with no data.
                        showData(null);
                    }
                });
    }

    /**
     * data is {"city", "temp", "description", "humidity"}; null, or one without a temperature,
     * shows the empty text instead. A response that arrives after the view is gone is dropped.
     */
    private void showData(JSONObject data) {
        // The answer arrives asynchronously and may come after the view is gone or the fragment is
        // detached, so the views are not touched then.
        if (mRootView == null || !isAdded()) return;

        // has() alone would accept "temp": null, so the explicit isNull check keeps that case on
        // the empty text.
        if (data == null || !data.has("temp") || data.isNull("temp")) {
            mDataLayout.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            return;
        }

        String city = data.optString("city", mCity);
        mCityText.setText(TextUtils.isEmpty(city) ? mCity : city);
        // Rounded to whole degrees, e.g. 27.6 becomes 28 and shows "28°C".
        mTempText.setText(Math.round(data.optDouble("temp")) + "°C");

        String description = data.optString("description", "");
        mDescriptionText.setText(description);
        // An empty description is hidden rather than left as a blank line.
        mDescriptionText.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        // Humidity is optional, e.g. 81.4 shows "Độ ẩm: 81%", and the line is hidden without it.
        if (data.has("humidity") && !data.isNull("humidity")) {
            mHumidityText.setText("Độ ẩm: " + Math.round(data.optDouble("humidity")) + "%");
            mHumidityText.setVisibility(View.VISIBLE);
        } else {
            mHumidityText.setVisibility(View.GONE);
        }

        // Both visibilities are set because an earlier call may have left the empty text showing.
        mEmptyText.setVisibility(View.GONE);
        mDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so a theme changed elsewhere shows when the user returns.
        updateThemeColor();
    }

    @Override
    public void updateThemeColor() {
        super.updateThemeColor();
        // The base update runs first; the views are recolored only while they exist and the
        // fragment is attached.
        if (mRootView == null || !isAdded()) return;
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateTextColor(mCityText);
        ThemeManager.updateTextColor(mTempText);
        ThemeManager.updateTextColor(mDescriptionText);
        ThemeManager.updateTextColor(mHumidityText);
        ThemeManager.updateTextColor(mEmptyText);
    }
}
