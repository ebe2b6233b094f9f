/*
 * Declares the weather screen's calls on its presenter: loading weather for one tour point with a
 * Context, and cancelling requests.
 */
package app.contract;

import android.content.Context;

import app.base.BasePresenter2;
import app.tour.WeatherInfoPoint;

/**
 * The tour weather screen's presenter.
 */
public interface WeatherContract extends BasePresenter2 {
    void loadWeather(Context context, WeatherInfoPoint weatherInfoPoint);

    void cancelRequests();
}
