/*
 * Binds an existing FrameLayout root to its toolbar and title views; the class offers only bind,
 * with no inflate or getRoot. The root is cast first, so a wrong root type fails before any
 * lookup. The two child lookups then run in order, and the first missing one is reported by its
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.R;
import util.ViewFinder;

public final class FrameToolbarBinding {
    private final FrameLayout rootView;

    public final FrameLayout contentFrame;

    public final Toolbar toolbar;

    public final TextView titleText;

    private FrameToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
            @NonNull Toolbar toolbar, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @NonNull
    public static FrameToolbarBinding bind(@NonNull View rootView) {
        // Assigned before each break; the root cast below throws rather than breaking, so it needs
        // no ID.
        int id;
        missingId: {
            // contentFrame is the root itself, and also fills the private root field.
            FrameLayout contentFrame = (FrameLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewFinder.find(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.title_view;
            // Reads R.id.title_view, the same ID CardToolbarBinding uses for its title.
            TextView titleText = ViewFinder.find(rootView, R.id.title_view);
            if (titleText == null) {
                break missingId;
            }

            return new FrameToolbarBinding((FrameLayout) rootView, contentFrame, toolbar, titleText);
        }
        // Names the ID of whichever child lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
