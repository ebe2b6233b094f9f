/*
 * Popup offering four choices for ordering tours. The base popup uses the sort menu layout
 * returned by getLayoutId, and the menu container is styled once the popup is attached. A click on
 * any option schedules the dialog to close 50 ms later and reports the clicked view's id through
 * onOptionSelected right away. The choice is therefore delivered before the popup closes.
 */
package eu.ixmero.kompass.view.views;

import app.ui.extensions.ViewStyler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import eu.ixmero.kompass.R;

public class TourOrderingFilterPopup extends BasePopup {

    public TourOrderingFilterPopup(final View anchor, final Settings settings) {
        super(anchor, settings);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_sort_by;
    }

    @BindView(R.id.tvNearMe)
    TextView tvNearMe;

    @BindView(R.id.tvOrderByDistance)
    TextView tvOrderByDistance;

    @BindView(R.id.tvOrderByDuration)
    TextView tvOrderByDuration;

    @BindView(R.id.tvOrderByDifficulty)
    TextView tvOrderByDifficulty;

    @BindView(R.id.sortByMenu)
    LinearLayout sortByMenu;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Styling waits until after the base attach, which is when sortByMenu is needed.
        ViewStyler.applyStyle(sortByMenu, R.dimen.sort_menu_style);
    }

    private void dismissPopup() {
        this.dialog.dismiss();
    }

    @OnClick(
            {
                    R.id.tvNearMe,
                    R.id.tvOrderByDistance,
                    R.id.tvOrderByDuration,
                    R.id.tvOrderByDifficulty
            }
    )
    public void onClick(final View view) {
        // Posting through a bound view defers the dismissal to that view's message queue instead
        // of running it inside the click dispatch. Any of the four option views would serve.
        tvNearMe.postDelayed(this::dismissPopup, 50L);
        // The raw view id is passed on, so a receiver tells the four options apart by their
        // resource ids.
        onOptionSelected(view.getId());
    }
}
