/*
 * Wraps the map screen, whose root must be a FrameLayout. inflate builds the view tree from
 * R.layout.fragment_map and hands its root to bind. bind looks up thirty-five children in a fixed
 * order and stops at the first one that is missing. Four of these children are included layouts:
 * each found view is passed straight to that layout's own binding class, and the resulting
 * binding, not the view, is stored. All fields are final, so an instance describes one inflated
 * tree, and a new tree needs a new bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds fragment_map: the map with its search bar, action buttons, position readout and the
 * panels it shows (download, point of interest, tour transport).
 */
public final class FragmentMapBinding {
  /**
   * The root handed to bind, cast to FrameLayout. It is a different object from mapContainer,
   * which is found by its own id beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * A Mapbox MapView. The binding only stores it; forwarding the lifecycle calls a MapView needs
   * stays with the code that owns this binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar mapLoadingView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final MotionLayout searchBarMotionLayout;

  @NonNull
  public final ImageButton searchBackButton;

  @NonNull
  public final EditText searchEditText;

  /**
   * A second ProgressBar, separate from mapLoadingView and found under its own id; the two can be
   * shown or hidden independently.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout exitExtendedSearchLayout;

  @NonNull
  public final ImageButton searchCancelButton;

  /**
   * The binding finds this RecyclerView but sets no adapter or layout manager; the caller must
   * supply both before any rows appear.
   */
  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final TextView coordinatesText;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final ImageButton exitFullScreenButton;

  @NonNull
  public final LinearLayout mapActionsLayout;

  @NonNull
  public final FloatingActionButton layersButton;

  /**
   * An ImageButton, unlike the FloatingActionButtons around it. FloatingActionButton methods such
   * as show and hide are therefore not available on it.
   */
  @NonNull
  public final ImageButton mapboxInformationButton;

  @NonNull
  public final FloatingActionButton searchFloatingButton;

  @NonNull
  public final FloatingActionButton moreFloatingButton;

  @NonNull
  public final FloatingActionButton addFloatingButton;

  @NonNull
  public final FloatingActionButton planningButton;

  @NonNull
  public final FloatingActionButton recordingButton;

  /**
   * Also a plain ImageButton, not a FloatingActionButton, so its visibility is changed only
   * through View methods.
   */
  @NonNull
  public final ImageButton liveTrackingButton;

  @NonNull
  public final FloatingActionButton navigateBackButton;

  @NonNull
  public final FloatingActionButton myLocationButton;

  @NonNull
  public final LinearLayout locateButtonsLayout;

  @NonNull
  public final ImageView ivLocate;

  /**
   * Holds the nested binding for the included view rather than the view itself; that view is
   * reached through its getRoot.
   */
  @NonNull
  public final LayoutLocateShareButtonsBinding locateShareButtonsView;

  @NonNull
  public final LinearLayout recordingControls;

  /**
   * Nested binding for the download panel; its root view is available through
   * downloadMapLayout.getRoot().
   */
  @NonNull
  public final LayoutDownloadMapBinding downloadMapLayout;

  @NonNull
  public final LinearLayout downloadInfoView;

  @NonNull
  public final LayoutPoiDetailsBinding poiDetailsLayout;

  @NonNull
  public final LayoutTourDetailsTransportBinding tourDetailsTransportLayout;

