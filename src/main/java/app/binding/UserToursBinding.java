/*
 * Inflates or binds the user's tours screen and exposes the title bar as a nested FooterBinding
 * along with the tabs and the pager. bind looks up toolbar and binds it, then looks up tabLayout
 * and then viewPager. It throws naming the first id whose lookup returns null. The root
 * LinearLayout is stored both as the private root and as userToursLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds user_tours: the user's tours screen, a title bar over tabs and their pages. Its root is
 * the userToursLayout.
 */
public final class UserToursBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout userToursLayout;

  /**
   * This holds a nested binding; the title bar's own views are reached through FooterBinding.
   */
  @NonNull
  public final FooterBinding toolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private UserToursBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout userToursLayout,
      @NonNull FooterBinding toolbar, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.userToursLayout = userToursLayout;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserToursBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the screen root comes back unattached, and its layout_ attributes
    // yield no LayoutParams until a container adds it.
    return bind(inflater.inflate(R.layout.user_tours, null, false));
  }

  @NonNull
  public static UserToursBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // FooterBinding.bind runs before tabLayout is looked up, so any exception it throws
      // propagates from here first.
      FooterBinding binding_toolbar = FooterBinding.bind(toolbar);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // If tabLayout is found but viewPager is not, id is R.id.viewPager at the break, and the
      // toolbar binding has already been built.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView and userToursLayout receive the same LinearLayout. A root of another type throws
      // a ClassCastException here.
      return new UserToursBinding((LinearLayout) rootView, (LinearLayout) rootView, binding_toolbar,
          tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
