/*
 * Binds a layout whose top-level view is a LinearLayout to typed references for three TextViews, a
 * ShapeableImageView and an inner LinearLayout. inflate creates the view and passes it to bind.
 * bind finds each child by id and throws a NullPointerException with the resource name of the
 * first one that comes back null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import util.ViewFinder;

public final class AvatarItemBinding {
    public final TextView nameText;
    public final ShapeableImageView avatarImage;
    public final LinearLayout contentRow;
    public final LinearLayout actionRow;
    public final TextView subtitleText;
    public final TextView timeText;
    /**
     * Same object as contentRow, since bind passes the root view for both.
     */
    private final LinearLayout root;

    private AvatarItemBinding(LinearLayout root, TextView nameText,
            ShapeableImageView avatarImage, LinearLayout contentRow,
            LinearLayout actionRow, TextView subtitleText, TextView timeText) {
        this.root = root;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.contentRow = contentRow;
        this.actionRow = actionRow;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static AvatarItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. Attachment happens below only when asked,
        // and then parent must be non-null.
        final View view = inflater.inflate(2131558667, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return AvatarItemBinding.bind(view);
    }

    public static AvatarItemBinding bind(View rootView) {
        int id;
        id = 2131362089;
        TextView nameText = (TextView) ViewFinder.findRequiredView(rootView, id);
        if (nameText != null) {
            id = 2131362439;
            ShapeableImageView avatarImage = (ShapeableImageView) ViewFinder.findRequiredView(rootView, id);
            if (avatarImage != null) {
                // The root view doubles as the content row
                LinearLayout contentRow = ((LinearLayout) rootView);
                // No lookup is made for contentRow, so id still holds the avatar's id until this
                // reassignment. A root that is not a LinearLayout throws ClassCastException at the
                // earlier cast, not the missing-view error.
                id = 2131362814;
                LinearLayout actionRow = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                if (actionRow != null) {
                    id = 2131363046;
                    TextView subtitleText = (TextView) ViewFinder.findRequiredView(rootView, id);
                    if (subtitleText != null) {
                        id = 2131363130;
                        TextView timeText = (TextView) ViewFinder.findRequiredView(rootView, id);
                        if (timeText != null) {
                            return new AvatarItemBinding(contentRow, nameText, avatarImage,
                                    contentRow, actionRow, subtitleText, timeText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
