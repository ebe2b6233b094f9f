/*
 * Binds the content_list layout. inflate builds the tree and optionally attaches it, and bind
 * looks up seven children by ID. Five of them are passed to another binding class's bind:
 * HeaderSectionBinding, FooterBinding, LoadingLayoutBinding, ErrorLayoutBinding and
 * ListHeaderBinding. The scroll view and recycler are kept as plain widgets. The root LinearLayout
 * is exposed twice, through getRoot and the listLayout field, both holding the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ContentListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderSectionBinding container;

  @NonNull
  public final FooterBinding content;

  @NonNull
  public final LoadingLayoutBinding listFooter;

  @NonNull
  public final ErrorLayoutBinding listHeader;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ListHeaderBinding toolbar;

  /**
   * Private; bind passes the same LinearLayout as both rootView and listLayout, and the nested
   * bindings are stored rather than the raw views they were built from.
   */
  private ContentListBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderSectionBinding container, @NonNull FooterBinding content,
      @NonNull NestedScrollView scrollView, @NonNull LoadingLayoutBinding listFooter,
      @NonNull RecyclerView recyclerView, @NonNull ErrorLayoutBinding listHeader,
      @NonNull ListHeaderBinding toolbar, @NonNull LinearLayout listLayout) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.scrollView = scrollView;
    this.listFooter = listFooter;
    this.recyclerView = recyclerView;
    this.listHeader = listHeader;
    this.toolbar = toolbar;
    this.listLayout = listLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root's layout attributes resolve against parent, then adds
    // it by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      id = R.id.container;
      View container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The view found at R.id.container is handed straight to HeaderSectionBinding.bind, and only
      // that wrapper is kept. This happens before the next lookup, so the nested binding is built
      // before later IDs here are checked.
      HeaderSectionBinding binding_container = HeaderSectionBinding.bind(container);

      id = R.id.content;
      View content = ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      FooterBinding binding_content = FooterBinding.bind(content);

      // The scroll view is found through R.id.listScrollView, not an ID matching the field name.
      id = R.id.listScrollView;
      NestedScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.list_footer;
      View listFooter = ViewFinder.findChildViewById(rootView, id);
      if (listFooter == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_listFooter = LoadingLayoutBinding.bind(listFooter);

      // The RecyclerView comes from R.id.contentRecycler. ListScreenBinding2 uses
      // R.id.listRecycler for its recycler instead.
      id = R.id.contentRecycler;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.list_header;
      View listHeader = ViewFinder.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }
      ErrorLayoutBinding binding_listHeader = ErrorLayoutBinding.bind(listHeader);

      id = R.id.toolbarView;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ListHeaderBinding binding_toolbar = ListHeaderBinding.bind(toolbar);

      // The cast comes only after all seven lookups succeed, so missing IDs are reported before a
      // root of the wrong type would throw ClassCastException.
      LinearLayout listLayout = (LinearLayout) rootView;
      return new ContentListBinding(listLayout, binding_container, binding_content, scrollView,
          binding_listFooter, recyclerView, binding_listHeader, binding_toolbar, listLayout);
    }
    // Reached only through a break; the numeric ID is turned into its resource name so the
    // exception identifies which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
