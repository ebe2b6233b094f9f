/*
 * Assigns all eight report row text views of the holder from the inflated row and releases them on
 * unbind. Each lookup fails at construction if its id is missing or the view is not a TextView, so
 * the row layout must define every one. Unbind clears the stored target first, so calling it again
 * throws IllegalStateException.
 */
package eu.ixmero.kompass.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public final class TourReportViewHolder_ViewBinding implements Unbinder {
  private TourReportViewHolder target;

  public TourReportViewHolder_ViewBinding(final TourReportViewHolder target, View source) {
    this.target = target;

    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
    target.timeSinceLastLocation = Utils.findRequiredViewAsType(source, R.id.timeSinceLastLocation, "field 'timeSinceLastLocation'", TextView.class);
    target.altitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'altitude'", TextView.class);
    target.altitudeChange = Utils.findRequiredViewAsType(source, R.id.altitudeChange, "field 'altitudeChange'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.accuracy = Utils.findRequiredViewAsType(source, R.id.accuracy, "field 'accuracy'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
  }

  @Override
  public void unbind() {
    TourReportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.counter = null;
    target.timeSinceLastLocation = null;
    target.altitude = null;
    target.altitudeChange = null;
    target.distance = null;
    target.accuracy = null;
    target.reason = null;
    target.speed = null;
  }
}
