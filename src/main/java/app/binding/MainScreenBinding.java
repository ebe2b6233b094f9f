/*
 * Binds the main screen layout to one object with a final field per required view. The layout has
 * a CoordinatorLayout root holding a MapView, several floating panels, and many buttons, texts and
 * containers. inflate creates the tree and passes its root to bind. bind walks forty-nine required
 * ids in a fixed order, throws NullPointerException naming the first one whose lookup returns
 * null, and hands the results to the private constructor. Four of the found views go to other
 * binding classes' bind methods, and those fields hold the resulting binding objects rather than
 * views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.PlanningInstructionsFloatingPanel;
import eu.ixmero.kompass.view.views.PlanningPointsFloatingPanel;
import eu.ixmero.kompass.view.views.RecordingFloatingPanel;
import eu.ixmero.kompass.view.views.SearchLocationPanel;
import eu.ixmero.kompass.view.views.SnackBarTextView;

import util.ViewFinder;

/**
 * Every reference is final and assigned once by the constructor, so a freshly inflated layout
 * needs a new binding from bind or inflate; an existing instance cannot be pointed at other views.
 */
public final class MainScreenBinding {
   private final CoordinatorLayout rootView;

   public final FloatingActionButton addButton;

   public final TextView titleText;

   public final Space spacer;

   public final ImageView logo;

   public final View divider;

   /**
    * Not a view: the bottom_sheet child after wrapping by DetailPanelBinding.bind, so its inner
    * views are reached through this object.
    */
   public final DetailPanelBinding bottomSheet;

   public final ImageView closeIcon;

   public final ImageButton backButton;

   public final LinearLayout topBar;

   public final ImageView arrowIcon;

   public final FloatingActionButton locateButton;

   public final TextView distanceText;

   public final FloatingActionButton zoomInButton;

   public final TextView timeText;

   /**
    * Binding built by FabMenuBinding.bind from the info_panel child, not the child view itself.
    */
   public final FabMenuBinding infoPanel;

   public final LinearLayout routeBar;

   public final RelativeLayout mapOverlay;

   /**
    * Comes from id main_content, not from the root; the root is held separately in rootView and
    * returned by getRoot.
    */
   public final ConstraintLayout contentLayout;

   public final View separator;

   public final MapView mapView;

   public final FrameLayout mapContainer;

   public final ImageView compassIcon;

   public final FloatingActionButton startButton;

   public final FloatingActionButton stopButton;

   public final ProgressBar loadingBar;

   public final HorizontalScrollView chipScroll;

   /**
    * Looked up under id points_instructions.
    */
   public final PlanningInstructionsFloatingPanel instructionsPanel;

   public final View handle;

   public final RelativeLayout searchBar;

   /**
    * Binding built by CardHeaderBinding.bind from the empty_state child.
    */
   public final CardHeaderBinding emptyState;

   public final ProgressBar progressBar;

   /**
    * Looked up under id points_info_bar, so the field name and the id differ; search the layout
    * for that id when changing this view.
    */
   public final RecordingFloatingPanel recordingPanel;

   public final RecyclerView pointsList;

   public final ConstraintLayout mapLayout;

   public final MotionLayout motionLayout;

   public final ImageView menuIcon;

   public final EditText searchInput;

   public final ImageView clearIcon;

   public final LinearLayout resultsLayout;

   /**
    * Looked up under id search_results_panel.
    */
   public final SearchLocationPanel searchPanel;

   public final LinearLayout footerLayout;

   public final TextView titleLabel;

   public final TextView subtitleText;

   /**
    * Binding built by ActionCardBinding.bind from the summary_view child.
    */
   public final ActionCardBinding summaryView;

   /**
    * Looked up under id points_fab, although its type is PlanningPointsFloatingPanel.
    */
   public final PlanningPointsFloatingPanel planningPanel;

   public final FloatingActionButton fabAction;

   public final View overlay;

   public final SnackBarTextView snackBar;

   public final TextView messageText;

