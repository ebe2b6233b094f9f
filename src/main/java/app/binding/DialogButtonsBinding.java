/*
 * Gives typed access to the required children of a dialog layout whose root is a ScrollView.
 * inflate builds the view tree and passes its root to bind, which looks the children up by
 * resource ID one after another. bind either returns a binding holding all of them or throws,
 * naming the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;

public final class DialogButtonsBinding {
    private final ScrollView rootView;

    public final LinearLayout bodyLayout;

    public final Button negativeButton;

    public final Button buyProductButton;

    public final TextView messageText;

    private DialogButtonsBinding(ScrollView rootView, LinearLayout bodyLayout, Button positiveButton,
            TextView messageText, Button negativeButton) {
        this.rootView = rootView;
        this.bodyLayout = bodyLayout;
        // The positiveButton argument lands in buyProductButton, so that field holds the second
        // view bind finds.
        this.buyProductButton = positiveButton;
        this.messageText = messageText;
        this.negativeButton = negativeButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static DialogButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attach false, so it only supplies layout parameters. Attaching
        // happens in addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558428, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogButtonsBinding bind(View rootView) {
        int id;
        // Left with the ID of the first required view that is missing.
        missingId: {
            id = 2131361931;
            LinearLayout bodyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131361931);
            if (bodyLayout == null) {
                break missingId;
            }

            id = 2131361973;
            Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, 2131361973);
            if (positiveButton == null) {
                break missingId;
            }

            id = 2131362790;
            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, 2131362790);
            if (messageText == null) {
                break missingId;
            }

            id = 2131362894;
            Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, 2131362894);
            if (negativeButton == null) {
                break missingId;
            }

            // The cast needs the root itself to be a ScrollView; otherwise a ClassCastException is
            // thrown instead of the missing-view error.
            return new DialogButtonsBinding((ScrollView) rootView, bodyLayout, positiveButton, messageText,
                    negativeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
