/*
 * Binds the tour weather screen's view tree into typed fields in one pass. bind looks up each
 * required child by ID in a fixed order, wraps the five included layouts in their own bindings,
 * and builds the object only when every lookup succeeds; otherwise it throws naming the first
 * missing ID. inflate creates the tree without a parent and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds activity_tour_weather: the weather on a tour, now, by the hour and for three days. The
 * placeholderLayout is the offline banner shown instead of the details.
 */
public final class ActivityTourWeatherBinding {
  /**
   * Private, so callers reach the root only through getRoot; it is typed LinearLayout because bind
   * casts it to that.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  /**
   * The included banner is held as its own binding, so its children are reached through
   * placeholderLayout, not through fields of this class.
   */
  @NonNull
  public final HeaderBinding placeholderLayout;

  @NonNull
  public final NestedScrollView weatherDetailsLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final TextView feelsLikeText;

  @NonNull
  public final TextView humidityText;

  @NonNull
  public final TextView cloudsText;

  @NonNull
  public final TextView uviText;

  @NonNull
  public final TextView windText;

  @NonNull
  public final TextView pressureText;

  @NonNull
  public final LayoutSunBinding sunLayout;

  @NonNull
  public final RecyclerView hourlyWeatherRecyclerview;

  /**
   * All three day rows use the same binding type, each over its own include.
   */
  @NonNull
  public final DailyForecastBinding day1Layout;

  @NonNull
  public final DailyForecastBinding day2Layout;

  @NonNull
  public final DailyForecastBinding day3Layout;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private ActivityTourWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView titleText,
      @NonNull HeaderBinding placeholderLayout, @NonNull NestedScrollView weatherDetailsLayout,
      @NonNull TextView descriptionText, @NonNull TextView temperatureText,
      @NonNull TextView feelsLikeText, @NonNull TextView humidityText, @NonNull TextView cloudsText,
      @NonNull TextView uviText, @NonNull TextView windText, @NonNull TextView pressureText,
      @NonNull LayoutSunBinding sunLayout, @NonNull RecyclerView hourlyWeatherRecyclerview,
      @NonNull DailyForecastBinding day1Layout, @NonNull DailyForecastBinding day2Layout,
      @NonNull DailyForecastBinding day3Layout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.placeholderLayout = placeholderLayout;
    this.weatherDetailsLayout = weatherDetailsLayout;
    this.descriptionText = descriptionText;
    this.temperatureText = temperatureText;
    this.feelsLikeText = feelsLikeText;
    this.humidityText = humidityText;
    this.cloudsText = cloudsText;
    this.uviText = uviText;
    this.windText = windText;
    this.pressureText = pressureText;
    this.sunLayout = sunLayout;
    this.hourlyWeatherRecyclerview = hourlyWeatherRecyclerview;
    this.day1Layout = day1Layout;
    this.day2Layout = day2Layout;
    this.day3Layout = day3Layout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTourWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes in the XML have no parent to build layout
    // params from, so they are dropped.
    return bind(inflater.inflate(R.layout.activity_tour_weather, null, false));
  }

  @NonNull
  public static ActivityTourWeatherBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when the block is left early, it still holds the ID of the
    // view that was missing.
    int id;
    // Labeled block: the success path returns inside it, so the lines after it run only after a
    // break.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.placeholderLayout;
      View placeholderLayout = ViewFinder.findChildViewById(rootView, id);
      if (placeholderLayout == null) {
        break missingId;
      }
      // An included layout is found as a plain View and then bound on its own; that nested bind
      // throws if one of the include's own children is missing, before the later lookups here run.
      HeaderBinding binding_placeholderLayout = HeaderBinding.bind(placeholderLayout);

      id = R.id.weatherDetailsLayout;
      NestedScrollView weatherDetailsLayout = ViewFinder.findChildViewById(rootView, id);
      if (weatherDetailsLayout == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewFinder.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.temperatureText;
      TextView temperatureText = ViewFinder.findChildViewById(rootView, id);
      if (temperatureText == null) {
        break missingId;
      }

      id = R.id.feelsLikeText;
      TextView feelsLikeText = ViewFinder.findChildViewById(rootView, id);
      if (feelsLikeText == null) {
        break missingId;
      }

      id = R.id.humidityText;
      TextView humidityText = ViewFinder.findChildViewById(rootView, id);
      if (humidityText == null) {
        break missingId;
      }

      id = R.id.cloudsText;
      TextView cloudsText = ViewFinder.findChildViewById(rootView, id);
      if (cloudsText == null) {
        break missingId;
      }

      id = R.id.uviText;
      TextView uviText = ViewFinder.findChildViewById(rootView, id);
      if (uviText == null) {
        break missingId;
      }

      id = R.id.windText;
      TextView windText = ViewFinder.findChildViewById(rootView, id);
      if (windText == null) {
        break missingId;
      }

      id = R.id.pressureText;
      TextView pressureText = ViewFinder.findChildViewById(rootView, id);
      if (pressureText == null) {
        break missingId;
      }

      id = R.id.sunLayout;
      View sunLayout = ViewFinder.findChildViewById(rootView, id);
      if (sunLayout == null) {
        break missingId;
      }
      LayoutSunBinding binding_sunLayout = LayoutSunBinding.bind(sunLayout);

      id = R.id.hourlyWeatherRecyclerview;
      RecyclerView hourlyWeatherRecyclerview = ViewFinder.findChildViewById(rootView, id);
      if (hourlyWeatherRecyclerview == null) {
        break missingId;
      }

      id = R.id.day1Layout;
      View day1Layout = ViewFinder.findChildViewById(rootView, id);
      if (day1Layout == null) {
        break missingId;
      }
      DailyForecastBinding binding_day1Layout = DailyForecastBinding.bind(day1Layout);

      id = R.id.day2Layout;
      View day2Layout = ViewFinder.findChildViewById(rootView, id);
      if (day2Layout == null) {
        break missingId;
      }
      DailyForecastBinding binding_day2Layout = DailyForecastBinding.bind(day2Layout);

      id = R.id.day3Layout;
      View day3Layout = ViewFinder.findChildViewById(rootView, id);
      if (day3Layout == null) {
        break missingId;
      }
      DailyForecastBinding binding_day3Layout = DailyForecastBinding.bind(day3Layout);

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityTourWeatherBinding((LinearLayout) rootView, backButton, titleText,
          binding_placeholderLayout, weatherDetailsLayout, descriptionText, temperatureText,
          feelsLikeText, humidityText, cloudsText, uviText, windText, pressureText,
          binding_sunLayout, hourlyWeatherRecyclerview, binding_day1Layout, binding_day2Layout,
          binding_day3Layout);
    }
    // Example: if titleText is absent, backButton has already passed, id still holds
    // R.id.titleText, and the name is the package followed by :id/titleText; only the earliest
    // missing ID in lookup order is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
