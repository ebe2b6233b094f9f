/*
 * Binds a layout whose top-level view is a LinearLayout to fourteen final references: three
 * ConstraintLayouts, three ImageViews, seven TextViews and a LinearLayout. inflate creates the
 * view and hands it to bind. bind looks up thirteen children by id in a fixed order, one nested if
 * per lookup, and the fourteenth reference, footerRow, is the root itself. The instance is built
 * only when every lookup returned non-null. Otherwise control falls out of the nesting to a single
 * throw that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

public final class DetailCardBinding {
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final TextView labelOne;
    public final ConstraintLayout cardOne;
    public final TextView valueOne;
    public final TextView captionOne;
    public final TextView detailOne;
    public final ConstraintLayout cardTwo;
    public final TextView labelTwo;
    public final TextView valueTwo;
    public final ConstraintLayout cardThree;
    public final TextView valueThree;
    /**
     * Same object as the root returned by getRoot; bind passes the root view for both.
     */
    public final LinearLayout footerRow;
    /**
     * Held privately and exposed through getRoot.
     */
    private final LinearLayout root;

    private DetailCardBinding(LinearLayout root, ImageView iconOne,
            ImageView iconTwo, ImageView iconThree, TextView labelOne,
            ConstraintLayout cardOne, TextView valueOne,
            TextView captionOne, TextView detailOne,
            ConstraintLayout cardTwo, TextView labelTwo,
            TextView valueTwo, ConstraintLayout cardThree,
            TextView valueThree, LinearLayout footerRow) {
        this.root = root;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.labelOne = labelOne;
        this.cardOne = cardOne;
        this.valueOne = valueOne;
        this.captionOne = captionOne;
        this.detailOne = detailOne;
        this.cardTwo = cardTwo;
        this.labelTwo = labelTwo;
        this.valueTwo = valueTwo;
        this.cardThree = cardThree;
        this.valueThree = valueThree;
        this.footerRow = footerRow;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DetailCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach. Attachment happens below only when requested, which
        // needs a non-null parent.
        final View view = inflater.inflate(2131558669, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return DetailCardBinding.bind(view);
    }

    /**
     * Must be given the top-level view of this layout, since both the lookups and the root cast go
     * through it.
     */
    public static DetailCardBinding bind(View rootView) {
        int id;
        // Each id is assigned before its lookup, so a failing lookup leaves it in place for the
        // message. If the third icon is null, the throw reports 2131362367 and none of the later
        // ten lookups run.
        id = 2131362365;
        ImageView iconOne = (ImageView) ViewFinder.findRequiredView(rootView, id);
        if (iconOne != null) {
            id = 2131362366;
            ImageView iconTwo = (ImageView) ViewFinder.findRequiredView(rootView, id);
            if (iconTwo != null) {
                id = 2131362367;
                ImageView iconThree = (ImageView) ViewFinder.findRequiredView(rootView, id);
                if (iconThree != null) {
                    id = 2131362525;
                    TextView labelOne = (TextView) ViewFinder.findRequiredView(rootView, id);
                    if (labelOne != null) {
                        id = 2131362526;
                        ConstraintLayout cardOne = (ConstraintLayout) ViewFinder.findRequiredView(rootView, id);
                        if (cardOne != null) {
                            id = 2131362527;
                            TextView valueOne = (TextView) ViewFinder.findRequiredView(rootView, id);
                            if (valueOne != null) {
                                id = 2131362682;
                                TextView captionOne = (TextView) ViewFinder.findRequiredView(rootView, id);
                                if (captionOne != null) {
                                    id = 2131362781;
                                    TextView detailOne = (TextView) ViewFinder.findRequiredView(rootView, id);
                                    if (detailOne != null) {
                                        id = 2131362782;
                                        ConstraintLayout cardTwo = (ConstraintLayout) ViewFinder.findRequiredView(rootView, id);
                                        if (cardTwo != null) {
                                            id = 2131362783;
                                            TextView labelTwo = (TextView) ViewFinder.findRequiredView(rootView, id);
                                            if (labelTwo != null) {
                                                id = 2131362848;
                                                TextView valueTwo = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                if (valueTwo != null) {
                                                    id = 2131362849;
                                                    ConstraintLayout cardThree = (ConstraintLayout) ViewFinder.findRequiredView(rootView, id);
                                                    if (cardThree != null) {
                                                        id = 2131362850;
                                                        TextView valueThree = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                        if (valueThree != null) {
                                                            // The root view doubles as the footer row
                                                            LinearLayout footerRow = ((LinearLayout) rootView);
                                                            // The root argument and footerRow are the same cast
                                                            // of rootView. That cast throws ClassCastException
                                                            // if the top-level view is not a LinearLayout, which
                                                            // can only happen after all thirteen lookups
                                                            // succeeded.
                                                            return new DetailCardBinding((LinearLayout) rootView, iconOne,
                                                                    iconTwo, iconThree, labelOne, cardOne, valueOne,
                                                                    captionOne, detailOne, cardTwo, labelTwo, valueTwo,
                                                                    cardThree, valueThree, footerRow);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any of the thirteen failed checks. getResourceName turns the number held in
        // id into its resource name for the message, and would itself throw
        // Resources.NotFoundException for an id the resources do not know.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
