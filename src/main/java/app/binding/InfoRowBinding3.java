/*
 * Gives typed access to an info row: a LinearLayout root holding label, value and caption texts
 * and an icon. inflate creates the info_row layout unattached, optionally adds it to the parent,
 * and passes the root to bind. bind looks up the four children in order. The first absent child
 * aborts binding with a NullPointerException naming its resource, and the root is cast to
 * LinearLayout only after all four lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import util.ViewFinder;

public final class InfoRowBinding3 {
    private final LinearLayout rootView;

    public final TextView labelText;

    public final TextView valueText;

    public final ImageView iconView;

    public final TextView captionText;

    private InfoRowBinding3(@NonNull LinearLayout rootView, @NonNull TextView labelText,
            @NonNull TextView valueText, @NonNull ImageView iconView,
            @NonNull TextView captionText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.iconView = iconView;
        this.captionText = captionText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoRowBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the row root rather than the parent; the
        // row is added below only on request.
        View root = inflater.inflate(R.layout.info_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding3 bind(@NonNull View rootView) {
        // Records the ID being searched, so that the failure message after the block can name it.
        int id;
        missingId: {
            id = R.id.label_text;
            TextView labelText = ViewFinder.find(rootView, R.id.label_text);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = ViewFinder.find(rootView, R.id.value_text);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.icon_view;
            ImageView iconView = ViewFinder.find(rootView, R.id.icon_view);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = ViewFinder.find(rootView, R.id.caption_text);
            if (captionText == null) {
                break missingId;
            }

            // Casting at the end means a missing child is reported before a wrong root type would
            // be; a non-LinearLayout root throws ClassCastException here.
            return new InfoRowBinding3((LinearLayout) rootView, labelText, valueText, iconView,
                    captionText);
        }
        // For example, if R.id.icon_view is missing, the label and value lookups have passed and
        // id last held icon_view, so that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
