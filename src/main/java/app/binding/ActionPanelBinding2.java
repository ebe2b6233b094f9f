/*
 * Binds one panel layout whose top-level view is a ScrollView to an object with a typed, final
 * field for each of its seven named children. inflate builds the view tree and hands it to bind,
 * but bind can also be called on a tree that already exists. bind checks each child in turn and
 * returns the binding only when all seven were found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

public final class ActionPanelBinding2 {
    public final ImageView imageView;
    public final ConstraintLayout contentLayout;
    public final Button primaryButton;
    public final AppCompatImageView badgeImage;
    public final LinearLayout actionRow;
    public final Button secondaryButton;
    public final ConstraintLayout footerLayout;
    /**
     * Exposed only through getRoot.
     */
    private final ScrollView root;

    private ActionPanelBinding2(ScrollView root, ImageView imageView,
            ConstraintLayout contentLayout, Button primaryButton,
            AppCompatImageView badgeImage, LinearLayout actionRow,
            Button secondaryButton, ConstraintLayout footerLayout) {
        this.root = root;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.primaryButton = primaryButton;
        this.badgeImage = badgeImage;
        this.actionRow = actionRow;
        this.secondaryButton = secondaryButton;
        this.footerLayout = footerLayout;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static ActionPanelBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the view can be added by hand below while a
        // non-null parent still supplies layout parameters. A true attachToParent with a null
        // parent fails in addView.
        final View view = inflater.inflate(2131558532, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ActionPanelBinding2.bind(view);
    }

    public static ActionPanelBinding2 bind(View rootView) {
        int id;
        // id is set before each lookup and left unchanged when that lookup fails, so the throw at
        // the end names the view that was missing. For example, a null primaryButton leaves id at
        // 2131362076.
        id = 2131361922;
        ImageView imageView = (ImageView) ViewFinder.findRequiredView(rootView, id);
        if (imageView != null) {
            id = 2131362057;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findRequiredView(rootView, id);
            if (contentLayout != null) {
                id = 2131362076;
                Button primaryButton = (Button) ViewFinder.findRequiredView(rootView, id);
                if (primaryButton != null) {
                    id = 2131362404;
                    AppCompatImageView badgeImage = (AppCompatImageView) ViewFinder.findRequiredView(rootView, id);
                    if (badgeImage != null) {
                        id = 2131362455;
                        LinearLayout actionRow = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                        if (actionRow != null) {
                            id = 2131362503;
                            Button secondaryButton = (Button) ViewFinder.findRequiredView(rootView, id);
                            if (secondaryButton != null) {
                                id = 2131362508;
                                ConstraintLayout footerLayout = (ConstraintLayout) ViewFinder.findRequiredView(rootView, id);
                                if (footerLayout != null) {
                                    // Reached only when all seven lookups succeeded. The cast of
                                    // the root throws ClassCastException if the top-level view is
                                    // not a ScrollView.
                                    return new ActionPanelBinding2((ScrollView) rootView, imageView, contentLayout,
                                            primaryButton, badgeImage, actionRow, secondaryButton,
                                            footerLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check falls out of the nested ifs to this single throw.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
