/*
 * Builds or wraps the input dialog layout, giving typed fields for its buttons, layouts, title and
 * Material text input. inflate creates the view tree and optionally attaches it to a parent, then
 * calls bind. bind checks each child by id in a fixed order and throws on the first one that is
 * absent. A returned binding therefore holds non-null references to every view, with the root
 * serving both as rootView and as containerLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

/**
 * Binding class for layout_input_dialog_view.xml
 */
public final class InputDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    private InputDialogBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageButton closeButton,
        @NonNull Button confirmButton,
        @NonNull LinearLayout contentLayout,
        @NonNull TextView titleText,
        @NonNull LinearLayout containerLayout,
        @NonNull Button cancelButton,
        @NonNull Button saveButton,
        @NonNull TextInputEditText inputField,
        @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed with attachToRoot false so that it only supplies layout parameters.
     * Attaching happens afterwards through addView, so parent must not be null when attachToParent
     * is true; with attachToParent false a null parent is accepted.
     */
    @NonNull
    public static InputDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_input_dialog_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in the order close_button, confirm_button, content_layout, title_text,
     * cancel_button, save_button, input_field, input_layout. If both save_button and input_field
     * are absent, only save_button appears in the message, because the block is left at the first
     * null.
     */
    @NonNull
    public static InputDialogBinding bind(@NonNull View view) {
        // The first missing view breaks out and its resource name is reported.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = (ImageButton) ViewFinder.findView(view, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = (Button) ViewFinder.findView(view, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(view, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewFinder.findView(view, id);
            if (titleText == null) {
                break missingId;
            }

            // containerLayout is not looked up; it is the root view cast to LinearLayout, so it is
            // the same object that getRoot returns. This step cannot fail and does not change id.
            LinearLayout containerLayout = (LinearLayout) view;

            id = R.id.cancel_button;
            Button cancelButton = (Button) ViewFinder.findView(view, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = (Button) ViewFinder.findView(view, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.input_field;
            // The input field and its wrapper are cast to the Material TextInputEditText and
            // TextInputLayout classes. The layout must declare these classes or subclasses of
            // them; a plain EditText at input_field would throw ClassCastException.
            TextInputEditText inputField = (TextInputEditText) ViewFinder.findView(view, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.input_layout;
            TextInputLayout inputLayout = (TextInputLayout) ViewFinder.findView(view, id);
            if (inputLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout a second time here for rootView, so rootView and
            // containerLayout refer to the same object.
            return new InputDialogBinding((LinearLayout) view, closeButton, confirmButton,
                    contentLayout, titleText, containerLayout, cancelButton, saveButton,
                    inputField, inputLayout);
        }
        // On this path id holds the id of the lookup that returned null. The message becomes, for
        // example, text ending in "id/save_button" when that button is the first one absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
