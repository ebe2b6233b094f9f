/*
 * Inflates or binds the row of contact buttons for a place and exposes the location, telephone,
 * mail and web buttons. inflate creates the row from phone_mail_web_info_buttons, adds it to
 * parent when asked, and passes the root to bind. bind looks up the four ImageButtons in that
 * fixed order and throws naming the first id whose lookup returns null. Otherwise it stores them
 * with the root cast to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds phone_mail_web_info_buttons: the location, phone, mail and web buttons of a place. They
 * start disabled and grey until the place's data enables them.
 */
public final class PhoneMailWebInfoButtonsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnTel;

  @NonNull
  public final ImageButton btnMail;

  @NonNull
  public final ImageButton btnWeb;

  private PhoneMailWebInfoButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnLocation, @NonNull ImageButton btnTel, @NonNull ImageButton btnMail,
      @NonNull ImageButton btnWeb) {
    this.rootView = rootView;
    this.btnLocation = btnLocation;
    this.btnTel = btnTel;
    this.btnMail = btnMail;
    this.btnWeb = btnWeb;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneMailWebInfoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the row's own root, which bind needs, rather than
    // parent. parent still decides which LayoutParams the root receives.
    View root = inflater.inflate(R.layout.phone_mail_web_info_buttons, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneMailWebInfoButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as btnLocation, btnTel, btnMail, btnWeb. If only btnWeb is absent, the first
    // three are found, id ends at R.id.btnWeb, and that is the name in the message.
    missingId: {
      id = R.id.btnLocation;
      ImageButton btnLocation = ViewFinder.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnTel;
      ImageButton btnTel = ViewFinder.findChildViewById(rootView, id);
      if (btnTel == null) {
        break missingId;
      }

      id = R.id.btnMail;
      ImageButton btnMail = ViewFinder.findChildViewById(rootView, id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btnWeb;
      ImageButton btnWeb = ViewFinder.findChildViewById(rootView, id);
      if (btnWeb == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after all four buttons are found, so a root of another
      // type throws a ClassCastException here.
      return new PhoneMailWebInfoButtonsBinding((LinearLayout) rootView, btnLocation, btnTel,
          btnMail, btnWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
