/*
 * Creates or wraps the compact main screen layout and exposes its header, search, filter and sort
 * controls as typed fields. It also exposes the two RecyclerViews, the footer, the switch, several
 * text and card views, and a nested FooterBinding for the bottom menu. The single-argument inflate
 * delegates to the three-argument one, which inflates the layout and may attach it before calling
 * bind. bind walks every child id in a fixed order, throws on the first one absent, and otherwise
 * passes all found views to the private constructor. A returned binding therefore has every field
 * set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.ClearFocusEditText;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

/**
 * Binding class for the main screen layout.
 */
public final class MainScreenBinding2 {
    /**
     * Same object as the view given to bind, cast to ConstraintLayout; it is kept private and read
     * through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView headerIcon;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final ClearFocusEditText searchInput;

    @NonNull
    public final EditText noteInput;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final LinearLayout sortLayout;

    @NonNull
    public final TextView sortLabel;

    @NonNull
    public final ImageButton menuButton;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView bottomLabel;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final ImageButton refreshButton;

    @NonNull
    public final LinearLayout resultsLayout;

    @NonNull
    public final TextView resultsLabel;

    @NonNull
    public final RecyclerView primaryList;

    @NonNull
    public final RecyclerView secondaryList;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final View overlayView;

    @NonNull
    public final SwitchCompat toggleSwitch;

    /**
     * Holds a nested binding built from the bottom_menu view rather than the view itself, so
     * callers reach the menu's children through FooterBinding.
     */
    @NonNull
    public final FooterBinding toolbarBinding;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final TextView badgeLabel;

    @NonNull
    public final FiraTextView descriptionText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final TextView fourthLabel;

    @NonNull
    public final View footerDivider;

