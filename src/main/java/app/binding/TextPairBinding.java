/*
 * Binds the text pair layout: a LinearLayout root with a nested LinearLayout and two TextViews for
 * a heading and a subtitle. inflate creates text_pair unattached, adds it to the parent on
 * request, and calls bind. bind resolves the three children in order and throws a
 * NullPointerException naming the first one that is absent. The root is cast only after all three
 * are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import util.ViewFinder;

public final class TextPairBinding {
    private final LinearLayout rootView;

    /**
     * Read from R.id.panel_header.
     */
    public final LinearLayout contentLayout;

    /**
     * Read from R.id.heading_text.
     */
    public final TextView titleText;

    public final TextView subtitleText;

    private TextPairBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the pair's own root; the parent is
        // used for attachment only on the lines below.
        View root = inflater.inflate(R.layout.text_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        // Set before each lookup, so it identifies the missing view when the block is left early.
        int id;
        missingId: {
            id = R.id.panel_header;
            LinearLayout contentLayout = ViewFinder.find(rootView, R.id.panel_header);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.heading_text;
            TextView titleText = ViewFinder.find(rootView, R.id.heading_text);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewFinder.find(rootView, R.id.subtitle_text);
            if (subtitleText == null) {
                break missingId;
            }

            // A root of a type other than LinearLayout throws ClassCastException at this cast.
            return new TextPairBinding((LinearLayout) rootView, contentLayout, titleText, subtitleText);
        }
        // For example, if only R.id.subtitle_text is missing, id still holds it after the two
        // earlier lookups, and the message names subtitle_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
