/*
 * Binds the recording_card layout to its image, text and button views and to a
 * RecordingPanelDetails custom view. inflate creates the view tree under parent without attaching
 * it, adds it only when asked, and hands the root to bind. bind resolves nine IDs in order, keeps
 * the current one in id, and throws on the first missing view. The root LinearLayout is stored
 * both privately and as row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.RecordingPanelDetails;

import util.ViewFinder;

public final class RecordingItemBinding {
  private final LinearLayout rootView;

  public final ImageView thumbnail;

  public final ImageView statusIcon;

  public final TextView titleText;

  public final LinearLayout row;

  public final ImageView playIcon;

  public final Button stopButton;

  public final RecordingPanelDetails details;

  public final LinearLayout detailsRow;

  public final TextView durationText;

  public final Button saveButton;

  /**
   * The arguments are positional, with three ImageView, two Button and two TextView among them.
   * Swapping same-typed arguments compiles silently, so this order must match the call at the end
   * of bind.
   */
  private RecordingItemBinding(LinearLayout rootView, ImageView thumbnail,
      ImageView statusIcon, TextView titleText, LinearLayout row,
      ImageView playIcon, Button stopButton, RecordingPanelDetails details,
      LinearLayout detailsRow, TextView durationText, Button saveButton) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.row = row;
    this.playIcon = playIcon;
    this.stopButton = stopButton;
    this.details = details;
    this.detailsRow = detailsRow;
    this.durationText = durationText;
    this.saveButton = saveButton;
  }

  public static RecordingItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the card root itself and gives it
    // parent's layout params. The optional addView then places it, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.recording_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecordingItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.artworkImageView;
      ImageView thumbnail = ViewFinder.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // statusIcon is read from R.id.btnPlayPause, and playIcon below from R.id.title. Both are
      // ImageView, so bind is the reference for which on-screen view each field holds.
      id = R.id.btnPlayPause;
      ImageView statusIcon = ViewFinder.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // row is the root cast, taken after three lookups. A root that is not a LinearLayout throws
      // ClassCastException here before R.id.title is searched.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.title;
      ImageView playIcon = ViewFinder.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // stopButton comes from R.id.recordNumber and is requested as a Button.
      id = R.id.recordNumber;
      Button stopButton = ViewFinder.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      // The RecordingPanelDetails child is looked up like the stock views. bind returns the
      // instance created during inflation rather than a new one.
      id = R.id.recording_panel_details;
      RecordingPanelDetails details = ViewFinder.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.recordingPanelDetailsLayout;
      LinearLayout detailsRow = ViewFinder.findChildViewById(rootView, id);
      if (detailsRow == null) {
        break missingId;
      }

      id = R.id.recordingPanelDetailsTextView;
      TextView durationText = ViewFinder.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new RecordingItemBinding((LinearLayout) rootView, thumbnail, statusIcon, titleText,
          row, playIcon, stopButton, details, detailsRow, durationText, saveButton);
    }
    // For example, if everything up to recordingPanelDetailsLayout is present but
    // recordingPanelDetailsTextView is absent, id still holds R.id.recordingPanelDetailsTextView
    // and the message names it. The saveButton lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
