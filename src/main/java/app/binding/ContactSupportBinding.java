/*
 * Binds the support row. inflate builds the tree without attaching it and adds it to parent when
 * asked. bind resolves the title and then the button, throwing a NullPointerException that names
 * the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds contact_support: the row with a title and the button that opens the support page.
 */
public final class ContactSupportBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final Button contactSupportButton;

  private ContactSupportBinding(@NonNull LinearLayout rootView, @NonNull TextView contactTitle,
      @NonNull Button contactSupportButton) {
    this.rootView = rootView;
    this.contactTitle = contactTitle;
    this.contactSupportButton = contactSupportButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate, so the returned view stays the row's own root,
    // which bind needs; the row is then added by hand.
    View root = inflater.inflate(R.layout.contact_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contactTitle;
      TextView contactTitle = ViewFinder.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.contactSupportButton;
      Button contactSupportButton = ViewFinder.findChildViewById(rootView, id);
      if (contactSupportButton == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast to LinearLayout throws if the root is another
      // type.
      return new ContactSupportBinding((LinearLayout) rootView, contactTitle, contactSupportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, package and type included, such as the package
    // followed by :id/contactSupportButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
