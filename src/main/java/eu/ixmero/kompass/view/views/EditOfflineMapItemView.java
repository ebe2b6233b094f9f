/*
 * Declares an abstract frame layout base for offline map items that also receives gesture detector
 * callbacks.
 */
package eu.ixmero.kompass.view.views;

import android.view.GestureDetector;
import android.widget.FrameLayout;

abstract public class EditOfflineMapItemView extends FrameLayout implements GestureDetector.OnGestureListener {
  protected EditOfflineMapItemView() {
    super(null);
  }
}
