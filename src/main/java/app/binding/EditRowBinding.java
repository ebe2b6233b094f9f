/*
 * Binds the edit row layout into one holder of typed view fields: a LinearLayout root with an
 * input field, a clear icon and several rows. inflate creates the layout unattached, adds it to
 * the parent when asked, and defers to bind. bind resolves six child IDs in order and reuses the
 * root as container. Several fields are read from IDs with different names, so anyone changing the
 * layout should follow the IDs used in bind rather than the field names. A missing child stops
 * binding with a NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import util.ViewFinder;

public final class EditRowBinding {
    private final LinearLayout rootView;

    public final LinearLayout leftColumn;

    /**
     * Populated from R.id.action_panel.
     */
    public final ConstraintLayout cardLayout;

    /**
     * Same object as rootView.
     */
    public final LinearLayout container;

    /**
     * Populated from R.id.header_row.
     */
    public final LinearLayout footerRow;

    public final EditText inputField;

    public final ImageView clearIcon;

    /**
     * Populated from R.id.text_row.
     */
    public final LinearLayout bottomRow;

    private EditRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftColumn,
            @NonNull ConstraintLayout cardLayout, @NonNull LinearLayout container,
            @NonNull LinearLayout footerRow, @NonNull EditText inputField,
            @NonNull ImageView clearIcon, @NonNull LinearLayout bottomRow) {
        this.rootView = rootView;
        this.leftColumn = leftColumn;
        this.cardLayout = cardLayout;
        this.container = container;
        this.footerRow = footerRow;
        this.inputField = inputField;
        this.clearIcon = clearIcon;
        this.bottomRow = bottomRow;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind always gets the row's own root; attaching happens on
        // the next lines only when requested.
        View root = inflater.inflate(R.layout.edit_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditRowBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, for use in the message after the labeled block.
        int id;
        missingId: {
            id = R.id.left_column;
            LinearLayout leftColumn = ViewFinder.find(rootView, R.id.left_column);
            if (leftColumn == null) {
                break missingId;
            }

            id = R.id.action_panel;
            ConstraintLayout cardLayout = ViewFinder.find(rootView, R.id.action_panel);
            if (cardLayout == null) {
                break missingId;
            }

            // The root is cast here, after the first two lookups, and throws ClassCastException if
            // it is not a LinearLayout.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.header_row;
            LinearLayout footerRow = ViewFinder.find(rootView, R.id.header_row);
            if (footerRow == null) {
                break missingId;
            }

            id = R.id.input_field;
            EditText inputField = ViewFinder.find(rootView, R.id.input_field);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.clear_icon;
            ImageView clearIcon = ViewFinder.find(rootView, R.id.clear_icon);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.text_row;
            LinearLayout bottomRow = ViewFinder.find(rootView, R.id.text_row);
            if (bottomRow == null) {
                break missingId;
            }

            return new EditRowBinding((LinearLayout) rootView, leftColumn, cardLayout, container,
                    footerRow, inputField, clearIcon, bottomRow);
        }
        // Builds the message from the resource name of the last ID tried, which is the one that
        // was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
