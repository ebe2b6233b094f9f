/*
 * Binds a layout whose top-level view is a ConstraintLayout to a FragmentContainerView, a
 * TabLayout and a nested DetailsSectionBinding for an included section. inflate creates the view
 * and hands it to bind. bind checks the three children in order and throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.tabs.TabLayout;

import util.ViewFinder;

public final class TabbedContainerBinding {
    public final FragmentContainerView fragmentContainer;
    public final DetailsSectionBinding headerInclude;
    /**
     * Assigned from the constructor's tabLayout parameter; the field name differs from the local
     * used in bind.
     */
    public final TabLayout startScreenTabLayout;
    private final ConstraintLayout root;

    private TabbedContainerBinding(ConstraintLayout root,
            FragmentContainerView fragmentContainer,
            DetailsSectionBinding headerInclude, TabLayout tabLayout) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
        this.headerInclude = headerInclude;
        this.startScreenTabLayout = tabLayout;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No parent, so the view is inflated without parent layout parameters and left detached.
     */
    public static TabbedContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabbedContainerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(2131558449, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return TabbedContainerBinding.bind(view);
    }

    public static TabbedContainerBinding bind(View rootView) {
        int id;
        id = 2131362287;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findRequiredView(rootView, id);
        if (fragmentContainer != null) {
            id = 2131362391;
            // Fetched as a plain View because it is the root of the included section.
            // DetailsSectionBinding.bind wraps it before the TabLayout is checked, so an exception
            // there comes out before that check.
            View headerView = ViewFinder.findRequiredView(rootView, id);
            if (headerView != null) {
                DetailsSectionBinding headerInclude = DetailsSectionBinding.bind(headerView);
                id = 2131363030;
                TabLayout tabLayout = (TabLayout) ViewFinder.findRequiredView(rootView, id);
                if (tabLayout != null) {
                    return new TabbedContainerBinding((ConstraintLayout) rootView, fragmentContainer,
                            headerInclude, tabLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
