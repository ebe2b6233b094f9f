/*
 * Binds an existing view tree whose top-level view is a LinearLayout to final references for one
 * TextView and four inner LinearLayouts. Only bind is offered, so the tree must be inflated by
 * other code. bind checks the five children in order, one nested if each, and throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewFinder;

public final class SummaryRowsBinding {
    public final TextView titleText;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    private final LinearLayout root;

    private SummaryRowsBinding(LinearLayout root, TextView titleText, LinearLayout sectionOne, LinearLayout sectionTwo, LinearLayout sectionThree, LinearLayout sectionFour) {
        this.root = root;
        this.titleText = titleText;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
    }

    public static SummaryRowsBinding bind(View rootView) {
        int id;
        // Each id is set before its lookup, so a null third section leaves id at 2131362521 and
        // sectionFour is never looked up.
        id = 2131361884;
        TextView titleText = (TextView) ViewFinder.findRequiredView(rootView, id);
        if (titleText != null) {
            id = 2131362066;
            LinearLayout sectionOne = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
            if (sectionOne != null) {
                id = 2131362067;
                LinearLayout sectionTwo = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                if (sectionTwo != null) {
                    id = 2131362521;
                    LinearLayout sectionThree = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                    if (sectionThree != null) {
                        id = 2131362997;
                        LinearLayout sectionFour = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                        if (sectionFour != null) {
                            // Reached only with all five children non-null. The cast throws
                            // ClassCastException if the root is not a LinearLayout.
                            return new SummaryRowsBinding((LinearLayout) rootView, titleText, sectionOne,
                                    sectionTwo, sectionThree, sectionFour);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