   /**
    * Parameters are positional and many share a type, such as TextView, ImageView and
    * FloatingActionButton. Swapping two arguments of the same type in bind's call still compiles
    * and silently stores views under the wrong fields. Keep the order of that call in step with
    * this list when adding or removing a view.
    */
   private MainScreenBinding(CoordinatorLayout rootView, FloatingActionButton addButton,
       TextView titleText, Space spacer, ImageView logo, View divider, DetailPanelBinding bottomSheet,
       ImageView closeIcon, ImageButton backButton, LinearLayout topBar, ImageView arrowIcon,
       FloatingActionButton locateButton, TextView distanceText, FloatingActionButton zoomInButton,
       TextView timeText, FabMenuBinding infoPanel, LinearLayout routeBar, RelativeLayout mapOverlay,
       ConstraintLayout contentLayout, View separator, MapView mapView, FrameLayout mapContainer,
       ImageView compassIcon, FloatingActionButton startButton, FloatingActionButton stopButton,
       ProgressBar loadingBar, HorizontalScrollView chipScroll,
       PlanningInstructionsFloatingPanel instructionsPanel, View handle, RelativeLayout searchBar,
       CardHeaderBinding emptyState, ProgressBar progressBar, RecordingFloatingPanel recordingPanel,
       RecyclerView pointsList, ConstraintLayout mapLayout, MotionLayout motionLayout,
       ImageView menuIcon, EditText searchInput, ImageView clearIcon, LinearLayout resultsLayout,
       SearchLocationPanel searchPanel, LinearLayout footerLayout, TextView titleLabel,
       TextView subtitleText, ActionCardBinding summaryView, PlanningPointsFloatingPanel planningPanel,
       FloatingActionButton fabAction, View overlay, SnackBarTextView snackBar, TextView messageText) {
     this.rootView = rootView;
     this.addButton = addButton;
     this.titleText = titleText;
     this.spacer = spacer;
     this.logo = logo;
     this.divider = divider;
     this.bottomSheet = bottomSheet;
     this.closeIcon = closeIcon;
     this.backButton = backButton;
     this.topBar = topBar;
     this.arrowIcon = arrowIcon;
     this.locateButton = locateButton;
     this.distanceText = distanceText;
     this.zoomInButton = zoomInButton;
     this.timeText = timeText;
     this.infoPanel = infoPanel;
     this.routeBar = routeBar;
     this.mapOverlay = mapOverlay;
     this.contentLayout = contentLayout;
     this.separator = separator;
     this.mapView = mapView;
     this.mapContainer = mapContainer;
     this.compassIcon = compassIcon;
     this.startButton = startButton;
     this.stopButton = stopButton;
     this.loadingBar = loadingBar;
     this.chipScroll = chipScroll;
     this.instructionsPanel = instructionsPanel;
     this.handle = handle;
     this.searchBar = searchBar;
     this.emptyState = emptyState;
     this.progressBar = progressBar;
     this.recordingPanel = recordingPanel;
     this.pointsList = pointsList;
     this.mapLayout = mapLayout;
     this.motionLayout = motionLayout;
     this.menuIcon = menuIcon;
     this.searchInput = searchInput;
     this.clearIcon = clearIcon;
     this.resultsLayout = resultsLayout;
     this.searchPanel = searchPanel;
     this.footerLayout = footerLayout;
     this.titleLabel = titleLabel;
     this.subtitleText = subtitleText;
     this.summaryView = summaryView;
     this.planningPanel = planningPanel;
     this.fabAction = fabAction;
     this.overlay = overlay;
     this.snackBar = snackBar;
     this.messageText = messageText;
   }

  
   /**
    * Inflating with false and attaching by hand keeps the return value equal to the screen's own
    * root, so bind gets the CoordinatorLayout instead of the parent; a null parent works only with
    * attachToParent false.
    */
   public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.main_screen, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

  
   /**
    * Each lookup result is null-checked before the next id is tried. The first null breaks out of
    * missingId with id still set to it, skipping all later lookups, the nested binds and the
    * constructor call. A returned binding therefore never has a null view field.
    */
   public static MainScreenBinding bind(View rootView) {
     // Each lookup records its id so that a missing view can be reported by name.
     int id;
     missingId: {
       id = R.id.add_button;
       FloatingActionButton addButton = ViewFinder.findChildViewById(rootView, id);
       if (addButton == null) {
         break missingId;
       }

       id = R.id.title;
       TextView titleText = ViewFinder.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.spacer;
       Space spacer = ViewFinder.findChildViewById(rootView, id);
       if (spacer == null) {
         break missingId;
       }

       id = R.id.logo;
       ImageView logo = ViewFinder.findChildViewById(rootView, id);
       if (logo == null) {
         break missingId;
       }

       id = R.id.divider;
       View divider = ViewFinder.findChildViewById(rootView, id);
       if (divider == null) {
         break missingId;
       }

       // The bottom sheet is first found as a plain View and null-checked here, so a missing child
       // is reported by this method's own message before DetailPanelBinding.bind ever sees it.
       id = R.id.bottom_sheet;
       View bottomSheet = ViewFinder.findChildViewById(rootView, id);
       if (bottomSheet == null) {
         break missingId;
       }
       // Nothing here catches exceptions, so anything thrown by the nested bind leaves this method
       // directly and the remaining lookups are skipped.
       DetailPanelBinding bottomSheetBinding = DetailPanelBinding.bind(bottomSheet);

       id = R.id.close;
       ImageView closeIcon = ViewFinder.findChildViewById(rootView, id);
       if (closeIcon == null) {
         break missingId;
       }

       id = R.id.back_button;
       ImageButton backButton = ViewFinder.findChildViewById(rootView, id);
       if (backButton == null) {
         break missingId;
       }

       id = R.id.top_bar;
       LinearLayout topBar = ViewFinder.findChildViewById(rootView, id);
       if (topBar == null) {
         break missingId;
       }

       id = R.id.arrow;
       ImageView arrowIcon = ViewFinder.findChildViewById(rootView, id);
       if (arrowIcon == null) {
         break missingId;
       }

       id = R.id.locate_button;
       FloatingActionButton locateButton = ViewFinder.findChildViewById(rootView, id);
       if (locateButton == null) {
         break missingId;
       }

       id = R.id.distance_text;
       TextView distanceText = ViewFinder.findChildViewById(rootView, id);
       if (distanceText == null) {
         break missingId;
       }

       id = R.id.zoom_in_button;
       FloatingActionButton zoomInButton = ViewFinder.findChildViewById(rootView, id);
       if (zoomInButton == null) {
         break missingId;
       }

       id = R.id.time_text;
       TextView timeText = ViewFinder.findChildViewById(rootView, id);
       if (timeText == null) {
         break missingId;
       }

       id = R.id.info_panel;
       View infoPanel = ViewFinder.findChildViewById(rootView, id);
       if (infoPanel == null) {
         break missingId;
       }
       // Same two-step pattern as the bottom sheet: find the info_panel child, null-check it under
       // its own id, then wrap it.
       FabMenuBinding infoPanelBinding = FabMenuBinding.bind(infoPanel);

       id = R.id.route_bar;
       LinearLayout routeBar = ViewFinder.findChildViewById(rootView, id);
       if (routeBar == null) {
         break missingId;
       }

       id = R.id.map_overlay;
       RelativeLayout mapOverlay = ViewFinder.findChildViewById(rootView, id);
       if (mapOverlay == null) {
         break missingId;
       }

       id = R.id.main_content;
       ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
       if (contentLayout == null) {
         break missingId;
       }

       id = R.id.separator;
       View separator = ViewFinder.findChildViewById(rootView, id);
       if (separator == null) {
         break missingId;
       }

       // Only the MapView reference is taken; nothing in bind starts, sizes or configures the map.
       id = R.id.mapView;
       MapView mapView = ViewFinder.findChildViewById(rootView, id);
       if (mapView == null) {
         break missingId;
       }

       id = R.id.map_container;
       FrameLayout mapContainer = ViewFinder.findChildViewById(rootView, id);
       if (mapContainer == null) {
         break missingId;
       }

       id = R.id.compass_icon;
       ImageView compassIcon = ViewFinder.findChildViewById(rootView, id);
       if (compassIcon == null) {
         break missingId;
       }

       id = R.id.start_button;
       FloatingActionButton startButton = ViewFinder.findChildViewById(rootView, id);
       if (startButton == null) {
         break missingId;
       }

       id = R.id.stop_button;
       FloatingActionButton stopButton = ViewFinder.findChildViewById(rootView, id);
       if (stopButton == null) {
         break missingId;
       }

       id = R.id.loading_bar;
       ProgressBar loadingBar = ViewFinder.findChildViewById(rootView, id);
       if (loadingBar == null) {
         break missingId;
       }

       id = R.id.chipScroll;
       HorizontalScrollView chipScroll = ViewFinder.findChildViewById(rootView, id);
       if (chipScroll == null) {
         break missingId;
       }

       id = R.id.points_instructions;
       PlanningInstructionsFloatingPanel instructionsPanel = ViewFinder.findChildViewById(rootView, id);
       if (instructionsPanel == null) {
         break missingId;
       }

       id = R.id.handle;
       View handle = ViewFinder.findChildViewById(rootView, id);
       if (handle == null) {
         break missingId;
       }

       id = R.id.search_bar;
       RelativeLayout searchBar = ViewFinder.findChildViewById(rootView, id);
       if (searchBar == null) {
         break missingId;
       }

       id = R.id.empty_state;
       View emptyState = ViewFinder.findChildViewById(rootView, id);
       if (emptyState == null) {
         break missingId;
       }
       // The empty_state child is wrapped only after its null check, following the same order as
       // the other nested bindings.
       CardHeaderBinding emptyStateBinding = CardHeaderBinding.bind(emptyState);

       id = R.id.progress_bar;
       ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
       if (progressBar == null) {
         break missingId;
       }

       id = R.id.points_info_bar;
       RecordingFloatingPanel recordingPanel = ViewFinder.findChildViewById(rootView, id);
       if (recordingPanel == null) {
         break missingId;
       }

       id = R.id.points_list;
       RecyclerView pointsList = ViewFinder.findChildViewById(rootView, id);
       if (pointsList == null) {
         break missingId;
       }

       id = R.id.map_layout;
       ConstraintLayout mapLayout = ViewFinder.findChildViewById(rootView, id);
       if (mapLayout == null) {
         break missingId;
       }

       id = R.id.motion_layout;
       MotionLayout motionLayout = ViewFinder.findChildViewById(rootView, id);
       if (motionLayout == null) {
         break missingId;
       }

       id = R.id.menu_icon;
       ImageView menuIcon = ViewFinder.findChildViewById(rootView, id);
       if (menuIcon == null) {
         break missingId;
       }

       id = R.id.search_input;
       EditText searchInput = ViewFinder.findChildViewById(rootView, id);
       if (searchInput == null) {
         break missingId;
       }

       id = R.id.clear_icon;
       ImageView clearIcon = ViewFinder.findChildViewById(rootView, id);
       if (clearIcon == null) {
         break missingId;
       }

       id = R.id.results_layout;
       LinearLayout resultsLayout = ViewFinder.findChildViewById(rootView, id);
       if (resultsLayout == null) {
         break missingId;
       }

       id = R.id.search_results_panel;
       SearchLocationPanel searchPanel = ViewFinder.findChildViewById(rootView, id);
       if (searchPanel == null) {
         break missingId;
       }

       id = R.id.footer_layout;
       LinearLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
       if (footerLayout == null) {
         break missingId;
       }

       id = R.id.title_label;
       TextView titleLabel = ViewFinder.findChildViewById(rootView, id);
       if (titleLabel == null) {
         break missingId;
       }

       id = R.id.subtitle;
       TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
       if (subtitleText == null) {
         break missingId;
       }

       id = R.id.summary_view;
       View summaryView = ViewFinder.findChildViewById(rootView, id);
       if (summaryView == null) {
         break missingId;
       }
       // The last of the four nested wraps; the lookups after it run only once this call returns.
       ActionCardBinding summaryViewBinding = ActionCardBinding.bind(summaryView);

       id = R.id.points_fab;
       PlanningPointsFloatingPanel planningPanel = ViewFinder.findChildViewById(rootView, id);
       if (planningPanel == null) {
         break missingId;
       }

       id = R.id.fab_action;
       FloatingActionButton fabAction = ViewFinder.findChildViewById(rootView, id);
       if (fabAction == null) {
         break missingId;
       }

       id = R.id.overlay;
       View overlay = ViewFinder.findChildViewById(rootView, id);
       if (overlay == null) {
         break missingId;
       }

       id = R.id.snackbar;
       SnackBarTextView snackBar = ViewFinder.findChildViewById(rootView, id);
       if (snackBar == null) {
         break missingId;
       }

       id = R.id.messageText;
       TextView messageText = ViewFinder.findChildViewById(rootView, id);
       if (messageText == null) {
         break missingId;
       }

       // The root is cast to CoordinatorLayout only here, after all forty-nine lookups and the
       // four nested binds have succeeded. A root of another type throws ClassCastException at
       // this point, not the missing-view error.
       return new MainScreenBinding((CoordinatorLayout) rootView, addButton, titleText, spacer, logo,
           divider, bottomSheetBinding, closeIcon, backButton, topBar, arrowIcon, locateButton,
           distanceText, zoomInButton, timeText, infoPanelBinding, routeBar, mapOverlay, contentLayout,
           separator, mapView, mapContainer, compassIcon, startButton, stopButton, loadingBar,
           chipScroll, instructionsPanel, handle, searchBar, emptyStateBinding, progressBar, recordingPanel,
           pointsList, mapLayout, motionLayout, menuIcon, searchInput, clearIcon, resultsLayout,
           searchPanel, footerLayout, titleLabel, subtitleText, summaryViewBinding, planningPanel,
           fabAction, overlay, snackBar, messageText);
     }
     // id names the first lookup that returned null. For example, if every view through snackbar
     // exists but messageText does not, the message ends with the entry name messageText as it is
     // written in the layout.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Returns the root passed to bind, not contentLayout or mapLayout.
    */
   public CoordinatorLayout getRoot() {
     return rootView;
   }
 }
