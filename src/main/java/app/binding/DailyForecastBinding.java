/*
 * Binds one day's forecast row, which is bound inside the weather screen as an include and has no
 * inflate. bind resolves icon, description and temperature in that order and throws naming the
 * first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included daily_forecast: one day's weather icon, description and temperatures.
 */
public final class DailyForecastBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView dayDescriptionText;

  @NonNull
  public final TextView temperatureText;

  /**
   * Private, so every instance comes from bind, with all three views already checked.
   */
  private DailyForecastBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView dayDescriptionText, @NonNull TextView temperatureText) {
    this.rootView = rootView;
    this.icon = icon;
    this.dayDescriptionText = dayDescriptionText;
    this.temperatureText = temperatureText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyForecastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.dayDescriptionText;
      TextView dayDescriptionText = ViewFinder.findChildViewById(rootView, id);
      if (dayDescriptionText == null) {
        break missingId;
      }

      // The lookup starts from this row's root, so each of the three day rows finds its own
      // temperatureText, even though the weather screen also has a view with that ID.
      id = R.id.temperatureText;
      TextView temperatureText = ViewFinder.findChildViewById(rootView, id);
      if (temperatureText == null) {
        break missingId;
      }

      return new DailyForecastBinding((LinearLayout) rootView, icon, dayDescriptionText,
          temperatureText);
    }
    // Example: a row that lacks its icon stops at the first lookup, and the name ends in :id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
