/*
 * Builds or wraps the compact info row layout and exposes its root LinearLayout and three
 * FiraTextView children as typed fields. inflate creates the view tree and may add it to a parent
 * before delegating to bind. bind checks each child in turn and throws on the first missing id, so
 * a returned binding always has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

/**
 * Binding class for layout_info_row_compact.xml.
 */
public final class InfoRowBinding4 {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FiraTextView titleText;

    @NonNull
    public final FiraTextView subtitleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FiraTextView valueText;

    private InfoRowBinding4(
        @NonNull LinearLayout rootView,
        @NonNull FiraTextView titleText,
        @NonNull FiraTextView subtitleText,
        @NonNull LinearLayout contentLayout,
        @NonNull FiraTextView valueText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.valueText = valueText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is handed to the inflater with attachToRoot false, so it only supplies layout
     * parameters for the new root. Attaching is done separately through addView, which means
     * parent must be non-null whenever attachToParent is true.
     */
    @NonNull
    public static InfoRowBinding4 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_info_row_compact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding4 bind(@NonNull View view) {
        // The first missing view breaks out and its resource name is reported.
        int id;
        missingId: {
            // subtitleText is filled from info_value and valueText from info_extra, so edits to
            // the layout must follow these ids rather than the field names.
            id = R.id.info_title;
            FiraTextView titleText = (FiraTextView) ViewFinder.findView(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.info_value;
            FiraTextView subtitleText = (FiraTextView) ViewFinder.findView(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            // contentLayout is the root view itself rather than a child lookup, so it and getRoot
            // return the same LinearLayout. This step cannot fail and leaves id unchanged.
            LinearLayout contentLayout = (LinearLayout) view;

            id = R.id.info_extra;
            FiraTextView valueText = (FiraTextView) ViewFinder.findView(view, id);
            if (valueText == null) {
                break missingId;
            }

            return new InfoRowBinding4((LinearLayout) view, titleText, subtitleText, contentLayout,
                    valueText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
