/*
 * Holds typed references to the views of the coordinator layout, either inflating that layout
 * first or binding a root the caller already has. inflate creates the view without attaching it,
 * optionally adds the root to the parent itself, then hands it to bind. bind checks seven child
 * IDs in a fixed order and casts the root twice, so the same CoordinatorLayout fills both the
 * private root field and overlayContainer. The first absent child ends the search and produces a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.R;
import util.ViewFinder;

public final class CoordinatorBinding {
    /**
     * Returned by getRoot; the same instance as overlayContainer.
     */
    private final CoordinatorLayout rootView;

    public final FrameLayout contentFrame;

    /**
     * Looked up by R.id.coordinator, unlike overlayContainer, which is the root itself.
     */
    public final CoordinatorLayout coordinator;

    public final ImageView topImage;

    public final ImageView bottomImage;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    public final CoordinatorLayout overlayContainer;

    public final Button actionButton;

    private CoordinatorBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout contentFrame, @NonNull CoordinatorLayout coordinator,
            @NonNull ImageView topImage, @NonNull ImageView bottomImage,
            @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
            @NonNull CoordinatorLayout overlayContainer, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.coordinator = coordinator;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.overlayContainer = overlayContainer;
        this.actionButton = actionButton;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the parent, if given, only supplies
        // layout parameters. Attaching is done below, so bind receives the inflated layout's own
        // root rather than the parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.coordinator, parent, false);
        if (attachToParent) {
            // An attachToParent value of true requires a parent to add the root to.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID that was not found.
        int id;
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewFinder.find(rootView, R.id.content_frame);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewFinder.find(rootView, R.id.coordinator);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.top_image;
            ImageView topImage = ViewFinder.find(rootView, R.id.top_image);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.bottom_image;
            ImageView bottomImage = ViewFinder.find(rootView, R.id.bottom_image);
            if (bottomImage == null) {
                break missingId;
            }

            id = R.id.left_panel;
            LinearLayout leftPanel = ViewFinder.find(rootView, R.id.left_panel);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.right_panel;
            LinearLayout rightPanel = ViewFinder.find(rootView, R.id.right_panel);
            if (rightPanel == null) {
                break missingId;
            }

            // The root doubles as overlayContainer. The cast runs after the six lookups above have
            // succeeded and throws ClassCastException if the root is some other type.
            CoordinatorLayout overlayContainer = (CoordinatorLayout) rootView;

            id = R.id.action_button;
            Button actionButton = ViewFinder.find(rootView, R.id.action_button);
            if (actionButton == null) {
                break missingId;
            }

            // The first argument and overlayContainer are the same view that was passed in.
            return new CoordinatorBinding((CoordinatorLayout) rootView, contentFrame, coordinator,
                    topImage, bottomImage, leftPanel, rightPanel, overlayContainer, actionButton);
        }
        // For example, if R.id.left_panel is absent, id last held that value, so the message names
        // left_panel rather than an earlier view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
