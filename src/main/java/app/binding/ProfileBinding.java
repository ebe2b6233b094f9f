/*
 * Collects typed references to a profile layout's views, from a progress bar and circular avatar
 * to rows, icons and texts, given a view hierarchy created elsewhere. bind is the only factory: it
 * resolves twelve child ids in a fixed order and throws, naming the first absent id. Otherwise it
 * casts the root to LinearLayout and builds the holder.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ProfileBinding {
  /**
   * Root LinearLayout; bind casts the given view to this type, so any other root type throws
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  public final CircleImageView avatarImage;

  public final LinearLayout row1;

  public final LinearLayout row2;

  public final TextView nameText;

  public final ImageView icon1;

  /**
   * Filled from R.id.loadCardBadgeView, the same id LoadingCardBinding uses for its badge view.
   */
  public final ImageView icon2;

  /**
   * Filled from R.id.loadCardRowLayout rather than an id of its own name.
   */
  public final LinearLayout row3;

  /**
   * Filled from R.id.loadCardTitle, while text2 and text3 come from profileText2 and profileText3.
   */
  public final TextView text1;

  public final TextView text2;

  public final LinearLayout row4;

  public final TextView text3;

  private ProfileBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull CircleImageView avatarImage, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2, @NonNull TextView nameText, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull LinearLayout row3, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull LinearLayout row4, @NonNull TextView text3) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.avatarImage = avatarImage;
    this.row1 = row1;
    this.row2 = row2;
    this.nameText = nameText;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.row3 = row3;
    this.text1 = text1;
    this.text2 = text2;
    this.row4 = row4;
    this.text3 = text3;
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failing check breaks to the shared throw with id at the failed lookup. If the first six
    // views exist but R.id.loadCardBadgeView does not, the message names that id, not icon2.
    missingId: {
      id = R.id.profileProgressBar;
      ProgressBar progressBar = ViewFinder.findView(rootView, R.id.profileProgressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      CircleImageView avatarImage = ViewFinder.findView(rootView, R.id.avatarImage);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.profileRow1;
      LinearLayout row1 = ViewFinder.findView(rootView, R.id.profileRow1);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.profileRow2;
      LinearLayout row2 = ViewFinder.findView(rootView, R.id.profileRow2);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewFinder.findView(rootView, R.id.nameText);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewFinder.findView(rootView, R.id.icon1);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.loadCardBadgeView;
      ImageView icon2 = ViewFinder.findView(rootView, R.id.loadCardBadgeView);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.loadCardRowLayout;
      LinearLayout row3 = ViewFinder.findView(rootView, R.id.loadCardRowLayout);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.loadCardTitle;
      TextView text1 = ViewFinder.findView(rootView, R.id.loadCardTitle);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.profileText2;
      TextView text2 = ViewFinder.findView(rootView, R.id.profileText2);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.row4;
      LinearLayout row4 = ViewFinder.findView(rootView, R.id.row4);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.profileText3;
      TextView text3 = ViewFinder.findView(rootView, R.id.profileText3);
      if (text3 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root cast happens here, after every
      // lookup, so an absent id is reported before a wrong root type.
      return new ProfileBinding((LinearLayout) rootView, progressBar, avatarImage, row1, row2,
          nameText, icon1, icon2, row3, text1, text2, row4, text3);
    }
    // Resource name of the last attempted id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
