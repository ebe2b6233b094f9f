/*
 * Binds a LinearLayout row root to three text views and a nested LinearLayout, so callers can fill
 * them without repeated lookups. Instances are created through inflate, which forwards the new
 * root to bind, or by calling bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewFinder;

public final class CounterRowBinding {
    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView valueText;

    private final LinearLayout root;

    /**
     * Filled from the LinearLayout that bind finds under ID 2131362788 and names row.
     */
    public final LinearLayout productDetailsLayout;

    private CounterRowBinding(LinearLayout root2, TextView labelOne2, TextView labelTwo2, LinearLayout row2, TextView valueText2) {
        this.root = root2;
        this.labelOne = labelOne2;
        this.labelTwo = labelTwo2;
        this.productDetailsLayout = row2;
        this.valueText = valueText2;
    }

    public LinearLayout getRoot() {
        return this.root;
    }

    public static CounterRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. The view is added next
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(2131558523, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    // Each required child is looked up in turn; i holds the ID reported if one is missing.
    public static CounterRowBinding bind(View view) {
        // Lookups run in ascending ID order. If labelOne and labelTwo are found but row is not, i
        // is 2131362788 when the throw runs, and valueText is never looked up.
        int i = 2131362684;
        TextView labelOne = (TextView) ViewFinder.findChildViewById(view, 2131362684);
        if (labelOne != null) {
            i = 2131362786;
            TextView labelTwo = (TextView) ViewFinder.findChildViewById(view, 2131362786);
            if (labelTwo != null) {
                i = 2131362788;
                LinearLayout row = (LinearLayout) ViewFinder.findChildViewById(view, 2131362788);
                if (row != null) {
                    i = 2131362791;
                    TextView valueText = (TextView) ViewFinder.findChildViewById(view, 2131362791);
                    if (valueText != null)
                        return new CounterRowBinding((LinearLayout) view, labelOne, labelTwo, row, valueText);
                }
            }
        }
        // Reached only when a lookup returned null; the root is cast to LinearLayout only on the
        // success path, so that cast plays no part in this error.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
