/*
 * Binds a LinearLayout root carrying four child views: a title, an icon, a planning-details view
 * and an arrow image. bind resolves them by ID and stops at the first missing one, and inflate
 * builds the layout before binding it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.ixmero.kompass.view.views.PlanningInstructionsPanelDetails;

import util.ViewFinder;

public final class PlanningPanelBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  public final ImageView iconImage;

  public final PlanningInstructionsPanelDetails detailsPanel;

  /**
   * Not a separate child: bind sets this to the root view itself, so it is the same object as
   * rootView.
   */
  public final LinearLayout footerLayout;

  public final ImageView arrowImage;

  private PlanningPanelBinding(LinearLayout rootView, TextView titleText, ImageView iconImage,
      PlanningInstructionsPanelDetails detailsPanel, LinearLayout footerLayout,
      ImageView arrowImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.detailsPanel = detailsPanel;
    this.footerLayout = footerLayout;
    this.arrowImage = arrowImage;
  }

  public static PlanningPanelBinding bind(View rootView) {
    int id;
    // Any null lookup breaks here to the error path, where id still holds the failed ID.
    missingId: {
      id = 2131361981;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362246;
      ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362388;
      PlanningInstructionsPanelDetails detailsPanel =
          (PlanningInstructionsPanelDetails) ViewFinder.findChildViewById(rootView, id);
      if (detailsPanel == null) {
        break missingId;
      }

      // The root cast sits between the third and fourth lookups, so a root that is not a
      // LinearLayout throws ClassCastException before the arrow ID is checked.
      LinearLayout footerLayout = (LinearLayout) rootView;

      id = 2131362599;
      ImageView arrowImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      return new PlanningPanelBinding(footerLayout, titleText, iconImage, detailsPanel,
          footerLayout, arrowImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PlanningPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout parameters; adding happens explicitly
    // below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558627, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
