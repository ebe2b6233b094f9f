/*
 * Binds a LinearLayout root that holds a ViewPager2 and a TabLayout, which bind looks up in that
 * order after inflate builds the tree. container is the root itself rather than a looked-up child.
 * A missing pager or tab layout stops bind with a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds the root layout, its pager and its tab layout.
 */
public final class TabPagerBinding2 {

  public final ViewPager2 pager;
  public final LinearLayout container;
  public final TabLayout tabLayout;
  private final LinearLayout rootView;

  private TabPagerBinding2(LinearLayout rootView, ViewPager2 pager, LinearLayout container,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.container = container;
    this.tabLayout = tabLayout;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static TabPagerBinding2 inflate(LayoutInflater inflater) {
    // Builds an unparented tree: with a null container and false, nothing is attached.
    return inflate(inflater, null, false);
  }

  public static TabPagerBinding2 inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    // The container only supplies layout params here. When attachToParent is true it must be
    // non-null for addView below.
    View root = inflater.inflate(2131558454, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding2 bind(View view) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // The pager is checked first, so if both views are missing the error names the pager id.
    bindingFailedHandler: {
      id = 2131362162;
      ViewPager2 pager = ViewBindings.findChildViewById(view, 2131362162);
      if (pager == null) break bindingFailedHandler;
      id = 2131363062;
      TabLayout tabLayout = ViewBindings.findChildViewById(view, 2131363062);
      if (tabLayout == null) break bindingFailedHandler;
      // The root is passed as both rootView and container. A root that is not a LinearLayout
      // causes a ClassCastException.
      return new TabPagerBinding2((LinearLayout) view, pager, (LinearLayout) view, tabLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
