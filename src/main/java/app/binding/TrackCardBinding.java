/*
 * Binds the item_track_card layout to 18 fields: header and bottom bars, image buttons, two
 * progress indicators, a card, text views and constraint groups. The last field is the root
 * itself. inflate inflates without attaching, optionally adds the root to parent, and delegates to
 * bind. bind resolves 17 IDs in a fixed order, recording each in id, and leaves the labeled block
 * on the first null to throw a NullPointerException naming that ID. The binding is built only
 * after every lookup succeeds and the root is cast to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class TrackCardBinding {
  private final LinearLayout rootView;

  public final LinearLayout header;

  public final ImageButton backButton;

  /**
   * Filled through a raw integer ID rather than an R.id constant.
   */
  public final ConstraintLayout content;

  public final ShapeableImageView cover;

  /**
   * loader and progress share a type. loader comes from R.id.loading and progress from
   * R.id.playBack.
   */
  public final CircularProgressIndicator loader;

  public final ImageButton menuButton;

  public final LinearLayout bottomBar;

  public final CircularProgressIndicator progress;

  public final MaterialCardView card;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ConstraintLayout controls;

  public final TextView timeText;

  public final TextView artistText;

  public final TextView albumText;

  public final ImageButton playButton;

  public final ImageButton nextButton;

  /**
   * Not a child lookup: bind stores the root here, so container and getRoot() return the same
   * object.
   */
  public final LinearLayout container;

  /**
   * The arguments are positional, with four LinearLayout, four ImageButton, five TextView, two
   * ConstraintLayout and two CircularProgressIndicator among them. Reordering same-typed arguments
   * in bind's call compiles but swaps the views, so keep both lists aligned.
   */
  private TrackCardBinding(LinearLayout rootView, LinearLayout header,
      ImageButton backButton, ConstraintLayout content,
      ShapeableImageView cover, CircularProgressIndicator loader,
      ImageButton menuButton, LinearLayout bottomBar,
      CircularProgressIndicator progress, MaterialCardView card,
      TextView titleText, TextView subtitleText,
      ConstraintLayout controls, TextView timeText,
      TextView artistText, TextView albumText, ImageButton playButton,
      ImageButton nextButton, LinearLayout container) {
    this.rootView = rootView;
    this.header = header;
    this.backButton = backButton;
    this.content = content;
    this.cover = cover;
    this.loader = loader;
    this.menuButton = menuButton;
    this.bottomBar = bottomBar;
    this.progress = progress;
    this.card = card;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.controls = controls;
    this.timeText = timeText;
    this.artistText = artistText;
    this.albumText = albumText;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.container = container;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TrackCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching returns the root itself rather than parent, and
    // still gives it layout params from parent. attachToParent true requires parent to be non-null
    // for addView.
    View root = inflater.inflate(R.layout.item_track_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrackCardBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so a break at any step reaches the shared throw with
    // the ID that failed. For example, if trackCardTitle is missing, nine lookups have passed and
    // the message names trackCardTitle.
    missingId: {
      id = R.id.headerLayout;
      LinearLayout header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // A literal integer is used here instead of an R.id constant. The lookup succeeds only while
      // the layout's view carries exactly this numeric ID, and a miss is reported through
      // getResourceName like the others.
      id = 2131362145;
      ConstraintLayout content = ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      ShapeableImageView cover = ViewFinder.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.loading;
      CircularProgressIndicator loader = ViewFinder.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.contextMenuButton;
      ImageButton menuButton = ViewFinder.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottomBar = ViewFinder.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.playBack;
      CircularProgressIndicator progress = ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // card is requested as a MaterialCardView from R.id.card_play_back_item.
      id = R.id.card_play_back_item;
      MaterialCardView card = ViewFinder.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.trackCardTitle;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.trackCardSubtitle;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.controls;
      ConstraintLayout controls = ViewFinder.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.trackCardTime;
      TextView timeText = ViewFinder.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // artistText comes from R.id.leadArtist and albumText from R.id.album.
      id = R.id.leadArtist;
      TextView artistText = ViewFinder.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = R.id.album;
      TextView albumText = ViewFinder.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton playButton = ViewFinder.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton nextButton = ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root is cast only after all 17 lookups. A non-LinearLayout root therefore fails with
      // ClassCastException here, not with the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      return new TrackCardBinding((LinearLayout) rootView, header, backButton, content, cover,
          loader, menuButton, bottomBar, progress, card, titleText, subtitleText, controls,
          timeText, artistText, albumText, playButton, nextButton, container);
    }
    // Reached only through a break, so id names the first ID in lookup order whose view was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
