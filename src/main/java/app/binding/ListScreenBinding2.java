/*
 * Binds the list_screen layout. It uses the same container, content, listScrollView and
 * list_footer IDs as ContentListBinding, but R.id.listRecycler for its RecyclerView, and it has no
 * header or toolbar lookups. bind wraps three of the found children in HeaderSectionBinding,
 * FooterBinding and LoadingLayoutBinding and keeps the scroll and recycler views as they are. It
 * casts the root to LinearLayout only after every lookup succeeds.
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

public final class ListScreenBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderSectionBinding container;

  @NonNull
  public final FooterBinding content;

  @NonNull
  public final LoadingLayoutBinding footer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private; bind is the only caller, and it passes nested bindings in place of the raw views they
   * were built from.
   */
  private ListScreenBinding2(@NonNull LinearLayout rootView,
      @NonNull HeaderSectionBinding container, @NonNull FooterBinding content,
      @NonNull NestedScrollView scrollView, @NonNull LoadingLayoutBinding footer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.scrollView = scrollView;
    this.footer = footer;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching so layout attributes resolve; addView runs only on
    // request.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      id = R.id.container;
      View container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The view found at R.id.container is wrapped immediately and only the HeaderSectionBinding
      // is kept.
      HeaderSectionBinding binding_container = HeaderSectionBinding.bind(container);

      id = R.id.content;
      View content = ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      FooterBinding binding_content = FooterBinding.bind(content);

      id = R.id.listScrollView;
      NestedScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The view at R.id.list_footer becomes the footer field, wrapped as a LoadingLayoutBinding.
      id = R.id.list_footer;
      View footer = ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_footer = LoadingLayoutBinding.bind(footer);

      // This layout's recycler is looked up by R.id.listRecycler, unlike the R.id.contentRecycler
      // used in ContentListBinding.
      id = R.id.listRecycler;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListScreenBinding2((LinearLayout) rootView, binding_container, binding_content,
          scrollView, binding_footer, recyclerView);
    }
    // Reached only through a break; the resource name of the failed lookup becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
