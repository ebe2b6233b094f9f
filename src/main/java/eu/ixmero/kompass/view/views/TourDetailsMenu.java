/*
 * Declares an abstract popup base for the tour details menu.
 */
package eu.ixmero.kompass.view.views;

abstract public class TourDetailsMenu extends BasePopup {
  protected TourDetailsMenu() {
    super(null, null);
  }
}
