/*
 * Binds a scrolling details layout whose root is a NestedScrollView, exposing twenty-four views
 * from that tree as typed fields. bind looks up twenty-three children by ID in a fixed order,
 * casts each to its field's type, and aborts on the first null with a NullPointerException naming
 * the resource. The root is cast only after every lookup succeeds, and it fills both rootView and
 * scrollContent. inflate creates the layout, optionally adds it to a parent and binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import util.ViewFinder;

public final class ScrollDetailsBinding {
  /**
   * Reachable from outside only through scrollContent, which bind sets to this same instance.
   */
  private final NestedScrollView rootView;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout bodyLayout;

  public final LinearLayout summaryLayout;

  public final TextView summaryTitle;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final LinearLayout itemsLayout;

  public final TextView itemTitle;

  public final LinearLayout detailsLayout;

  public final TextView detailTitle;

  public final LinearLayout noteLayout;

  public final TextView noteTitle;

  public final ImageView noteIconOne;

  public final ImageView noteIconTwo;

  public final ConstraintLayout actionLayout;

  public final ImageView actionIcon;

  public final ConstraintLayout footerLayout;

  public final TextView footerTitle;

  public final LinearLayout footerContent;

  public final TextView footerLabel;

  public final LinearProgressIndicator progressIndicator;

  public final LinearLayout progressLayout;

  public final ImageView progressIcon;

  /**
   * Not looked up by ID: it is the root view cast to NestedScrollView, identical to rootView.
   */
  public final NestedScrollView scrollContent;

  /**
   * Private; bind is its only caller and hands over all twenty-three children after their null
   * checks, plus the root twice.
   */
  private ScrollDetailsBinding(NestedScrollView rootView, ConstraintLayout headerLayout,
      ConstraintLayout bodyLayout, LinearLayout summaryLayout, TextView summaryTitle,
      ImageView firstIcon, ImageView secondIcon, LinearLayout itemsLayout,
      TextView itemTitle, LinearLayout detailsLayout, TextView detailTitle,
      LinearLayout noteLayout, TextView noteTitle, ImageView noteIconOne, ImageView noteIconTwo,
      ConstraintLayout actionLayout, ImageView actionIcon, ConstraintLayout footerLayout,
      TextView footerTitle, LinearLayout footerContent, TextView footerLabel,
      LinearProgressIndicator progressIndicator, LinearLayout progressLayout,
      ImageView progressIcon, NestedScrollView scrollContent) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.summaryLayout = summaryLayout;
    this.summaryTitle = summaryTitle;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.itemsLayout = itemsLayout;
    this.itemTitle = itemTitle;
    this.detailsLayout = detailsLayout;
    this.detailTitle = detailTitle;
    this.noteLayout = noteLayout;
    this.noteTitle = noteTitle;
    this.noteIconOne = noteIconOne;
    this.noteIconTwo = noteIconTwo;
    this.actionLayout = actionLayout;
    this.actionIcon = actionIcon;
    this.footerLayout = footerLayout;
    this.footerTitle = footerTitle;
    this.footerContent = footerContent;
    this.footerLabel = footerLabel;
    this.progressIndicator = progressIndicator;
    this.progressLayout = progressLayout;
    this.progressIcon = progressIcon;
    this.scrollContent = scrollContent;
  }

  /**
   * The argument must be a NestedScrollView and hold all twenty-three IDs, or this method throws.
   */
  public static ScrollDetailsBinding bind(View rootView) {
    int id;
    // Each null check below breaks out of this labeled block to the shared error path after it,
    // leaving id at the ID whose lookup failed; no lookup after that point runs.
    missingId: {
      id = 2131361873;
      // If the view under an ID has a different class than the field, the cast throws
      // ClassCastException, not the missing-view error; this holds for every lookup here.
      ConstraintLayout headerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131361874;
      ConstraintLayout bodyLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = 2131361904;
      LinearLayout summaryLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = 2131361905;
      // Each lookup searches from rootView, not from the layout found just before it.
      TextView summaryTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (summaryTitle == null) {
        break missingId;
      }

      id = 2131362101;
      ImageView firstIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131362103;
      ImageView secondIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131362111;
      LinearLayout itemsLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (itemsLayout == null) {
        break missingId;
      }

      id = 2131362112;
      TextView itemTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = 2131362136;
      LinearLayout detailsLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131362138;
      TextView detailTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = 2131362174;
      LinearLayout noteLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = 2131362175;
      TextView noteTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (noteTitle == null) {
        break missingId;
      }

      id = 2131362183;
      ImageView noteIconOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (noteIconOne == null) {
        break missingId;
      }

      id = 2131362185;
      ImageView noteIconTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (noteIconTwo == null) {
        break missingId;
      }

      id = 2131362199;
      ConstraintLayout actionLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131362262;
      ImageView actionIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = 2131362270;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362271;
      TextView footerTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = 2131362329;
      LinearLayout footerContent = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footerContent == null) {
        break missingId;
      }

      id = 2131362435;
      TextView footerLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = 2131362747;
      // The view under this ID must be a LinearProgressIndicator or a subclass for the cast to
      // succeed.
      LinearProgressIndicator progressIndicator =
          (LinearProgressIndicator) ViewFinder.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = 2131362761;
      LinearLayout progressLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = 2131363024;
      ImageView progressIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      // The root cast comes after all twenty-three lookups, so a root of another type raises
      // ClassCastException only once every child has been found.
      NestedScrollView scrollContent = (NestedScrollView) rootView;

      return new ScrollDetailsBinding(scrollContent, headerLayout, bodyLayout,
          summaryLayout, summaryTitle, firstIcon, secondIcon, itemsLayout, itemTitle, detailsLayout,
          detailTitle, noteLayout, noteTitle, noteIconOne, noteIconTwo, actionLayout, actionIcon,
          footerLayout, footerTitle, footerContent, footerLabel, progressIndicator, progressLayout,
          progressIcon, scrollContent);
    }
    // Example: if every lookup through the action icon succeeds and the footer layout lookup
    // returns null, id holds the footer layout's ID, and the message is "Missing required view
    // with ID: " followed by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ScrollDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and may be null unless
    // attachToParent is true, in which case addView below needs it.
    View root = inflater.inflate(2131558626, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so a missing child still
    // throws after the view has been added to parent.
    return bind(root);
  }
}