    /**
     * Private, so bind is the only way to create an instance. Each field is assigned exactly once
     * from views bind has already checked for null.
     */
    private MainScreenBinding2(
        @NonNull ConstraintLayout rootView,
        @NonNull LinearLayout headerLayout,
        @NonNull ImageView headerIcon,
        @NonNull LinearLayout searchLayout,
        @NonNull ClearFocusEditText searchInput,
        @NonNull EditText noteInput,
        @NonNull ImageView searchIcon,
        @NonNull LinearLayout listLayout,
        @NonNull ConstraintLayout contentLayout,
        @NonNull View dividerView,
        @NonNull ImageView arrowIcon,
        @NonNull LinearLayout filterLayout,
        @NonNull LinearLayout sortLayout,
        @NonNull TextView sortLabel,
        @NonNull ImageButton menuButton,
        @NonNull LinearLayout bottomLayout,
        @NonNull TextView bottomLabel,
        @NonNull ProgressBar loadingBar,
        @NonNull ImageButton refreshButton,
        @NonNull LinearLayout resultsLayout,
        @NonNull TextView resultsLabel,
        @NonNull RecyclerView primaryList,
        @NonNull RecyclerView secondaryList,
        @NonNull ScrollView scrollView,
        @NonNull View overlayView,
        @NonNull SwitchCompat toggleSwitch,
        @NonNull FooterBinding toolbarBinding,
        @NonNull ImageView badgeIcon,
        @NonNull TextView badgeLabel,
        @NonNull FiraTextView descriptionText,
        @NonNull TextView statusText,
        @NonNull TextView hintText,
        @NonNull Button actionButton,
        @NonNull TextView firstLabel,
        @NonNull TextView secondLabel,
        @NonNull TextView thirdLabel,
        @NonNull TextView fourthLabel,
        @NonNull View footerDivider) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.headerIcon = headerIcon;
        this.searchLayout = searchLayout;
        this.searchInput = searchInput;
        this.noteInput = noteInput;
        this.searchIcon = searchIcon;
        this.listLayout = listLayout;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.arrowIcon = arrowIcon;
        this.filterLayout = filterLayout;
        this.sortLayout = sortLayout;
        this.sortLabel = sortLabel;
        this.menuButton = menuButton;
        this.bottomLayout = bottomLayout;
        this.bottomLabel = bottomLabel;
        this.loadingBar = loadingBar;
        this.refreshButton = refreshButton;
        this.resultsLayout = resultsLayout;
        this.resultsLabel = resultsLabel;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.scrollView = scrollView;
        this.overlayView = overlayView;
        this.toggleSwitch = toggleSwitch;
        this.toolbarBinding = toolbarBinding;
        this.badgeIcon = badgeIcon;
        this.badgeLabel = badgeLabel;
        this.descriptionText = descriptionText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.actionButton = actionButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.footerDivider = footerDivider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching. The root is then created with no layout
     * parameters from a parent, and the caller has to add it to a view tree itself.
     */
    @NonNull
    public static MainScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater with attachToRoot false, so it only supplies layout
     * parameters for the root. Attaching is done through the explicit addView below, which
     * requires a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static MainScreenBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_main_screen_compact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainScreenBinding2 bind(@NonNull View view) {
        // The first missing view breaks out and its resource name is reported.
        int id;
        missingId: {
            // Each step assigns id just before its lookup, so when a lookup returns null the block
            // is left with id naming that view. If guard_section is absent, for example, the
            // message ends in "id/guard_section" regardless of any later gaps.
            id = R.id.guard_section;
            LinearLayout headerLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.guard_image;
            ImageView headerIcon = (ImageView) ViewFinder.findView(view, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = R.id.guard_text_name;
            // guard_text_name is cast to LinearLayout, so the layout must declare that id as a
            // LinearLayout or a subclass of it, or the cast throws ClassCastException.
            LinearLayout searchLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.search_bar;
            // The search bar must be a ClearFocusEditText in the layout; a plain EditText at this
            // id would fail the cast.
            ClearFocusEditText searchInput = (ClearFocusEditText) ViewFinder.findView(view, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.note_input;
            EditText noteInput = (EditText) ViewFinder.findView(view, id);
            if (noteInput == null) {
                break missingId;
            }

            id = R.id.search_icon;
            ImageView searchIcon = (ImageView) ViewFinder.findView(view, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.list_section;
            LinearLayout listLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (listLayout == null) {
                break missingId;
            }

            id = R.id.main_content;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findView(view, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.divider_line;
            // divider_line is kept as a plain View with no cast, so any widget type is accepted
            // and only its absence can fail.
            View dividerView = ViewFinder.findView(view, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.icon_dropdown;
            ImageView arrowIcon = (ImageView) ViewFinder.findView(view, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.filter_layout;
            LinearLayout filterLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (filterLayout == null) {
                break missingId;
            }

            id = R.id.sorting_section;
            LinearLayout sortLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (sortLayout == null) {
                break missingId;
            }

            id = R.id.sorting_label;
            TextView sortLabel = (TextView) ViewFinder.findView(view, id);
            if (sortLabel == null) {
                break missingId;
            }

            id = R.id.icon_menu;
            ImageButton menuButton = (ImageButton) ViewFinder.findView(view, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout bottomLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.footer_status_label;
            TextView bottomLabel = (TextView) ViewFinder.findView(view, id);
            if (bottomLabel == null) {
                break missingId;
            }

            id = R.id.loading_indicator;
            ProgressBar loadingBar = (ProgressBar) ViewFinder.findView(view, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.footer_refresh_button;
            ImageButton refreshButton = (ImageButton) ViewFinder.findView(view, id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.results_section;
            LinearLayout resultsLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (resultsLayout == null) {
                break missingId;
            }

            id = R.id.results_label;
            TextView resultsLabel = (TextView) ViewFinder.findView(view, id);
            if (resultsLabel == null) {
                break missingId;
            }

            id = R.id.primary_guards_list;
            RecyclerView primaryList = (RecyclerView) ViewFinder.findView(view, id);
            if (primaryList == null) {
                break missingId;
            }

            id = R.id.secondary_guards_list;
            RecyclerView secondaryList = (RecyclerView) ViewFinder.findView(view, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = (ScrollView) ViewFinder.findView(view, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.overlay_background;
            // overlay_background is also taken as a plain View, so its widget type in the layout
            // can change without breaking this lookup.
            View overlayView = ViewFinder.findView(view, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.depth_switch_compact;
            // The cast needs the AndroidX SwitchCompat class or a subclass. A platform Switch is
            // not a SwitchCompat, so it would throw ClassCastException here.
            SwitchCompat toggleSwitch = (SwitchCompat) ViewFinder.findView(view, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = R.id.bottom_menu;
            // bottom_menu is first found as a plain View, so its absence is reported through this
            // method's own message. Only after that is it passed to FooterBinding.bind, and any
            // exception thrown there propagates out of this method uncaught.
            View toolbarView = ViewFinder.findView(view, id);
            if (toolbarView == null) {
                break missingId;
            }
            FooterBinding toolbarBinding = FooterBinding.bind(toolbarView);

            id = R.id.pois_icon_scroll;
            ImageView badgeIcon = (ImageView) ViewFinder.findView(view, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.pois_text_scroll;
            TextView badgeLabel = (TextView) ViewFinder.findView(view, id);
            if (badgeLabel == null) {
                break missingId;
            }

            id = R.id.guard_count_text;
            FiraTextView descriptionText = (FiraTextView) ViewFinder.findView(view, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.empty_state_text;
            TextView statusText = (TextView) ViewFinder.findView(view, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.results_card;
            // results_card is cast to TextView and address_card to Button, so the layout must
            // declare these ids with those classes or subclasses of them.
            TextView hintText = (TextView) ViewFinder.findView(view, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.address_card;
            Button actionButton = (Button) ViewFinder.findView(view, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.address_label_text;
            TextView firstLabel = (TextView) ViewFinder.findView(view, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.coords_card;
            TextView secondLabel = (TextView) ViewFinder.findView(view, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.coords_text;
            TextView thirdLabel = (TextView) ViewFinder.findView(view, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = R.id.deck_route_card;
            TextView fourthLabel = (TextView) ViewFinder.findView(view, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = R.id.deck_route_text;
            // deck_route_text is stored as a plain View in footerDivider without any cast, so any
            // widget type at that id passes.
            View footerDivider = ViewFinder.findView(view, id);
            if (footerDivider == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Many share a type, for
            // example the TextViews and the LinearLayouts, so swapping two of the same type still
            // compiles but silently assigns the wrong views to fields. The root is cast to
            // ConstraintLayout only here, after all children were found.
            return new MainScreenBinding2((ConstraintLayout) view, headerLayout, headerIcon,
                    searchLayout, searchInput, noteInput, searchIcon, listLayout, contentLayout,
                    dividerView, arrowIcon, filterLayout, sortLayout, sortLabel, menuButton,
                    bottomLayout, bottomLabel, loadingBar, refreshButton, resultsLayout,
                    resultsLabel, primaryList, secondaryList, scrollView, overlayView,
                    toggleSwitch, toolbarBinding, badgeIcon, badgeLabel, descriptionText,
                    statusText, hintText, actionButton, firstLabel, secondLabel, thirdLabel,
                    fourthLabel, footerDivider);
        }
        // id holds the id of the lookup that returned null. getResourceName gives
        // "package:type/name", and the thrown NullPointerException carries that name after the
        // fixed prefix.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
