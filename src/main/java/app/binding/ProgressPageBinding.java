/*
 * Gives typed access to a layout rooted at a ConstraintLayout with a collapsing app bar, a
 * toolbar, an image, a circular progress indicator, text views and two included sub-layouts.
 * inflate creates the tree and passes its root to bind, which finds every child by id in a fixed
 * order. The two included layouts are found as plain views and then bound through
 * HeaderBinding.bind and DetailScreenBinding.bind, so their fields hold those binding objects
 * rather than views. The first missing id stops the walk with a NullPointerException naming that
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import androidx.viewbinding.ViewBindings;

public final class ProgressPageBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ImageView image;

    /**
     * Holds the result of HeaderBinding.bind on the view found under its id, not the view itself.
     */
    @NonNull
    public final HeaderBinding infoPanel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    /**
     * Found as a child by its own id, so it is a different object from rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Holds the result of DetailScreenBinding.bind on the view found under its id.
     */
    @NonNull
    public final DetailScreenBinding progressPanel;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView footerText;

    private ProgressPageBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull CoordinatorLayout coordinator,
            @NonNull ImageView image,
            @NonNull HeaderBinding infoPanel, @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull ConstraintLayout contentLayout,
            @NonNull DetailScreenBinding progressPanel,
            @NonNull TextView messageText, @NonNull Toolbar toolbar,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinator = coordinator;
        this.image = image;
        this.infoPanel = infoPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressIndicator = progressIndicator;
        this.contentLayout = contentLayout;
        this.progressPanel = progressPanel;
        this.messageText = messageText;
        this.toolbar = toolbar;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a parent and is never attached.
     */
    @NonNull
    public static ProgressPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root that bind casts. When
        // attachToParent is true the root is added by hand, which requires a non-null parent, and
        // bind runs only after that add.
        View root = inflater.inflate(2131558446, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131361900;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = 2131362037;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = 2131362071;
            CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = 2131362246;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131362671;
            // Looked up as a plain View because its contents come from the included layout. Only a
            // non-null result is passed on.
            View infoPanel = ViewBindings.findChildViewById(rootView, id);
            if (infoPanel == null) {
                break missingId;
            }
            // Called only after the null check, so HeaderBinding.bind always gets a non-null view.
            // Anything it throws propagates out of this bind.
            HeaderBinding binding_infoPanel = HeaderBinding.bind(infoPanel);

            id = 2131362843;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362857;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362858;
            CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = 2131362925;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362926;
            View progressPanel = ViewBindings.findChildViewById(rootView, id);
            if (progressPanel == null) {
                break missingId;
            }
            // Follows the same pattern as the header panel: the found view is handed to
            // DetailScreenBinding.bind and its result is stored.
            DetailScreenBinding binding_progressPanel = DetailScreenBinding.bind(progressPanel);

            id = 2131363102;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = 2131363133;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131363135;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The root is cast here, so a bound
            // view that is not a ConstraintLayout throws ClassCastException only after every child
            // was found.
            return new ProgressPageBinding((ConstraintLayout) rootView, appBar, collapsingToolbar,
                    coordinator, image, binding_infoPanel, titleText, subtitleText,
                    progressIndicator, contentLayout, binding_progressPanel, messageText, toolbar,
                    footerText);
        }
        // After a break, id holds the last id tried. For example, if the toolbar is absent, the
        // message names the toolbar's id and the footer text is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
