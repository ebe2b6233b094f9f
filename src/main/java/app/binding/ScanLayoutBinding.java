/*
 * Gives typed access to a layout rooted at a ConstraintLayout. The layout combines a collapsing
 * app bar and toolbar, a barcode scanner view, a text input layout with its edit text, a nested
 * scroll view, text views and containers, and one included sub-layout bound through
 * HeaderBinding.bind. inflate creates the tree and passes the root to bind, which finds 19
 * children by id in a fixed order and hands them to the constructor. Several constructor
 * parameters have different names from the fields they fill, so the mapping is by argument
 * position. The first absent child raises a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import androidx.viewbinding.ViewBindings;

public final class ScanLayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RelativeLayout relativeContainer;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Filled from the constructor's linearContainer parameter, the LinearLayout found by the
     * seventh lookup in bind.
     */
    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final DecoratedBarcodeView barcodeView;

    /**
     * A TextView filled from the constructor's textLabel parameter, found by the ninth lookup in
     * bind.
     */
    @NonNull
    public final TextView errorLayout;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Holds the HeaderBinding built from the view found under its id, not the view itself.
     */
    @NonNull
    public final HeaderBinding infoPanel;

    /**
     * Filled from the constructor's inputField parameter, the TextInputEditText found by the
     * thirteenth lookup.
     */
    @NonNull
    public final TextInputEditText isbnStatus;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView summaryText;

    /**
     * Filled from the constructor's toolbar parameter, found by the seventeenth lookup.
     */
    @NonNull
    public final Toolbar scannerToolbar;

    @NonNull
    public final TextView footerText;


    /**
     * A TextView filled from the constructor's captionText parameter, found by the last lookup in
     * bind.
     */
    @NonNull
    public final TextView successLayout;

    /**
     * Arguments are matched to fields by position, and several parameters are named differently
     * from their fields. Any reordering must therefore be made both here and in the constructor
     * call in bind, or views land in the wrong fields or fail to compile by type.
     */
    private ScanLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull ImageView image,
            @NonNull RelativeLayout relativeContainer,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextInputLayout inputLayout,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull LinearLayout linearContainer,
            @NonNull DecoratedBarcodeView barcodeView, @NonNull TextView textLabel,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull TextView titleText,
            @NonNull HeaderBinding infoPanel, @NonNull TextInputEditText inputField,
            @NonNull TextView hintText, @NonNull NestedScrollView scrollView,
            @NonNull TextView summaryText, @NonNull Toolbar toolbar,
            @NonNull TextView footerText,
            @NonNull TextView captionText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.image = image;
        this.relativeContainer = relativeContainer;
        this.contentLayout = contentLayout;
        this.inputLayout = inputLayout;
        this.collapsingToolbarLayout = collapsingToolbar;
        this.loadingLayout = linearContainer;
        this.barcodeView = barcodeView;
        this.errorLayout = textLabel;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.infoPanel = infoPanel;
        this.isbnStatus = inputField;
        this.hintText = hintText;
        this.scrollView = scrollView;
        this.summaryText = summaryText;
        this.scannerToolbar = toolbar;
        this.footerText = footerText;
        this.successLayout = captionText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind casts, not
        // parent. A true attachToParent adds the root by hand, which requires a non-null parent,
        // and bind runs after that add.
        View root = inflater.inflate(2131558445, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns its id before searching, so after a break id holds exactly the id
        // that failed. Lookups after it are skipped.
        missingId: {
            id = 2131361900;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = 2131361925;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131361979;
            RelativeLayout relativeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeContainer == null) {
                break missingId;
            }

            id = 2131361980;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362033;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = 2131362037;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = 2131362063;
            LinearLayout linearContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = 2131362094;
            // The found view must be a DecoratedBarcodeView or the cast throws ClassCastException.
            // A null result still passes the cast and is caught by the check below.
            DecoratedBarcodeView barcodeView = (DecoratedBarcodeView) ViewBindings.findChildViewById(rootView, id);
            if (barcodeView == null) {
                break missingId;
            }

            id = 2131362207;
            TextView textLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            id = 2131362315;
            ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = 2131362383;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362390;
            // Looked up as a plain View and handed to HeaderBinding.bind only once it is known to
            // be non-null. Anything that call throws propagates out of this bind.
            View infoPanel = ViewBindings.findChildViewById(rootView, id);
            if (infoPanel == null) {
                break missingId;
            }
            HeaderBinding binding_infoPanel = HeaderBinding.bind(infoPanel);

            id = 2131362395;
            TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = 2131362483;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131362821;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131362896;
            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = 2131362897;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131362898;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }


            id = 2131363047;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // Reached only when all 19 lookups succeeded, with arguments in the constructor's
            // parameter order. The root is cast here, so a root other than a ConstraintLayout
            // fails only after every child was found.
            return new ScanLayoutBinding((ConstraintLayout) rootView, appBar, image,
                    relativeContainer, contentLayout, inputLayout, collapsingToolbar,
                    linearContainer, barcodeView, textLabel, bottomLayout, titleText,
                    binding_infoPanel, inputField, hintText, scrollView, summaryText, toolbar,                     footerText,
                    captionText);
        }
        // For example, if the scroll view is present but the summary text is missing, id still
        // holds the summary text's id and its resource name appears in the message. The toolbar,
        // footer and caption lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
