/*
 * Gives typed access to the views of a layout rooted at a LinearLayout: text views, two progress
 * bars, two image buttons, a circular avatar image, an image view and four nested linear layouts.
 * inflate creates the tree and hands the root to bind. bind checks 22 child ids in one fixed order
 * and reuses the root itself as rowLayout. The first id not found stops the walk and raises a
 * NullPointerException naming that id's resource, so a partly matching layout never yields an
 * instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.viewbinding.ViewBindings;

public final class ProfileItemBinding {
    /**
     * Held privately with no getter in this class. bind passes the same object here and as
     * rowLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    /**
     * This is the root itself, not a child. bind casts rootView to LinearLayout and stores it both
     * here and in rootView.
     */
    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final ImageButton callButton;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView statusText;

    /**
     * The view under this id must be a CircleImageView, or the cast in bind throws
     * ClassCastException.
     */
    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final LinearLayout avatarLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final LinearLayout cardLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ImageButton menuButton;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView totalText;

    private ProfileItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
            @NonNull ProgressBar loadingBar,
            @NonNull TextView nameText, @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull LinearLayout rowLayout, @NonNull ImageButton callButton,
            @NonNull TextView addressText,
            @NonNull TextView phoneText, @NonNull TextView statusText,
            @NonNull CircleImageView avatarImage,
            @NonNull LinearLayout avatarLayout, @NonNull ProgressBar progressBar,
            @NonNull TextView dateText,
            @NonNull TextView timeText, @NonNull LinearLayout cardLayout,
            @NonNull ImageView iconImage,
            @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
            @NonNull TextView valueText,
            @NonNull ImageButton menuButton, @NonNull TextView priceText,
            @NonNull TextView totalText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.loadingBar = loadingBar;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.rowLayout = rowLayout;
        this.callButton = callButton;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.statusText = statusText;
        this.avatarImage = avatarImage;
        this.avatarLayout = avatarLayout;
        this.progressBar = progressBar;
        this.dateText = dateText;
        this.timeText = timeText;
        this.cardLayout = cardLayout;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.valueText = valueText;
        this.menuButton = menuButton;
        this.priceText = priceText;
        this.totalText = totalText;
    }

    @NonNull
    public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater use parent for the root's
        // layout params while still returning the layout root, which bind needs. Attaching
        // afterwards is done with addView and requires a non-null parent.
        View root = inflater.inflate(2131558530, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if it throws, the inflated root stays added to parent.
        return bind(root);
    }

    @NonNull
    public static ProfileItemBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup first writes its id into id, so after a break id names exactly the child
        // that was absent. Lookups after that one are never attempted.
        missingId: {
            id = 2131361879;
            // Casting null succeeds, so absence is caught by the null check. A view of the wrong
            // class instead fails the cast with ClassCastException.
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131361893;
            ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = 2131361894;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131362069;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362106;
            TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The root cast falls between the fifth and sixth lookups. A root that is not a
            // LinearLayout throws ClassCastException here, after the first five children were
            // already found.
            LinearLayout rowLayout = (LinearLayout) rootView;

            id = 2131362221;
            ImageButton callButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (callButton == null) {
                break missingId;
            }

            id = 2131362259;
            TextView addressText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = 2131362260;
            TextView phoneText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = 2131362261;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131362494;
            CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131362495;
            LinearLayout avatarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = 2131362496;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131362497;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = 2131362498;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131362522;
            LinearLayout cardLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = 2131362753;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362754;
            LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = 2131362759;
            LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = 2131362923;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = 2131362968;
            ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = 2131363015;
            TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131363016;
            TextView totalText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            // rowLayout is passed twice, first as the root and then as the rowLayout field, so
            // both fields hold the same object.
            return new ProfileItemBinding(rowLayout, titleText, loadingBar, nameText,
                    subtitleText, detailText, rowLayout, callButton, addressText, phoneText,
                    statusText, avatarImage, avatarLayout, progressBar, dateText, timeText,
                    cardLayout, iconImage, leftLayout, rightLayout, valueText, menuButton,
                    priceText, totalText);
        }
        // getResourceName turns the failed id into its full resource name for the message. For
        // example, if the first nine lookups succeed and no avatar image is found, the message
        // names the avatar image's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
