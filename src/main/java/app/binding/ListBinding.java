/*
 * Binds a list screen rooted in a LinearLayout: a recycler view, included error, loading and
 * footer subtrees, an empty-state layout with its text, a divider and a scan button. inflate
 * inflates the layout, and bind resolves the eight children in order, wrapping each included
 * subtree in its own binding as soon as it is found. Any missing child ends bind with an exception
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ListBinding {
    private final LinearLayout rootView;
    public final RecyclerView categoriesRecyclerView;
    public final ErrorLayoutBinding errorLayout;
    public final LoadingLayoutBinding loadingLayout;
    public final ConstraintLayout emptyLayout;
    public final TextView emptyText;
    public final View divider;
    public final FooterBinding contactInfo;
    public final Button scanProductButton;

    private ListBinding(LinearLayout linearLayout, RecyclerView recyclerView, ErrorLayoutBinding errorLayoutBinding, LoadingLayoutBinding loadingLayoutBinding, ConstraintLayout constraintLayout, TextView textView, View view, FooterBinding footerBinding, Button scanProductButton) {
        this.rootView = linearLayout;
        this.categoriesRecyclerView = recyclerView;
        this.errorLayout = errorLayoutBinding;
        this.loadingLayout = loadingLayoutBinding;
        this.emptyLayout = constraintLayout;
        this.emptyText = textView;
        this.divider = view;
        this.contactInfo = footerBinding;
        this.scanProductButton = scanProductButton;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * A true attachToParent needs a non-null viewGroup; the view is added before bind runs.
     */
    public static ListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(2131558505, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ListBinding.bind(view);
    }

    public static ListBinding bind(View view) {
        int id = 2131361992;
        RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildViewById(view, 2131361992);
        if (recyclerView != null) {
            id = 2131362207;
            // The view found here is passed to ErrorLayoutBinding.bind, so it must be the root of
            // the included error layout.
            View toolbarView = ViewFinder.findChildViewById(view, 2131362207);
            if (toolbarView != null) {
                // Nested bindings are created partway through the chain, so their bind runs even
                // if a later lookup in this method then fails.
                ErrorLayoutBinding errorLayoutBinding = ErrorLayoutBinding.bind(toolbarView);
                id = 2131362483;
                View sidebarView = ViewFinder.findChildViewById(view, 2131362483);
                if (sidebarView != null) {
                    LoadingLayoutBinding loadingLayoutBinding = LoadingLayoutBinding.bind(sidebarView);
                    id = 2131362894;
                    ConstraintLayout constraintLayout = (ConstraintLayout)ViewFinder.findChildViewById(view, 2131362894);
                    if (constraintLayout != null) {
                        id = 2131362895;
                        TextView textView = (TextView)ViewFinder.findChildViewById(view, 2131362895);
                        if (textView != null) {
                            id = 2131362967;
                            // The divider is kept as a plain View; only its presence is checked.
                            View view2 = ViewFinder.findChildViewById(view, 2131362967);
                            if (view2 != null) {
                                id = 2131363136;
                                View contactInfoView = ViewFinder.findChildViewById(view, 2131363136);
                                if (contactInfoView != null) {
                                    FooterBinding footerBinding = FooterBinding.bind(contactInfoView);
                                    // Unlike the earlier lookups, this ID comes from the generated
                                    // R class, and the result is assigned to Button without an
                                    // explicit cast.
                                    id = R.id.scanProductButton;
                                    Button scanProductButton = ViewFinder.findChildViewById(view, id);
                                    if (scanProductButton != null) {
                                        // The root is cast to LinearLayout last, after all eight
                                        // lookups succeed.
                                        return new ListBinding((LinearLayout)view, recyclerView, errorLayoutBinding, loadingLayoutBinding, constraintLayout, textView, view2, footerBinding, scanProductButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the resource stored in id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
