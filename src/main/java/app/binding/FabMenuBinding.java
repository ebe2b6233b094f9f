/*
 * Gives typed, non-null access to the views of an already-inflated layout rooted at a
 * ConstraintLayout: two floating action buttons, their icons, text views, two spacers and two
 * linear layouts. Only bind builds an instance. It checks each required child by id in a fixed
 * order, casts the root itself for contentLayout, and passes the root as both rootView and
 * contentLayout. A missing child stops the walk at once and raises a NullPointerException naming
 * the resource of that id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.ixmero.kompass.view.views.FiraTextView;
import androidx.viewbinding.ViewBindings;

public final class FabMenuBinding {
    /**
     * Set only through the constructor and read by no method in this class. It holds the same
     * ConstraintLayout as contentLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final FloatingActionButton secondaryButton;

    @NonNull
    public final AppCompatImageView secondaryIcon;

    @NonNull
    public final LinearLayout actionRow;

    /**
     * This is not a looked-up child. bind fills it by casting the bound root, so it is the same
     * object as the root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Space spacerTop;

    @NonNull
    public final Space spacerBottom;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * The view behind this id must be a FiraTextView or a subclass, or the cast in bind throws
     * ClassCastException before the null check runs.
     */
    @NonNull
    public final FiraTextView bodyText;

    private FabMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull FloatingActionButton addButton,
            @NonNull AppCompatImageView iconImage,
            @NonNull FloatingActionButton secondaryButton,
            @NonNull AppCompatImageView secondaryIcon,
            @NonNull LinearLayout actionRow,
            @NonNull ConstraintLayout contentLayout, @NonNull Space spacerTop,
            @NonNull Space spacerBottom,
            @NonNull TextView captionText,
            @NonNull LinearLayout footerLayout,
            @NonNull FiraTextView bodyText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.addButton = addButton;
        this.iconImage = iconImage;
        this.secondaryButton = secondaryButton;
        this.secondaryIcon = secondaryIcon;
        this.actionRow = actionRow;
        this.contentLayout = contentLayout;
        this.spacerTop = spacerTop;
        this.spacerBottom = spacerBottom;
        this.captionText = captionText;
        this.footerLayout = footerLayout;
        this.bodyText = bodyText;
    }

    @NonNull
    public static FabMenuBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that after a break the failing id is still
        // in scope for the error message below.
        int id;
        missingId: {
            id = 2131362138;
            // ViewBindings.findChildViewById searches the views under rootView and returns null
            // when none has this id. Casting null is allowed, so the null check after each cast is
            // what detects absence.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362251;
            FloatingActionButton addButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = 2131362400;
            AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362411;
            FloatingActionButton secondaryButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131362424;
            AppCompatImageView secondaryIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryIcon == null) {
                break missingId;
            }

            id = 2131362460;
            LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            // The root cast sits between the lookups. If the bound view is not a ConstraintLayout,
            // a ClassCastException is thrown here, after the first six children were already
            // found.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = 2131362492;
            Space spacerTop = (Space) ViewBindings.findChildViewById(rootView, id);
            if (spacerTop == null) {
                break missingId;
            }

            id = 2131362493;
            Space spacerBottom = (Space) ViewBindings.findChildViewById(rootView, id);
            if (spacerBottom == null) {
                break missingId;
            }

            id = 2131363125;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = 2131363208;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131363209;
            FiraTextView bodyText = (FiraTextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null. The root is cast again for
            // the rootView argument.
            return new FabMenuBinding((ConstraintLayout) rootView, titleText, addButton, iconImage,
                    secondaryButton, secondaryIcon, actionRow, contentLayout, spacerTop,
                    spacerBottom, captionText, footerLayout, bodyText);
        }
        // The message uses the resource name of the id left by the failed lookup. For instance, if
        // both spacers exist but the caption is missing, the caption's id is reported and the last
        // two lookups never run. The local String reuses the label's name, which Java allows
        // because labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
