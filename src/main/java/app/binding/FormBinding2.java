/*
 * Binds the form layout: a ConstraintLayout root with an app bar, email and password inputs, hint,
 * error and helper texts, images, a save button and two included sections. Besides the usual
 * three-argument inflate, a one-argument overload inflates with no parent. bind resolves seventeen
 * child IDs in a fixed order, wraps the views at map_controls and footer in their own binding
 * classes, and reuses the root as container. The first absent view halts binding with a
 * NullPointerException naming its resource; a root that is not a ConstraintLayout fails at the
 * container cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.R;
import util.ViewFinder;

public final class FormBinding2 {
    private final ConstraintLayout rootView;

    public final AppBarLayout appBar;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final TextInputEditText emailInput;

    public final TextInputLayout emailLayout;

    public final TextView hintText;

    public final ImageView avatar;

    /**
     * Wraps the view found at R.id.map_controls, so the children of that section are reached
     * through this nested holder.
     */
    public final DetailsSectionBinding toolbarActions;

    public final ImageView icon;

    public final Button saveButton;

    /**
     * Typed as a plain View, so only its presence at R.id.divider matters.
     */
    public final View divider;

    /**
     * Same object as rootView.
     */
    public final ConstraintLayout container;

    public final ConstraintLayout panel;

    /**
     * Wraps the view at R.id.footer, and its children are reached through this nested holder.
     */
    public final SummaryRowsBinding footer;

    public final TextInputEditText passwordInput;

    public final TextInputLayout passwordLayout;

    public final TextView errorText;

    public final TextView helperText;

    /**
     * Declared as the AppCompat Toolbar class, not the Material one.
     */
    public final Toolbar toolbar;

    private FormBinding2(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextInputEditText emailInput,
            @NonNull TextInputLayout emailLayout, @NonNull TextView hintText, @NonNull ImageView avatar,
            @NonNull DetailsSectionBinding toolbarActions, @NonNull ImageView icon,
            @NonNull Button saveButton, @NonNull View divider, @NonNull ConstraintLayout container,
            @NonNull ConstraintLayout panel, @NonNull SummaryRowsBinding footer,
            @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
            @NonNull TextView errorText, @NonNull TextView helperText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.hintText = hintText;
        this.avatar = avatar;
        this.toolbarActions = toolbarActions;
        this.icon = icon;
        this.saveButton = saveButton;
        this.divider = divider;
        this.container = container;
        this.panel = panel;
        this.footer = footer;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.errorText = errorText;
        this.helperText = helperText;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root receives no layout parameters from a parent, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind gets the form's own root even when a parent is
        // given; attaching is done explicitly afterwards.
        View root = inflater.inflate(R.layout.form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding2 bind(@NonNull View rootView) {
        // Assigned before every break, as Java's definite-assignment rule requires for its use
        // after the block.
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

            id = R.id.email_input;
            TextInputEditText emailInput = ViewFinder.find(rootView, R.id.email_input);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.email_layout;
            TextInputLayout emailLayout = ViewFinder.find(rootView, R.id.email_layout);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = ViewFinder.find(rootView, R.id.hint_text);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.form_avatar;
            ImageView avatar = ViewFinder.find(rootView, R.id.form_avatar);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.map_controls;
            // Fetched as a plain View because only its presence is checked here. Its children are
            // bound by DetailsSectionBinding.bind, and nothing here catches an exception from that
            // call.
            View toolbarActionsView = ViewFinder.find(rootView, R.id.map_controls);
            if (toolbarActionsView == null) {
                break missingId;
            }
            // Binds the view at R.id.map_controls into a nested holder.
            DetailsSectionBinding toolbarActions = DetailsSectionBinding.bind(toolbarActionsView);

            id = R.id.form_icon;
            ImageView icon = ViewFinder.find(rootView, R.id.form_icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = ViewFinder.find(rootView, R.id.save_button);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewFinder.find(rootView, R.id.divider);
            if (divider == null) {
                break missingId;
            }

            // The root itself becomes container. The cast follows ten successful lookups and
            // throws ClassCastException for a root that is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.panel;
            ConstraintLayout panel = ViewFinder.find(rootView, R.id.panel);
            if (panel == null) {
                break missingId;
            }

            id = R.id.footer;
            View footerView = ViewFinder.find(rootView, R.id.footer);
            if (footerView == null) {
                break missingId;
            }
            // Like toolbarActions, this nested bind call propagates any exception it raises, since
            // this method catches nothing.
            SummaryRowsBinding footer = SummaryRowsBinding.bind(footerView);

            id = R.id.password_input;
            TextInputEditText passwordInput = ViewFinder.find(rootView, R.id.password_input);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.password_layout;
            TextInputLayout passwordLayout = ViewFinder.find(rootView, R.id.password_layout);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView errorText = ViewFinder.find(rootView, R.id.error_text);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.helper_text;
            TextView helperText = ViewFinder.find(rootView, R.id.helper_text);
            if (helperText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewFinder.find(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // The first argument and container are the same root view.
            return new FormBinding2((ConstraintLayout) rootView, appBar, collapsingToolbar, emailInput,
                    emailLayout, hintText, avatar, toolbarActions, icon, saveButton, divider, container,
                    panel, footer, passwordInput, passwordLayout, errorText, helperText, toolbar);
        }
        // For example, if only R.id.helper_text is absent, id still holds that value after the
        // fifteen earlier lookups succeeded, so the message names helper_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
