/*
 * Declares the weather screen's two callbacks, one showing a response and one showing a
 * placeholder. showWeather and showNoConnection are default names that forward to them, so an
 * implementation writes only the abstract pair.
 */
package app.contract;

import app.base.BaseView;

import eu.ixmero.kompass.model.WeatherInformationResponse;

/**
 * The tour weather screen (TourWeatherActivity); the presenter's names hand on to the screen's.
 */
public interface WeatherView extends BaseView {
    void showWeatherInformation(WeatherInformationResponse weatherInformationResponse);

    void showPlaceholder();

    default void showWeather(WeatherInformationResponse weatherInformationResponse) {
        showWeatherInformation(weatherInformationResponse);
    }

    default void showNoConnection() {
        showPlaceholder();
    }
}
