/*
 * Declares an abstract coordinator layout base for a point-of-interest details bottom sheet.
 */
package eu.ixmero.kompass.view.views;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

abstract public class PoiDetailsBottomSheet extends CoordinatorLayout {
  protected PoiDetailsBottomSheet() {
    super(null, null);
  }
}
