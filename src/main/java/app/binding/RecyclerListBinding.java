package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

/**
 * Typed references for a list layout with a recycler view and two nested bindings. It uses the
 * same first three lookups as ListBinding, in the same order.
 */
public final class RecyclerListBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final ErrorLayoutBinding toolbar;
    public final LoadingLayoutBinding sidebar;

    private RecyclerListBinding(LinearLayout linearLayout, RecyclerView recyclerView, ErrorLayoutBinding errorLayoutBinding, LoadingLayoutBinding loadingLayoutBinding) {
        this.rootView = linearLayout;
        this.recyclerView = recyclerView;
        this.toolbar = errorLayoutBinding;
        this.sidebar = loadingLayoutBinding;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * attachToParent true requires a non-null viewGroup. inflate never attaches by itself, so
     * addView here is the only attach.
     */
    public static RecyclerListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(2131558506, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return RecyclerListBinding.bind(view);
    }

    public static RecyclerListBinding bind(View view) {
        // id names the lookup in progress so the exception reports the first missing view.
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
                    // The sidebar binding is built inline, only after both earlier lookups
                    // succeeded.
                    return new RecyclerListBinding((LinearLayout)view, recyclerView, errorLayoutBinding, LoadingLayoutBinding.bind(sidebarView));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
