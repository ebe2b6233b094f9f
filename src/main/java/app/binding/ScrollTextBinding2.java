/*
 * Binds a ScrollView-rooted text layout to its title, body text and action button. inflate creates
 * the scroll_text layout without attaching, optionally adds it to the parent, and calls bind. bind
 * finds the three children in order and reports the first missing one by resource name. The root
 * is cast to ScrollView only after the three lookups pass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import util.ViewFinder;

public final class ScrollTextBinding2 {
    private final ScrollView rootView;

    /**
     * Read from R.id.dialog_title.
     */
    public final TextView titleText;

    /**
     * Read from R.id.message_button.
     */
    public final Button actionButton;

    /**
     * Read from R.id.message_text.
     */
    public final TextView bodyText;

    private ScrollTextBinding2(@NonNull ScrollView rootView, @NonNull TextView titleText,
            @NonNull Button actionButton, @NonNull TextView bodyText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bodyText = bodyText;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollTextBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the returned view is the ScrollView root that bind expects
        // rather than the parent.
        View root = inflater.inflate(R.layout.scroll_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollTextBinding2 bind(@NonNull View rootView) {
        // Updated before each lookup, so it names the failing view if the block is left by a
        // break.
        int id;
        missingId: {
            id = R.id.dialog_title;
            TextView titleText = ViewFinder.find(rootView, R.id.dialog_title);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.message_button;
            Button actionButton = ViewFinder.find(rootView, R.id.message_button);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView bodyText = ViewFinder.find(rootView, R.id.message_text);
            if (bodyText == null) {
                break missingId;
            }

            // A root that is not a ScrollView throws ClassCastException here, after the children
            // were found.
            return new ScrollTextBinding2((ScrollView) rootView, titleText, actionButton, bodyText);
        }
        // Turns the last ID tried into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
