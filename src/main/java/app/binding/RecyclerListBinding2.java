/*
 * Binds a LinearLayout root to seven text views and a RecyclerView, so callers reach them without
 * repeated lookups. inflate builds the layout from its resource and passes the root to bind. bind
 * resolves the eight children by ID in ascending order and throws a NullPointerException naming
 * the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

public final class RecyclerListBinding2 {
    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView dateText;

    public final TextView timeText;

    public final TextView statusText;

    /**
     * The only child that is not a TextView, found under ID 2131362879 as the sixth lookup.
     */
    public final RecyclerView itemList;

    public final TextView footerText;

    public final TextView counterText;

    /**
     * The view passed to bind, cast to LinearLayout only after all eight lookups have succeeded.
     */
    private final LinearLayout root;

    /**
     * The constructor is private, so instances come only from bind; after the root, the parameters
     * match the lookup order.
     */
    private RecyclerListBinding2(LinearLayout root2, TextView titleText2, TextView subtitleText2, TextView dateText2, TextView timeText2, TextView statusText2, RecyclerView itemList2, TextView footerText2, TextView counterText2) {
        this.root = root2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.dateText = dateText2;
        this.timeText = timeText2;
        this.statusText = statusText2;
        this.itemList = itemList2;
        this.footerText = footerText2;
        this.counterText = counterText2;
    }

    /**
     * Returns the view that was handed to bind; for inflate this is the new layout root.
     */
    public LinearLayout getRoot() {
        return this.root;
    }

    public static RecyclerListBinding2 inflate(LayoutInflater inflater) {
        // No parent is given, so the root stays detached and the layout params written on it in
        // the layout file are ignored.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static RecyclerListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. The explicit add
        // follows when attachToParent is true, and it then needs a non-null parent.
        View root = inflater.inflate(2131558442, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    // Each required child is looked up in turn; i holds the ID reported if one is missing.
    public static RecyclerListBinding2 bind(View view) {
        // IDs rise from 2131361841 to 2131363126. If every child but footerText is present, i is
        // 2131363002 at the throw, and counterText is never checked.
        int i = 2131361841;
        TextView titleText = (TextView) ViewFinder.findChildViewById(view, 2131361841);
        if (titleText != null) {
            i = 2131361890;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, 2131361890);
            if (subtitleText != null) {
                i = 2131361891;
                TextView dateText = (TextView) ViewFinder.findChildViewById(view, 2131361891);
                if (dateText != null) {
                    i = 2131362135;
                    TextView timeText = (TextView) ViewFinder.findChildViewById(view, 2131362135);
                    if (timeText != null) {
                        i = 2131362816;
                        TextView statusText = (TextView) ViewFinder.findChildViewById(view, 2131362816);
                        if (statusText != null) {
                            i = 2131362879;
                            RecyclerView itemList = (RecyclerView) ViewFinder.findChildViewById(view, 2131362879);
                            if (itemList != null) {
                                i = 2131363002;
                                TextView footerText = (TextView) ViewFinder.findChildViewById(view, 2131363002);
                                if (footerText != null) {
                                    i = 2131363126;
                                    TextView counterText = (TextView) ViewFinder.findChildViewById(view, 2131363126);
                                    if (counterText != null)
                                        return new RecyclerListBinding2((LinearLayout) view, titleText, subtitleText, dateText, timeText, statusText, itemList, footerText, counterText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first null lookup. getResourceName supplies the readable ID, and
        // throws Resources.NotFoundException instead for an unknown ID.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
