/*
 * Binds a list row whose root is a ConstraintLayout, exposing its switch, texts, progress views,
 * images and card as typed fields. inflate creates the row with the parent only supplying layout
 * parameters, optionally attaches it, and calls bind. bind resolves each child by resource ID in a
 * fixed order, stops at the first absent one, and throws with that ID's resource name. The root
 * itself is reused as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import androidx.viewbinding.ViewBindings;

public final class SwitchItemBinding {
    private final ConstraintLayout rootView;

    public final ShapeableImageView avatarImage;

    public final ImageView badgeImage;

    public final MaterialCardView cardView;

    public final TextView countText;

    /**
     * Same object as the private root, not a separate child; bind fills both from the cast root.
     */
    public final ConstraintLayout contentLayout;

    public final TextView dateText;

    public final SwitchCompat enableSwitch;

    public final ImageView iconImage;

    public final TextView nameText;

    public final TextView percentText;

    public final RelativeLayout progressLayout;

    public final ProgressBar progressBar;

    public final CircularProgressIndicator loadingIndicator;

    public final TextView statusText;

    public final TextView subtitleText;

    /**
     * Parameter order differs from field order, and many neighbouring parameters are TextViews, so
     * a swapped argument would still compile and bind the wrong view.
     */
    private SwitchItemBinding(ConstraintLayout rootView, SwitchCompat enableSwitch, TextView nameText,
            TextView statusText, CircularProgressIndicator loadingIndicator, TextView countText,
            TextView percentText, RelativeLayout progressLayout, ProgressBar progressBar, ShapeableImageView avatarImage,
            ConstraintLayout contentLayout, TextView subtitleText, ImageView iconImage, TextView dateText,
            MaterialCardView cardView, ImageView badgeImage) {
        this.rootView = rootView;
        this.enableSwitch = enableSwitch;
        this.nameText = nameText;
        this.statusText = statusText;
        this.loadingIndicator = loadingIndicator;
        this.countText = countText;
        this.percentText = percentText;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.dateText = dateText;
        this.cardView = cardView;
        this.badgeImage = badgeImage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, parent must be non-null, since addView is called on it directly.
     */
    public static SwitchItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558712, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is written before each lookup, so when a lookup returns null, id names that view and
     * later lookups are skipped. For example, if statusText is missing, id is 2131362157 when the
     * block is left. The progress views and images are then never searched.
     */
    public static SwitchItemBinding bind(View rootView) {
        int id;
        // Left with the ID of the first required view that is missing.
        missingId: {
            id = 2131362154;
            // Each cast expects the widget class used in the layout. A view of another type under
            // this ID throws ClassCastException, which is separate from the missing-view path.
            SwitchCompat enableSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, 2131362154);
            if (enableSwitch == null) {
                break missingId;
            }

            id = 2131362155;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, 2131362155);
            if (nameText == null) {
                break missingId;
            }

            id = 2131362157;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, 2131362157);
            if (statusText == null) {
                break missingId;
            }

            id = 2131362485;
            // Material progress indicator type; it is distinct from the plain ProgressBar looked
            // up further down under its own ID.
            CircularProgressIndicator loadingIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, 2131362485);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = 2131362531;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, 2131362531);
            if (countText == null) {
                break missingId;
            }

            id = 2131362532;
            TextView percentText = (TextView) ViewBindings.findChildViewById(rootView, 2131362532);
            if (percentText == null) {
                break missingId;
            }

            id = 2131362533;
            RelativeLayout progressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131362533);
            if (progressLayout == null) {
                break missingId;
            }

            id = 2131362534;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362534);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131362537;
            // Cast to the Material ShapeableImageView; the layout must use that class or a
            // subclass under this ID.
            ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, 2131362537);
            if (avatarImage == null) {
                break missingId;
            }

            // No ID lookup: the root is cast here after the first nine lookups succeed. A root
            // that is not a ConstraintLayout therefore fails at this point with
            // ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = 2131362543;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362543);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362544;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362544);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362545;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, 2131362545);
            if (dateText == null) {
                break missingId;
            }

            id = 2131362557;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, 2131362557);
            if (cardView == null) {
                break missingId;
            }

            id = 2131362873;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362873);
            if (badgeImage == null) {
                break missingId;
            }

            // contentLayout fills both the root parameter and the contentLayout parameter.
            return new SwitchItemBinding(contentLayout, enableSwitch, nameText, statusText, loadingIndicator,
                    countText, percentText, progressLayout, progressBar, avatarImage, contentLayout, subtitleText,
                    iconImage, dateText, cardView, badgeImage);
        }
        // Reached only through a break, so id is the value set just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
