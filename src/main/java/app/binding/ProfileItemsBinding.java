/*
 * Binds a profile layout whose root is a ConstraintLayout to one object with a typed field per
 * required child, including a nested CardImageBinding for an included header. inflate creates the
 * tree with the parent only supplying layout parameters, optionally attaches it, and delegates to
 * bind. bind resolves the children by resource ID in a fixed sequence, stops at the first one that
 * is absent, and throws with that view's resource name. On success it builds the binding in one
 * constructor call, so every looked-up view field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.insets.ProtectionLayout;

import eu.ixmero.kompass.view.views.ProfileItemsLayout;
import androidx.viewbinding.ViewBindings;

public final class ProfileItemsBinding {
    private final ConstraintLayout rootView;

    public final Button actionButton;

    public final LinearLayout actionsLayout;

    public final LinearLayout badgeLayout;

    public final View bottomDivider;

    public final TextView captionText;

    public final LinearLayout contentLayout;

    public final ImageButton closeButton;

    public final View dividerView;

    public final TextView emptyText;

    public final TextView footnoteText;

    public final LinearLayout footerLayout;

    public final FrameLayout frameLayout;

    public final TextView hintText;

    public final LinearLayout extrasLayout;

    public final TextView detailText;

    /**
     * Wraps the included header. It is built by CardImageBinding.bind from the view found under
     * the header's ID, not assigned from a direct lookup.
     */
    public final CardImageBinding headerBinding;

    public final LinearLayout headerRow;

    /**
     * Not looked up by ID: it is the root view cast to ConstraintLayout, so it is the same object
     * getRoot() returns.
     */
    public final ConstraintLayout itemsRoot;

    public final TextView linkText;

    public final TextView labelText;

    public final LinearLayout listLayout;

    public final TextView priceText;

    public final ProtectionLayout protectionLayout;

    public final Button retryButton;

    public final ScrollView scrollView;

    public final TextView sectionTitle;

    /**
     * Custom layout type; its lookup casts to ProfileItemsLayout, so the layout must declare that
     * class or a subclass under this ID.
     */
    public final ProfileItemsLayout itemsLayout;

    public final LinearLayout statusLayout;

    public final TextView subtitleText;

    public final TextView titleText;

    public final View topDivider;

    public final TextView valueText;

    private ProfileItemsBinding(ConstraintLayout rootView, TextView titleText, Button actionButton,
            LinearLayout contentLayout, TextView subtitleText, ImageButton closeButton,
            CardImageBinding headerBinding, LinearLayout headerRow, LinearLayout footerLayout,
            ProtectionLayout protectionLayout, LinearLayout listLayout, View dividerView, TextView emptyText,
            ProfileItemsLayout itemsLayout, ConstraintLayout itemsRoot, ScrollView scrollView,
            FrameLayout frameLayout, TextView sectionTitle, Button retryButton, LinearLayout statusLayout,
            TextView priceText, TextView detailText, LinearLayout badgeLayout, TextView labelText, TextView valueText,
            TextView hintText, TextView captionText, TextView footnoteText, LinearLayout actionsLayout,
            TextView linkText, LinearLayout extrasLayout, View topDivider, View bottomDivider) {
        // Fields are assigned from a parameter list whose order differs from the field
        // declarations. Callers must follow the parameter order, since many neighbouring
        // parameters share a type and a swap would still compile.
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.closeButton = closeButton;
        this.headerBinding = headerBinding;
        this.headerRow = headerRow;
        this.footerLayout = footerLayout;
        this.protectionLayout = protectionLayout;
        this.listLayout = listLayout;
        this.dividerView = dividerView;
        this.emptyText = emptyText;
        this.itemsLayout = itemsLayout;
        this.itemsRoot = itemsRoot;
        this.scrollView = scrollView;
        this.frameLayout = frameLayout;
        this.sectionTitle = sectionTitle;
        this.retryButton = retryButton;
        this.statusLayout = statusLayout;
        this.priceText = priceText;
        this.detailText = detailText;
        this.badgeLayout = badgeLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.footnoteText = footnoteText;
        this.actionsLayout = actionsLayout;
        this.linkText = linkText;
        this.extrasLayout = extrasLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Returns the root passed to bind, which is also the view inflate created and may have
     * attached.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent is accepted when attachToParent is false; the inflated root then gets no
     * layout parameters from a parent.
     */
    public static ProfileItemsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach is left false here so that attaching, when asked for, goes through the single
        // addView call below. Passing true would make inflate return the parent instead of the new
        // root.
        View root = inflater.inflate(2131558509, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first sets id and then checks the result, so at any break id identifies the view
     * that failed, and later views are not searched. For example, if the close button is absent,
     * the first four lookups succeed and id is 2131362186 at the break. The header and every view
     * after it are then never searched.
     */
    public static ProfileItemsBinding bind(View rootView) {
        int id;
        // Left with the ID of the first required view that is missing.
        missingId: {
            id = 2131361901;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131361901);
            if (titleText == null) {
                break missingId;
            }

            id = 2131361931;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, 2131361931);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131361932;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131361932);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131362137;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362137);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362186;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, 2131362186);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131362188;
            // The included header is null-checked here, so only a non-null view reaches
            // CardImageBinding.bind.
            View headerBindingView = ViewBindings.findChildViewById(rootView, 2131362188);
            if (headerBindingView == null) {
                break missingId;
            }
            // Any exception from CardImageBinding.bind propagates out of this method before the
            // remaining lookups run, so it is not turned into the missing-view message below.
            CardImageBinding headerBinding = CardImageBinding.bind(headerBindingView);

            id = 2131362456;
            LinearLayout headerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362456);
            if (headerRow == null) {
                break missingId;
            }

            id = 2131362465;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362465);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131362467;
            ProtectionLayout protectionLayout = (ProtectionLayout) ViewBindings.findChildViewById(rootView, 2131362467);
            if (protectionLayout == null) {
                break missingId;
            }

            id = 2131362501;
            LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362501);
            if (listLayout == null) {
                break missingId;
            }

            id = 2131362592;
            // Kept as a plain View with no cast, so the ID can belong to any view type.
            View dividerView = ViewBindings.findChildViewById(rootView, 2131362592);
            if (dividerView == null) {
                break missingId;
            }

            id = 2131362780;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, 2131362780);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131362801;
            // The cast throws ClassCastException if the view under this ID is not a
            // ProfileItemsLayout. That is distinct from the null case, which reaches the
            // missing-view message.
            ProfileItemsLayout itemsLayout = (ProfileItemsLayout) ViewBindings.findChildViewById(rootView, 2131362801);
            if (itemsLayout == null) {
                break missingId;
            }

            // Takes no ID and no null check: the root itself is reused. It is cast only after the
            // thirteen lookups above succeed, so a root of the wrong type fails with
            // ClassCastException here rather than earlier.
            ConstraintLayout itemsRoot = (ConstraintLayout) rootView;

            // The sequence is not sorted by ID value: this ID and the next two are lower than the
            // one just checked. Which view a failure reports depends on this order.
            id = 2131362798;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, 2131362798);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131362799;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362799);
            if (frameLayout == null) {
                break missingId;
            }

            id = 2131362800;
            TextView sectionTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131362800);
            if (sectionTitle == null) {
                break missingId;
            }

            id = 2131363018;
            Button retryButton = (Button) ViewBindings.findChildViewById(rootView, 2131363018);
            if (retryButton == null) {
                break missingId;
            }

            id = 2131363019;
            LinearLayout statusLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363019);
            if (statusLayout == null) {
                break missingId;
            }

            id = 2131363087;
            TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, 2131363087);
            if (priceText == null) {
                break missingId;
            }

            id = 2131363124;
            TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, 2131363124);
            if (detailText == null) {
                break missingId;
            }

            id = 2131363143;
            LinearLayout badgeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363143);
            if (badgeLayout == null) {
                break missingId;
            }

            id = 2131363219;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, 2131363219);
            if (labelText == null) {
                break missingId;
            }

            id = 2131363230;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, 2131363230);
            if (valueText == null) {
                break missingId;
            }

            id = 2131363257;
            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, 2131363257);
            if (hintText == null) {
                break missingId;
            }

            id = 2131363270;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, 2131363270);
            if (captionText == null) {
                break missingId;
            }

            id = 2131363280;
            TextView footnoteText = (TextView) ViewBindings.findChildViewById(rootView, 2131363280);
            if (footnoteText == null) {
                break missingId;
            }

            id = 2131363295;
            LinearLayout actionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363295);
            if (actionsLayout == null) {
                break missingId;
            }

            id = 2131363301;
            TextView linkText = (TextView) ViewBindings.findChildViewById(rootView, 2131363301);
            if (linkText == null) {
                break missingId;
            }

            id = 2131363302;
            LinearLayout extrasLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363302);
            if (extrasLayout == null) {
                break missingId;
            }

            id = 2131363317;
            // Like dividerView, both dividers stay plain Views and accept any view type.
            View topDivider = ViewBindings.findChildViewById(rootView, 2131363317);
            if (topDivider == null) {
                break missingId;
            }

            id = 2131363318;
            View bottomDivider = ViewBindings.findChildViewById(rootView, 2131363318);
            if (bottomDivider == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter list, not the field order.
            // itemsRoot fills both the root parameter and the itemsRoot parameter.
            return new ProfileItemsBinding(itemsRoot, titleText, actionButton, contentLayout, subtitleText,
                    closeButton, headerBinding, headerRow, footerLayout, protectionLayout, listLayout,
                    dividerView, emptyText, itemsLayout, itemsRoot, scrollView, frameLayout, sectionTitle, retryButton,
                    statusLayout, priceText, detailText, badgeLayout, labelText, valueText, hintText,
                    captionText, footnoteText, actionsLayout, linkText, extrasLayout, topDivider, bottomDivider);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The lookup failure is reported as a NullPointerException with the view's resource name
        // appended; for example, an absent close button yields a message ending in that ID's name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