  /**
   * Kept as a plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View downloadOverlay;

  @NonNull
  public final FrameLayout progressOverlay;

  /**
   * Private, so instances come only from bind or inflate. It stores every argument unchecked
   * because bind has already rejected every null.
   */
  private FragmentMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mapContainer,
      @NonNull MapView mapView, @NonNull ProgressBar mapLoadingView, @NonNull LinearLayout topBar,
      @NonNull MotionLayout searchBarMotionLayout, @NonNull ImageButton searchBackButton,
      @NonNull EditText searchEditText, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout exitExtendedSearchLayout, @NonNull ImageButton searchCancelButton,
      @NonNull RecyclerView rvSearch, @NonNull TextView coordinatesText,
      @NonNull TextView altitudeText, @NonNull ImageButton exitFullScreenButton,
      @NonNull LinearLayout mapActionsLayout, @NonNull FloatingActionButton layersButton,
      @NonNull ImageButton mapboxInformationButton,
      @NonNull FloatingActionButton searchFloatingButton,
      @NonNull FloatingActionButton moreFloatingButton,
      @NonNull FloatingActionButton addFloatingButton, @NonNull FloatingActionButton planningButton,
      @NonNull FloatingActionButton recordingButton, @NonNull ImageButton liveTrackingButton,
      @NonNull FloatingActionButton navigateBackButton,
      @NonNull FloatingActionButton myLocationButton, @NonNull LinearLayout locateButtonsLayout,
      @NonNull ImageView ivLocate, @NonNull LayoutLocateShareButtonsBinding locateShareButtonsView,
      @NonNull LinearLayout recordingControls, @NonNull LayoutDownloadMapBinding downloadMapLayout,
      @NonNull LinearLayout downloadInfoView, @NonNull LayoutPoiDetailsBinding poiDetailsLayout,
      @NonNull LayoutTourDetailsTransportBinding tourDetailsTransportLayout,
      @NonNull View downloadOverlay, @NonNull FrameLayout progressOverlay) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.mapView = mapView;
    this.mapLoadingView = mapLoadingView;
    this.topBar = topBar;
    this.searchBarMotionLayout = searchBarMotionLayout;
    this.searchBackButton = searchBackButton;
    this.searchEditText = searchEditText;
    this.progressBar = progressBar;
    this.exitExtendedSearchLayout = exitExtendedSearchLayout;
    this.searchCancelButton = searchCancelButton;
    this.rvSearch = rvSearch;
    this.coordinatesText = coordinatesText;
    this.altitudeText = altitudeText;
    this.exitFullScreenButton = exitFullScreenButton;
    this.mapActionsLayout = mapActionsLayout;
    this.layersButton = layersButton;
    this.mapboxInformationButton = mapboxInformationButton;
    this.searchFloatingButton = searchFloatingButton;
    this.moreFloatingButton = moreFloatingButton;
    this.addFloatingButton = addFloatingButton;
    this.planningButton = planningButton;
    this.recordingButton = recordingButton;
    this.liveTrackingButton = liveTrackingButton;
    this.navigateBackButton = navigateBackButton;
    this.myLocationButton = myLocationButton;
    this.locateButtonsLayout = locateButtonsLayout;
    this.ivLocate = ivLocate;
    this.locateShareButtonsView = locateShareButtonsView;
    this.recordingControls = recordingControls;
    this.downloadMapLayout = downloadMapLayout;
    this.downloadInfoView = downloadInfoView;
    this.poiDetailsLayout = poiDetailsLayout;
    this.tourDetailsTransportLayout = tourDetailsTransportLayout;
    this.downloadOverlay = downloadOverlay;
    this.progressOverlay = progressOverlay;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so inflate returns the layout's own root rather than parent.
   * Parent is still passed, so the root gets layout parameters generated by it. When
   * attachToParent is true the root is added with addView, and parent must then be non-null or a
   * NullPointerException follows.
   */
  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Even a freshly inflated tree can make bind throw if the layout lacks one of the ids bind
    // expects.
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress, so the message after the block names the first missing view.
    int id;
    missingId: {
      // Lookups follow the field order. For example, if both searchEditText and rvSearch are
      // missing, only searchEditText is reported, because the walk stops there.
      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewFinder.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewFinder.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapLoadingView;
      ProgressBar mapLoadingView = ViewFinder.findChildViewById(rootView, id);
      if (mapLoadingView == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewFinder.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.searchBarMotionLayout;
      MotionLayout searchBarMotionLayout = ViewFinder.findChildViewById(rootView, id);
      if (searchBarMotionLayout == null) {
        break missingId;
      }

      id = R.id.searchBackButton;
      ImageButton searchBackButton = ViewFinder.findChildViewById(rootView, id);
      if (searchBackButton == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewFinder.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.exitExtendedSearchLayout;
      LinearLayout exitExtendedSearchLayout = ViewFinder.findChildViewById(rootView, id);
      if (exitExtendedSearchLayout == null) {
        break missingId;
      }

      id = R.id.searchCancelButton;
      ImageButton searchCancelButton = ViewFinder.findChildViewById(rootView, id);
      if (searchCancelButton == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = ViewFinder.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.coordinatesText;
      TextView coordinatesText = ViewFinder.findChildViewById(rootView, id);
      if (coordinatesText == null) {
        break missingId;
      }

      id = R.id.altitudeText;
      TextView altitudeText = ViewFinder.findChildViewById(rootView, id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.exitFullScreenButton;
      ImageButton exitFullScreenButton = ViewFinder.findChildViewById(rootView, id);
      if (exitFullScreenButton == null) {
        break missingId;
      }

      id = R.id.mapActionsLayout;
      LinearLayout mapActionsLayout = ViewFinder.findChildViewById(rootView, id);
      if (mapActionsLayout == null) {
        break missingId;
      }

      id = R.id.layersButton;
      FloatingActionButton layersButton = ViewFinder.findChildViewById(rootView, id);
      if (layersButton == null) {
        break missingId;
      }

      id = R.id.mapboxInformationButton;
      ImageButton mapboxInformationButton = ViewFinder.findChildViewById(rootView, id);
      if (mapboxInformationButton == null) {
        break missingId;
      }

      id = R.id.searchFloatingButton;
      FloatingActionButton searchFloatingButton = ViewFinder.findChildViewById(rootView, id);
      if (searchFloatingButton == null) {
        break missingId;
      }

      id = R.id.moreFloatingButton;
      FloatingActionButton moreFloatingButton = ViewFinder.findChildViewById(rootView, id);
      if (moreFloatingButton == null) {
        break missingId;
      }

      id = R.id.addFloatingButton;
      FloatingActionButton addFloatingButton = ViewFinder.findChildViewById(rootView, id);
      if (addFloatingButton == null) {
        break missingId;
      }

      id = R.id.planningButton;
      FloatingActionButton planningButton = ViewFinder.findChildViewById(rootView, id);
      if (planningButton == null) {
        break missingId;
      }

      id = R.id.recordingButton;
      FloatingActionButton recordingButton = ViewFinder.findChildViewById(rootView, id);
      if (recordingButton == null) {
        break missingId;
      }

      id = R.id.liveTrackingButton;
      ImageButton liveTrackingButton = ViewFinder.findChildViewById(rootView, id);
      if (liveTrackingButton == null) {
        break missingId;
      }

      id = R.id.navigateBackButton;
      FloatingActionButton navigateBackButton = ViewFinder.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }

      id = R.id.myLocationButton;
      FloatingActionButton myLocationButton = ViewFinder.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.locateButtonsLayout;
      LinearLayout locateButtonsLayout = ViewFinder.findChildViewById(rootView, id);
      if (locateButtonsLayout == null) {
        break missingId;
      }

      id = R.id.ivLocate;
      ImageView ivLocate = ViewFinder.findChildViewById(rootView, id);
      if (ivLocate == null) {
        break missingId;
      }

      // Only the include's root is found here; its own children are checked by the nested bind on
      // the next step.
      id = R.id.locateShareButtonsView;
      View locateShareButtonsView = ViewFinder.findChildViewById(rootView, id);
      if (locateShareButtonsView == null) {
        break missingId;
      }
      // Binding the include at once means a view missing inside it makes
      // LayoutLocateShareButtonsBinding.bind throw with its own message. That happens before
      // recordingControls and the later ids here are tried. The id variable still holds
      // R.id.locateShareButtonsView at that moment, but it plays no part in that error.
      LayoutLocateShareButtonsBinding binding_locateShareButtonsView = LayoutLocateShareButtonsBinding.bind(locateShareButtonsView);

      id = R.id.recordingControls;
      LinearLayout recordingControls = ViewFinder.findChildViewById(rootView, id);
      if (recordingControls == null) {
        break missingId;
      }

      id = R.id.downloadMapLayout;
      View downloadMapLayout = ViewFinder.findChildViewById(rootView, id);
      if (downloadMapLayout == null) {
        break missingId;
      }
      // Same pattern for the download panel. Its nine lookups run here, in the middle of this
      // walk, so a missing child inside it stops the map binding before downloadInfoView is tried.
      LayoutDownloadMapBinding binding_downloadMapLayout = LayoutDownloadMapBinding.bind(downloadMapLayout);

      id = R.id.downloadInfoView;
      LinearLayout downloadInfoView = ViewFinder.findChildViewById(rootView, id);
      if (downloadInfoView == null) {
        break missingId;
      }

      id = R.id.poiDetailsLayout;
      View poiDetailsLayout = ViewFinder.findChildViewById(rootView, id);
      if (poiDetailsLayout == null) {
        break missingId;
      }
      // Whatever LayoutPoiDetailsBinding.bind throws propagates out of this method unchanged, and
      // no later lookup runs.
      LayoutPoiDetailsBinding binding_poiDetailsLayout = LayoutPoiDetailsBinding.bind(poiDetailsLayout);

      id = R.id.tourDetailsTransportLayout;
      View tourDetailsTransportLayout = ViewFinder.findChildViewById(rootView, id);
      if (tourDetailsTransportLayout == null) {
        break missingId;
      }
      // Last nested binding. Whatever it throws also escapes directly, before downloadOverlay and
      // progressOverlay are checked.
      LayoutTourDetailsTransportBinding binding_tourDetailsTransportLayout = LayoutTourDetailsTransportBinding.bind(tourDetailsTransportLayout);

      id = R.id.downloadOverlay;
      View downloadOverlay = ViewFinder.findChildViewById(rootView, id);
      if (downloadOverlay == null) {
        break missingId;
      }

      id = R.id.progressOverlay;
      FrameLayout progressOverlay = ViewFinder.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup. A root of another type
      // passes all of them and then fails with a ClassCastException.
      return new FragmentMapBinding((FrameLayout) rootView, mapContainer, mapView, mapLoadingView,
          topBar, searchBarMotionLayout, searchBackButton, searchEditText, progressBar,
          exitExtendedSearchLayout, searchCancelButton, rvSearch, coordinatesText, altitudeText,
          exitFullScreenButton, mapActionsLayout, layersButton, mapboxInformationButton,
          searchFloatingButton, moreFloatingButton, addFloatingButton, planningButton,
          recordingButton, liveTrackingButton, navigateBackButton, myLocationButton,
          locateButtonsLayout, ivLocate, binding_locateShareButtonsView, recordingControls,
          binding_downloadMapLayout, downloadInfoView, binding_poiDetailsLayout,
          binding_tourDetailsTransportLayout, downloadOverlay, progressOverlay);
    }
    // Reached only by a break from this method's own lookups. Failures inside nested binds never
    // get here, because they throw from their own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
