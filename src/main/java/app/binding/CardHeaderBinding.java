/*
 * Holds typed references to the views of a card header layout that was inflated elsewhere; there
 * is no inflate method, so callers pass an existing root to bind. bind looks up each required
 * child by ID, casts the root to ConstraintLayout and hands everything to the private constructor.
 * A missing child aborts with an exception that names its ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

public final class CardHeaderBinding {
    private final ConstraintLayout rootView;
    public final ImageButton closeButton;
    public final LinearLayout actionsLayout;
    public final ConstraintLayout bodyLayout;
    public final ImageView iconImage;
    public final TextView captionView;
    public final CardView cardView;

    private CardHeaderBinding(ConstraintLayout constraintLayout, ImageButton imageButton, LinearLayout linearLayout, ConstraintLayout constraintLayout2, ImageView imageView, TextView textView, CardView cardView) {
        this.rootView = constraintLayout;
        this.closeButton = imageButton;
        this.actionsLayout = linearLayout;
        this.bodyLayout = constraintLayout2;
        this.iconImage = imageView;
        this.captionView = textView;
        this.cardView = cardView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup is nested inside the previous one's null check, so the first missing view ends
     * the search and control falls through to the throw below.
     */
    public static CardHeaderBinding bind(View view) {
        // id holds the ID of the lookup in progress. For example, if the button is found but the
        // linear layout is not, id is 2131362601 when the exception is built.
        int id = 2131362228;
        ImageButton imageButton = (ImageButton)ViewFinder.findChildViewById(view, 2131362228);
        if (imageButton != null) {
            id = 2131362601;
            LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildViewById(view, 2131362601);
            if (linearLayout != null) {
                // The root cast runs after two lookups have succeeded; a root of any other type
                // fails here with ClassCastException rather than the missing-view exception.
                ConstraintLayout constraintLayout = (ConstraintLayout)view;
                id = 2131362764;
                ImageView imageView = (ImageView)ViewFinder.findChildViewById(view, 2131362764);
                if (imageView != null) {
                    id = 2131363271;
                    TextView textView = (TextView)ViewFinder.findChildViewById(view, 2131363271);
                    if (textView != null) {
                        id = 2131363333;
                        CardView cardView = (CardView)ViewFinder.findChildViewById(view, 2131363333);
                        if (cardView != null) {
                            // The root is passed twice, so bodyLayout and getRoot() refer to the
                            // same ConstraintLayout instance.
                            return new CardHeaderBinding(constraintLayout, imageButton, linearLayout, constraintLayout, imageView, textView, cardView);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the integer in id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
