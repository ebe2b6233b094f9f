/*
 * Orders the steps of a popup: show inflates the subclass's layout, binds its views, runs
 * onAttach, then opens the window under the anchor; picks reach the listener through
 * onOptionSelected.
 */
package eu.ixmero.kompass.view.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

/**
 * Base of the small menus shown under a view (the tour sort options, the tour details menu): shows
 * the subclass's layout in a popup at the anchor, binds its @BindView fields and tells the
 * settings which option was picked.
 */
public abstract class BasePopup {

    /**
     * Receives the option picked in the popup, as the id of its view.
     */
    public interface Settings {
        void onOptionSelected(int optionId);
    }

    private final View anchor;
    private final Settings settings;
    protected PopupWindow dialog;

    public BasePopup(View anchor, Settings settings) {
        this.anchor = anchor;
        this.settings = settings;
    }

    protected abstract int getLayoutId();

    /**
     * Shows the popup below the anchor; onAttach runs once its views are bound.
     */
    public void show() {
        Context context = anchor.getContext();
        View content = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Binding precedes onAttach so the subclass's fields are set when onAttach reads them.
        ButterKnife.bind(this, content);
        // The true flag makes the window focusable; each call builds a new window, and dialog
        // points only at the newest one.
        dialog = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        onAttach(context);
        dialog.showAsDropDown(anchor);
    }

    public void onAttach(Context context) {
    }

    protected void onOptionSelected(int optionId) {
        // settings is not null-checked, so a popup built with null throws here on the first pick.
        settings.onOptionSelected(optionId);
    }
}
