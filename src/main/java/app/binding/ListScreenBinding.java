/*
 * Binds history_screen into a RecyclerView, a NestedScrollView and three included sub-layouts,
 * each wrapped in its own binding class. bind walks the IDs in order, recording each one in id,
 * and exits to a single throw that names the first absent view. The root is cast to LinearLayout
 * only after every lookup succeeds. inflate is the usual entry point and always ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ListScreenBinding {
  private final LinearLayout rootView;

  public final RecyclerView categoriesRecyclerView;

  public final ActionPanelBinding header;

  public final LoadingItemBinding footer;

  public final NestedScrollView loginRequiredLayout;

  public final ActionPanelBinding2 loginRequiredView;

  private ListScreenBinding(LinearLayout rootView, RecyclerView list,
      ActionPanelBinding header, LoadingItemBinding footer,
      NestedScrollView scroll, ActionPanelBinding2 actions) {
    this.rootView = rootView;
    this.categoriesRecyclerView = list;
    this.header = header;
    this.footer = footer;
    this.loginRequiredLayout = scroll;
    this.loginRequiredView = actions;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the new root rather than parent, which is
    // what bind requires. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.history_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.historyRecyclerView;
      RecyclerView list = ViewFinder.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.headerBackNav;
      // Included layouts are fetched as plain View and handed to the matching binding's bind, so
      // the header field is an ActionPanelBinding, not a view. Each nested binding is built as
      // soon as its view is found, before the later lookups run.
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ActionPanelBinding binding_header = ActionPanelBinding.bind(header);

      id = R.id.historyFooterLayout;
      View footer = ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      LoadingItemBinding binding_footer = LoadingItemBinding.bind(footer);

      id = R.id.history;
      NestedScrollView scroll = ViewFinder.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.pageLinks;
      // The view found under R.id.pageLinks becomes loginRequiredView through ActionPanelBinding2.
      // It is a different binding class from the one used for header.
      View actions = ViewFinder.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }
      ActionPanelBinding2 binding_actions = ActionPanelBinding2.bind(actions);

      return new ListScreenBinding((LinearLayout) rootView, list, binding_header, binding_footer,
          scroll, binding_actions);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
