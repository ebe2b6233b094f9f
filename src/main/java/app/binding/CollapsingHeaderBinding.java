/*
 * Binds a ConstraintLayout screen to final references for an AppBarLayout, a
 * CollapsingToolbarLayout, two ImageViews, a Space, a RecyclerView, a Toolbar, a TextView and a
 * nested DetailsSectionBinding for an included section. Unlike the nested ifs used by the other
 * bindings here, bind checks each view right after its lookup and throws at once. The checks
 * therefore read as a flat sequence with the same result: a NullPointerException naming the first
 * missing id. The included section is wrapped in its own binding before the remaining views are
 * looked up. The public fields are declared after the methods, which Java allows because final
 * fields only need assigning in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import util.ViewFinder;

public final class CollapsingHeaderBinding {
    /**
     * Exposed through getRoot; the public view fields follow the methods at the end of the class.
     */
    private final ConstraintLayout root;

    private CollapsingHeaderBinding(ConstraintLayout root,
            AppBarLayout appBar,
            ImageView backdropImage,
            ImageView logoImage,
            CollapsingToolbarLayout collapsingToolbar,
            Space spacer,
            DetailsSectionBinding headerInclude,
            RecyclerView itemList,
            Toolbar toolbar,
            TextView titleText) {
        this.root = root;
        this.appBar = appBar;
        this.backdropImage = backdropImage;
        this.logoImage = logoImage;
        this.collapsingToolbar = collapsingToolbar;
        this.spacer = spacer;
        this.headerInclude = headerInclude;
        this.itemList = itemList;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    /**
     * With a null parent and false, the view is inflated without layout parameters from any parent
     * and is left detached for the caller to place.
     */
    public static CollapsingHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static CollapsingHeaderBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached. addView below does the attaching, so parent must be non-null
        // when attachToParent is true.
        View view = inflater.inflate(2131558450, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CollapsingHeaderBinding bind(View rootView) {
        int id;
        id = 2131361900;
        AppBarLayout appBar = (AppBarLayout) ViewFinder.findRequiredView(rootView, id);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131361921;
        ImageView backdropImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
        if (backdropImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131361925;
        ImageView logoImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
        if (logoImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131362037;
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewFinder.findRequiredView(rootView, id);
        if (collapsingToolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131362209;
        Space spacer = (Space) ViewFinder.findRequiredView(rootView, id);
        if (spacer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131362390;
        // Looked up as a plain View because it is the root of an included layout, which
        // DetailsSectionBinding.bind wraps below. An exception thrown there propagates before the
        // list, toolbar and title are checked.
        View headerView = ViewFinder.findRequiredView(rootView, id);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        DetailsSectionBinding headerInclude = DetailsSectionBinding.bind(headerView);
        id = 2131362821;
        RecyclerView itemList = (RecyclerView) ViewFinder.findRequiredView(rootView, id);
        if (itemList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131363133;
        Toolbar toolbar = (Toolbar) ViewFinder.findRequiredView(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = 2131363135;
        TextView titleText = (TextView) ViewFinder.findRequiredView(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only after all nine lookups passed. Casting the root throws ClassCastException
        // if it is not a ConstraintLayout.
        return new CollapsingHeaderBinding((ConstraintLayout) rootView, appBar, backdropImage,
                logoImage, collapsingToolbar, spacer, headerInclude, itemList, toolbar, titleText);
    }

    public final AppBarLayout appBar;

    public final ImageView backdropImage;

    public final ImageView logoImage;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final Space spacer;

    /**
     * Nested binding for the included section, not a view.
     */
    public final DetailsSectionBinding headerInclude;

    public final RecyclerView itemList;

    public final Toolbar toolbar;

    public final TextView titleText;
}
