/*
 * Binds the map screen: a ConstraintLayout root containing an app bar, a Mapbox MapView, a locate
 * button, a progress bar, an overlay and four included sections wrapped in nested binding classes.
 * inflate creates the map_screen layout unattached, optionally adds it to the parent, then calls
 * bind. bind walks eleven IDs in a fixed order. It hands the views at map_controls and
 * bottom_sheet to DetailsSectionBinding, info_panel to ProgressListBinding and action_panel to
 * SearchPanelBinding. The first missing view stops it with a NullPointerException naming that
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mapbox.mapboxsdk.maps.MapView;

import app.R;
import util.ViewFinder;

public final class MapScreenBinding {
    private final ConstraintLayout rootView;

    public final AppBarLayout appBar;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final Space spacer;

    /**
     * Shares the DetailsSectionBinding type with bottomSheet, but wraps the view at
     * R.id.map_controls rather than R.id.bottom_sheet.
     */
    public final DetailsSectionBinding mapControls;

    /**
     * This holder only stores the reference; forwarding lifecycle callbacks such as onCreate and
     * onDestroy to the MapView is left to whoever owns the binding.
     */
    public final MapView mapView;

    public final DetailsSectionBinding bottomSheet;

    public final ProgressListBinding infoPanel;

    /**
     * Wraps the view found at R.id.action_panel.
     */
    public final SearchPanelBinding actionPanel;

    public final ImageButton locateButton;

    public final ProgressBar progressBar;

    /**
     * Typed as a plain View, so only its presence at R.id.overlay is checked.
     */
    public final View overlay;

    private MapScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull Space spacer,
            @NonNull DetailsSectionBinding mapControls, @NonNull MapView mapView,
            @NonNull DetailsSectionBinding bottomSheet, @NonNull ProgressListBinding infoPanel,
            @NonNull SearchPanelBinding actionPanel, @NonNull ImageButton locateButton,
            @NonNull ProgressBar progressBar, @NonNull View overlay) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.spacer = spacer;
        this.mapControls = mapControls;
        this.mapView = mapView;
        this.bottomSheet = bottomSheet;
        this.infoPanel = infoPanel;
        this.actionPanel = actionPanel;
        this.locateButton = locateButton;
        this.progressBar = progressBar;
        this.overlay = overlay;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind gets the screen's own root; any attaching is done
        // explicitly afterwards.
        View root = inflater.inflate(R.layout.map_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapScreenBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so a break leaves it pointing at the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewFinder.find(rootView, R.id.app_bar);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewFinder.find(rootView, R.id.collapsing_toolbar);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.spacer;
            Space spacer = ViewFinder.find(rootView, R.id.spacer);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.map_controls;
            // Looked up as a plain View and only null-checked here; its contents are bound by the
            // nested call below.
            View mapControlsView = ViewFinder.find(rootView, R.id.map_controls);
            if (mapControlsView == null) {
                break missingId;
            }
            // Nothing here catches an exception from this nested bind call, so it leaves this
            // method as is.
            DetailsSectionBinding mapControls = DetailsSectionBinding.bind(mapControlsView);

            id = R.id.map_view;
            MapView mapView = ViewFinder.find(rootView, R.id.map_view);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.bottom_sheet;
            View bottomSheetView = ViewFinder.find(rootView, R.id.bottom_sheet);
            if (bottomSheetView == null) {
                break missingId;
            }
            // A second, separate DetailsSectionBinding instance, built from the bottom_sheet view.
            DetailsSectionBinding bottomSheet = DetailsSectionBinding.bind(bottomSheetView);

            id = R.id.info_panel;
            View infoPanelView = ViewFinder.find(rootView, R.id.info_panel);
            if (infoPanelView == null) {
                break missingId;
            }
            // ProgressListBinding.bind receives the info_panel view, and any failure inside it
            // propagates to the caller.
            ProgressListBinding infoPanel = ProgressListBinding.bind(infoPanelView);

            id = R.id.action_panel;
            View actionPanelView = ViewFinder.find(rootView, R.id.action_panel);
            if (actionPanelView == null) {
                break missingId;
            }
            // SearchPanelBinding.bind receives the action_panel view, so that section's children
            // are reached through actionPanel.
            SearchPanelBinding actionPanel = SearchPanelBinding.bind(actionPanelView);

            id = R.id.locate_button;
            ImageButton locateButton = ViewFinder.find(rootView, R.id.locate_button);
            if (locateButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewFinder.find(rootView, R.id.progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.overlay;
            View overlay = ViewFinder.find(rootView, R.id.overlay);
            if (overlay == null) {
                break missingId;
            }

            // The root is cast only here, after all eleven lookups, and a root of another type
            // throws ClassCastException at this point.
            return new MapScreenBinding((ConstraintLayout) rootView, appBar, collapsingToolbar, spacer,
                    mapControls, mapView, bottomSheet, infoPanel, actionPanel, locateButton, progressBar,
                    overlay);
        }
        // For example, if R.id.map_view is absent, the four earlier lookups have succeeded and id
        // last held map_view, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
