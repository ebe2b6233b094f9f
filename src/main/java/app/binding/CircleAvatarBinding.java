/*
 * Holds typed references to two CircleImageView children and a LinearLayoutCompat row under a
 * ConstraintLayout root. bind looks the three children up by resource ID in a fixed order. It
 * returns a new instance only when all three are found, and otherwise throws a
 * NullPointerException carrying the resource name of the first one missing.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import util.ViewFinder;

public final class CircleAvatarBinding {
    public final LinearLayoutCompat badgeRow;

    public final CircleImageView primaryAvatar;

    public final CircleImageView secondaryAvatar;

    private final ConstraintLayout root;

    private CircleAvatarBinding(ConstraintLayout root2, CircleImageView primaryAvatar2, CircleImageView secondaryAvatar2, LinearLayoutCompat badgeRow2) {
        this.root = root2;
        this.primaryAvatar = primaryAvatar2;
        this.secondaryAvatar = secondaryAvatar2;
        this.badgeRow = badgeRow2;
    }

    // Each required child is looked up in turn; i holds the ID reported if one is missing.
    public static CircleAvatarBinding bind(View view) {
        // If both avatars are found but the row lookup returns null, the throw runs with i equal
        // to 2131362888, so only that ID is named.
        int i = 2131362021;
        CircleImageView primaryAvatar = (CircleImageView) ViewFinder.findChildViewById(view, 2131362021);
        if (primaryAvatar != null) {
            i = 2131362417;
            CircleImageView secondaryAvatar = (CircleImageView) ViewFinder.findChildViewById(view, 2131362417);
            if (secondaryAvatar != null) {
                i = 2131362888;
                LinearLayoutCompat badgeRow = (LinearLayoutCompat) ViewFinder.findChildViewById(view, 2131362888);
                if (badgeRow != null)
                    return new CircleAvatarBinding((ConstraintLayout) view, primaryAvatar, secondaryAvatar, badgeRow);
            }
        }
        // getResourceName maps the ID to its package:type/name form for the message, and throws
        // Resources.NotFoundException instead for an ID the resources do not know.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
