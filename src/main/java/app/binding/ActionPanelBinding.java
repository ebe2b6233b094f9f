/*
 * Gives typed access to the views of an already inflated action panel: a root ConstraintLayout,
 * two buttons and four text views. The static bind method looks up each child by resource id and
 * stops at the first one that is absent. It then casts the found views and passes them with the
 * root to the private constructor, so a caller gets either a binding with every field set or an
 * exception naming the missing id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

/**
 * Binding class for the action panel layout.
 */
public final class ActionPanelBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final Button footerButton;

    /**
     * Private, so bind is the only way to create an instance; each field is set once from a view
     * that bind has already checked for null.
     */
    private ActionPanelBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button actionButton,
        @NonNull TextView firstText,
        @NonNull TextView secondText,
        @NonNull TextView thirdText,
        @NonNull TextView fourthText,
        @NonNull Button footerButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.footerButton = footerButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in field order, starting with R.id.button, so when several views are absent only
     * the earliest is reported. A view that exists but has another widget type fails its cast with
     * ClassCastException instead of producing this method's message.
     */
    @NonNull
    public static ActionPanelBinding bind(@NonNull View view) {
        // The first missing view breaks out and its resource name is reported.
        int id;
        missingId: {
            id = R.id.button;
            Button actionButton = (Button) ViewFinder.findView(view, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.first_label;
            TextView firstText = (TextView) ViewFinder.findView(view, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondText = (TextView) ViewFinder.findView(view, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_label;
            TextView thirdText = (TextView) ViewFinder.findView(view, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.fourth_label;
            TextView fourthText = (TextView) ViewFinder.findView(view, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.fifth_button;
            Button footerButton = (Button) ViewFinder.findView(view, id);
            if (footerButton == null) {
                break missingId;
            }

            // The root is cast only here, after every child was found, so a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new ActionPanelBinding((ConstraintLayout) view, actionButton, firstText,
                    secondText, thirdText, fourthText, footerButton);
        }
        // id still holds the id whose lookup returned null, because each step assigns it just
        // before searching. getResourceName renders it as "package:type/name", so a missing button
        // yields a message ending in "id/button".
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
