/*
 * Shows one recorded location report as a list row of eight text fields. Rows are numbered from
 * the position passed in as resourceId. The text is colored by how the location was judged, with
 * checks in this order: green for a valid location, red for one flagged as should-not-be-received,
 * orange when the invalid reason is the provider-restart marker, and grey otherwise. An ignored
 * altitude then overrides the two altitude fields with dark red.
 */
package eu.ixmero.kompass.view.holder;

import app.search.ui.BaseViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.TourRecordReport;

public final class TourReportViewHolder extends BaseViewHolder {
  @BindView(R.id.counter)
  TextView counter;
  @BindView(R.id.timeSinceLastLocation)
  TextView timeSinceLastLocation;
  @BindView(R.id.altitude)
  TextView altitude;
  @BindView(R.id.altitudeChange)
  TextView altitudeChange;
  @BindView(R.id.distance)
  TextView distance;
  @BindView(R.id.accuracy)
  TextView accuracy;
  @BindView(R.id.reason)
  TextView reason;

  @BindView(R.id.speed)
  TextView speed;


  private TourReportViewHolder(final View itemView) {
    super(itemView);
  }

  public static TourReportViewHolder create(ViewGroup parent) {
    final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tour_report, parent, false);
    return new TourReportViewHolder(itemView);
  }

  @Override
  public void bind(Object item, int resourceId, int nestingIndex) {
    bindReport((TourRecordReport) item, resourceId, nestingIndex);
  }

  public void bindReport(TourRecordReport item, int resourceId, int nestingIndex) {
    final Context context = counter.getContext();

    // Turns the zero-based position into a one-based label with a trailing dot, so resourceId 0
    // shows "1." and 9 shows "10.".
    counter.setText(String.format("%s.", String.valueOf(resourceId + 1)));
    timeSinceLastLocation.setText(String.valueOf(item.getTimeSinceLastUpdate()));
    // The "+" suffix marks an altitude that was counted: a value of 412 shows as "412+" normally
    // and as "412" when the altitude is ignored.
    altitude.setText(String.format("%s%s",
        String.valueOf(item.getAltitude()),
        item.isAltitudeIgnored()? "" :"+"));

    altitudeChange.setText(String.valueOf(item.getAltitudeChange()));
    distance.setText(String.valueOf(item.getDistance()));
    accuracy.setText(String.valueOf(item.getAccuracy()));
    // The reason is shown as-is. The color check below calls equals on it for invalid reports that
    // are not flagged should-not-be-received, so in that case it must be non-null.
    reason.setText(item.getInvalidReason());
    speed.setText(String.valueOf(item.getSpeed()));

    final int color;
    if (item.isValidLocation()) {
      color = ContextCompat.getColor(context, R.color.green);
    } else {
      if (item.isShouldNotBeReceived()) {
        color = ContextCompat.getColor(context, R.color.red);
      } else {
        // check if we ignored location due to provider restart
        if (item.getInvalidReason().equals("RESTARTING PROVIDER")) {
          color = ContextCompat.getColor(context, R.color.orange);
        } else {
          color = ContextCompat.getColor(context, R.color.grey_60);
        }
      }
    }

    // Speed is not part of this recoloring, so its color does not follow the validity state.
    counter.setTextColor(color);
    timeSinceLastLocation.setTextColor(color);
    altitude.setTextColor(color);
    altitudeChange.setTextColor(color);
    distance.setTextColor(color);
    accuracy.setTextColor(color);
    reason.setTextColor(color);

    // Runs after the shared color, so on the two altitude fields dark red wins over green, red,
    // orange or grey.
    if (item.isAltitudeIgnored()) {
      final int altitudeColor = ContextCompat.getColor(context, R.color.red_dark);
      altitude.setTextColor(altitudeColor);
      altitudeChange.setTextColor(altitudeColor);
    }
  }
}
