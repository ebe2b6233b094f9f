/*
 * Declares an abstract linear layout base for a list of location search results.
 */
package eu.ixmero.kompass.view.views;

import android.widget.LinearLayout;

abstract public class LocationsSearchList extends LinearLayout {
  protected LocationsSearchList() {
    super(null);
  }
}
