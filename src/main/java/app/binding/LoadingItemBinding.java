/*
 * Wraps an inflated loading item and exposes its icon, message text and Material circular progress
 * indicator under a ConstraintLayout root. bind looks up the three children in order, stops at the
 * first absent one and throws with its resource name. Otherwise it casts the root and builds the
 * binding, so every field of a returned instance is non-null.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import eu.ixmero.kompass.R;

import util.ViewFinder;

/**
 * Binding class for the loading item layout.
 */
public final class LoadingItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    private LoadingItemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView iconView,
        @NonNull TextView messageText,
        @NonNull CircularProgressIndicator progressIndicator) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.messageText = messageText;
        this.progressIndicator = progressIndicator;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups go error_icon, then loading_message, then progress_bar. If the item has no
     * error_icon, that is the id reported, even when the others are missing too.
     */
    @NonNull
    public static LoadingItemBinding bind(@NonNull View view) {
        // The first missing view breaks out and its resource name is reported.
        int id;
        missingId: {
            id = R.id.error_icon;
            ImageView iconView = (ImageView) ViewFinder.findView(view, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.loading_message;
            TextView messageText = (TextView) ViewFinder.findView(view, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // The cast needs the Material CircularProgressIndicator class or a subclass; a
            // platform ProgressBar at progress_bar would throw ClassCastException here.
            CircularProgressIndicator progressIndicator =
                    (CircularProgressIndicator) ViewFinder.findView(view, id);
            if (progressIndicator == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all three children were found, so a
            // root of another type fails at this point.
            return new LoadingItemBinding((ConstraintLayout) view, iconView, messageText,
                    progressIndicator);
        }
        // id is the id of the lookup that just returned null, since each step assigns it before
        // searching.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
