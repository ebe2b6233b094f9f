/*
 * Wraps the download panel: a LinearLayout whose nine children are found in a fixed order. The
 * walk stops at the first missing id and throws a NullPointerException that names it.
 * FragmentMapBinding.bind calls this on the view found under R.id.downloadMapLayout, so a missing
 * child here aborts the whole map binding. The binding changes no visibility itself; which of its
 * four LinearLayout groups is shown is left to the caller.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included layout_download_map: the panel to download the visible map area, with one
 * layout for each state (not allowed without pro, ready, loading, done).
 */
public final class LayoutDownloadMapBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton exitDownloadMap;

  /**
   * Separate from downloadInfoView in FragmentMapBinding. That one is a LinearLayout under a
   * different id, and this TextView sits inside the panel.
   */
  @NonNull
  public final TextView downloadInfoText;

  @NonNull
  public final LinearLayout downloadForbiddenLayout;

  @NonNull
  public final Button upgradeButton;

  @NonNull
  public final LinearLayout downloadActionLayout;

  @NonNull
  public final ImageButton downloadMapAreaButton;

  @NonNull
  public final LinearLayout downloadActionLoadingLayout;

  /**
   * The only progress indicator in the panel. The binding sets no progress value, so whether it
   * shows a percentage or an indeterminate spinner depends on the layout and the caller.
   */
  @NonNull
  public final ProgressBar loadingMapDownload;

  @NonNull
  public final LinearLayout downloadDoneLoadingLayout;

  /**
   * Private, so instances exist only through bind. All arguments are stored unchecked because bind
   * has already rejected null for each one.
   */
  private LayoutDownloadMapBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton exitDownloadMap, @NonNull TextView downloadInfoText,
      @NonNull LinearLayout downloadForbiddenLayout, @NonNull Button upgradeButton,
      @NonNull LinearLayout downloadActionLayout, @NonNull ImageButton downloadMapAreaButton,
      @NonNull LinearLayout downloadActionLoadingLayout, @NonNull ProgressBar loadingMapDownload,
      @NonNull LinearLayout downloadDoneLoadingLayout) {
    this.rootView = rootView;
    this.exitDownloadMap = exitDownloadMap;
    this.downloadInfoText = downloadInfoText;
    this.downloadForbiddenLayout = downloadForbiddenLayout;
    this.upgradeButton = upgradeButton;
    this.downloadActionLayout = downloadActionLayout;
    this.downloadMapAreaButton = downloadMapAreaButton;
    this.downloadActionLoadingLayout = downloadActionLoadingLayout;
    this.loadingMapDownload = loadingMapDownload;
    this.downloadDoneLoadingLayout = downloadDoneLoadingLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadMapBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the message names exactly the child
    // that was not found.
    int id;
    missingId: {
      // Lookups run in field order. For example, if upgradeButton and loadingMapDownload are both
      // missing, only upgradeButton is reported.
      id = R.id.exitDownloadMap;
      ImageButton exitDownloadMap = ViewFinder.findChildViewById(rootView, id);
      if (exitDownloadMap == null) {
        break missingId;
      }

      id = R.id.downloadInfoText;
      TextView downloadInfoText = ViewFinder.findChildViewById(rootView, id);
      if (downloadInfoText == null) {
        break missingId;
      }

      id = R.id.downloadForbiddenLayout;
      LinearLayout downloadForbiddenLayout = ViewFinder.findChildViewById(rootView, id);
      if (downloadForbiddenLayout == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      Button upgradeButton = ViewFinder.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.downloadActionLayout;
      LinearLayout downloadActionLayout = ViewFinder.findChildViewById(rootView, id);
      if (downloadActionLayout == null) {
        break missingId;
      }

      id = R.id.downloadMapAreaButton;
      ImageButton downloadMapAreaButton = ViewFinder.findChildViewById(rootView, id);
      if (downloadMapAreaButton == null) {
        break missingId;
      }

      id = R.id.downloadActionLoadingLayout;
      LinearLayout downloadActionLoadingLayout = ViewFinder.findChildViewById(rootView, id);
      if (downloadActionLoadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingMapDownload;
      ProgressBar loadingMapDownload = ViewFinder.findChildViewById(rootView, id);
      if (loadingMapDownload == null) {
        break missingId;
      }

      id = R.id.downloadDoneLoadingLayout;
      LinearLayout downloadDoneLoadingLayout = ViewFinder.findChildViewById(rootView, id);
      if (downloadDoneLoadingLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups succeed. A root of another
      // type fails here with a ClassCastException rather than the missing-view message.
      return new LayoutDownloadMapBinding((LinearLayout) rootView, exitDownloadMap,
          downloadInfoText, downloadForbiddenLayout, upgradeButton, downloadActionLayout,
          downloadMapAreaButton, downloadActionLoadingLayout, loadingMapDownload,
          downloadDoneLoadingLayout);
    }
    // getResourceName gives the full package:type/entry name of the failing id. For example, a
    // missing upgradeButton yields a message ending in id/upgradeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
