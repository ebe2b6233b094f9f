/*
 * Binds the ordering popup's four option text views and its menu container, and sends clicks on
 * every option to the popup's single onClick through debouncing listeners. Each option view is
 * also kept in its own field, so unbind can remove its listener as well as null the target's
 * fields. A missing id or a view of the wrong type fails at construction. Unbind clears the stored
 * target before anything else, so a second call throws IllegalStateException.
 */
package eu.ixmero.kompass.view.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import eu.ixmero.kompass.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
public class TourOrderingFilterPopup_ViewBinding implements Unbinder {
  private TourOrderingFilterPopup target;

  private View nearMeView;
  private View orderByDistanceView;
  private View orderByDurationView;
  private View orderByDifficultyView;

  public TourOrderingFilterPopup_ViewBinding(final TourOrderingFilterPopup target, View source) {
    this.target = target;

    View view;
    // The same local is reused for each option in four steps: find the view, cast it into the
    // target field, keep it for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tvNearMe, "field 'tvNearMe' and method 'onClick'");
    target.tvNearMe = Utils.castView(view, R.id.tvNearMe, "field 'tvNearMe'", TextView.class);
    nearMeView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap selects and dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.tvOrderByDistance, "field 'tvOrderByDistance' and method 'onClick'");
    target.tvOrderByDistance = Utils.castView(view, R.id.tvOrderByDistance, "field 'tvOrderByDistance'", TextView.class);
    orderByDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.tvOrderByDuration, "field 'tvOrderByDuration' and method 'onClick'");
    target.tvOrderByDuration = Utils.castView(view, R.id.tvOrderByDuration, "field 'tvOrderByDuration'", TextView.class);
    orderByDurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.tvOrderByDifficulty, "field 'tvOrderByDifficulty' and method 'onClick'");
    target.tvOrderByDifficulty = Utils.castView(view, R.id.tvOrderByDifficulty, "field 'tvOrderByDifficulty'", TextView.class);
    orderByDifficultyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // The container has no click handler, so it is only looked up and cast.
    target.sortByMenu = Utils.findRequiredViewAsType(source, R.id.sortByMenu, "field 'sortByMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TourOrderingFilterPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNearMe = null;
    target.tvOrderByDistance = null;
    target.tvOrderByDuration = null;
    target.tvOrderByDifficulty = null;
    target.sortByMenu = null;

    // The anonymous listeners capture the target, so removing them from the views drops the views'
    // last link to the popup.
    nearMeView.setOnClickListener(null);
    nearMeView = null;
    orderByDistanceView.setOnClickListener(null);
    orderByDistanceView = null;
    orderByDurationView.setOnClickListener(null);
    orderByDurationView = null;
    orderByDifficultyView.setOnClickListener(null);
    orderByDifficultyView = null;
  }
}
