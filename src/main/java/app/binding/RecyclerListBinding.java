/*
 * Binds a list screen rooted in a LinearLayout with a recycler view, included error and loading
 * subtrees, a placeholder view and a login-required view. bind finds the children by ID and passes
 * them to the constructor, which also wraps the login-required view in an ActionPanelBinding2. If
 * a required child is absent, bind throws with a missing-view message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class RecyclerListBinding {
    private final LinearLayout rootView;
    public final RecyclerView categoriesRecyclerView;
    public final ErrorLayoutBinding errorLayout;
    public final LoadingLayoutBinding loadingLayout;
    public final View placeholderLayout;
    public final View loginRequiredLayout;
    public final ActionPanelBinding2 actionsLayout;

    private RecyclerListBinding(LinearLayout linearLayout, RecyclerView recyclerView, ErrorLayoutBinding errorLayoutBinding, LoadingLayoutBinding loadingLayoutBinding, View placeholderLayout, View loginRequiredLayout) {
        this.rootView = linearLayout;
        this.categoriesRecyclerView = recyclerView;
        this.errorLayout = errorLayoutBinding;
        this.loadingLayout = loadingLayoutBinding;
        this.placeholderLayout = placeholderLayout;
        this.loginRequiredLayout = loginRequiredLayout;
        // actionsLayout is derived from loginRequiredLayout, so that view must be non-null here;
        // bind checks it before calling the constructor.
        this.actionsLayout = ActionPanelBinding2.bind(loginRequiredLayout);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * A true attachToParent requires a non-null viewGroup, because addView is called on it before
     * binding.
     */
    public static RecyclerListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(2131558506, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return RecyclerListBinding.bind(view);
    }

    /**
     * The first three lookups match those in ListBinding.bind and are nested the same way, so the
     * first null ends the chain.
     */
    public static RecyclerListBinding bind(View view) {
        int id = 2131361992;
        RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildViewById(view, 2131361992);
        if (recyclerView != null) {
            id = 2131362207;
            View toolbarView = ViewFinder.findChildViewById(view, 2131362207);
            if (toolbarView != null) {
                ErrorLayoutBinding errorLayoutBinding = ErrorLayoutBinding.bind(toolbarView);
                id = 2131362483;
                View sidebarView = ViewFinder.findChildViewById(view, 2131362483);
                if (sidebarView != null) {
                    // The last two IDs come from the generated R class, and both lookups run
                    // before a single combined null check below.
                    id = R.id.placeholderLayout;
                    View placeholderLayout = ViewFinder.findChildViewById(view, id);
                    id = R.id.loginRequiredLayout;
                    View loginRequiredLayout = ViewFinder.findChildViewById(view, id);
                    if (placeholderLayout != null && loginRequiredLayout != null) {
                        // The sidebar binding is built inline, only after the earlier lookups
                        // succeeded.
                        return new RecyclerListBinding((LinearLayout)view, recyclerView, errorLayoutBinding, LoadingLayoutBinding.bind(sidebarView), placeholderLayout, loginRequiredLayout);
                    }
                }
            }
        }
        // Reached when any lookup or the combined check fails; the message uses whatever ID id
        // holds at that point.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
