/*
 * Binds a layout whose top-level view is a LinearLayout to final references for two TextViews, a
 * ProgressBar and a RecyclerView. inflate creates the view and hands it to bind. bind checks the
 * four children in order and returns the binding only if none came back null; otherwise it throws
 * a NullPointerException with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

public final class LoadingListBinding {
    public final TextView titleText;
    public final ProgressBar progressBar;
    public final RecyclerView itemList;
    public final TextView emptyText;
    private final LinearLayout root;

    private LoadingListBinding(LinearLayout root, TextView titleText, ProgressBar progressBar, RecyclerView itemList, TextView emptyText) {
        this.root = root;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static LoadingListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Never attached by the inflater; a true attachToParent needs a non-null parent for the
        // addView call below.
        final View view = inflater.inflate(2131558665, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return LoadingListBinding.bind(view);
    }

    public static LoadingListBinding bind(View rootView) {
        int id;
        // Each view's id is stored before its lookup, so a null progressBar, for example, leaves
        // id at 2131362803 for the message.
        id = 2131362523;
        TextView titleText = (TextView) ViewFinder.findRequiredView(rootView, id);
        if (titleText != null) {
            id = 2131362803;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findRequiredView(rootView, id);
            if (progressBar != null) {
                id = 2131362821;
                RecyclerView itemList = (RecyclerView) ViewFinder.findRequiredView(rootView, id);
                if (itemList != null) {
                    id = 2131362940;
                    TextView emptyText = (TextView) ViewFinder.findRequiredView(rootView, id);
                    if (emptyText != null) {
                        // The four children are only located here; showing, hiding or filling them
                        // is left to the caller.
                        return new LoadingListBinding((LinearLayout) rootView, titleText, progressBar,
                                itemList, emptyText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
