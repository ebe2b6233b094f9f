/*
 * Wraps an existing card layout whose root is a CardView and exposes its image, toolbar and title
 * views as typed fields. The static bind method looks up the required children by resource ID in a
 * fixed order. It stops at the first one that is absent and throws, naming that ID's resource, and
 * otherwise builds the holder. There is no inflate or getRoot method, so callers must already hold
 * the root view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.MaterialToolbar;

import app.R;
import util.ViewFinder;

public final class CardToolbarBinding {
    private final CardView rootView;

    public final ImageView imageView;

    public final MaterialToolbar toolbar;

    /**
     * Same object as rootView, since both come from the root passed to bind.
     */
    public final CardView cardView;

    public final TextView titleView;

    private CardToolbarBinding(@NonNull CardView rootView, @NonNull ImageView imageView,
            @NonNull MaterialToolbar toolbar, @NonNull CardView cardView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.toolbar = toolbar;
        this.cardView = cardView;
        this.titleView = titleView;
    }

    @NonNull
    public static CardToolbarBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up, so the code after the labeled block can name whichever
        // view was missing.
        int id;
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewFinder.find(rootView, R.id.imageView);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewFinder.find(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // The root itself serves as cardView. This cast runs only after the image and toolbar
            // lookups succeed, and it throws ClassCastException if the root is not a CardView.
            CardView cardView = (CardView) rootView;

            id = R.id.title_view;
            TextView titleView = ViewFinder.find(rootView, R.id.title_view);
            if (titleView == null) {
                break missingId;
            }

            return new CardToolbarBinding((CardView) rootView, imageView, toolbar, cardView, titleView);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
