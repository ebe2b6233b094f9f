/*
 * Gives typed access to a gallery pager, six images, two linear layouts and eight custom text
 * views that sit under one root view. bind resolves them by ID in a fixed sequence and throws,
 * naming the resource, at the first ID that yields null. inflate adds the layout's content to a
 * required parent and then binds against that parent, so the root kept here is the parent itself
 * and not a separately inflated view. The root is stored as a plain View with no cast, so its own
 * type never makes binding fail.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import eu.ixmero.kompass.view.views.FiraTextView;
import eu.ixmero.kompass.view.views.GalleryViewPager;

import util.ViewFinder;

public final class GalleryPagerBinding {
  /**
   * Typed as View because bind stores its argument uncast; after inflate this is the parent
   * ViewGroup.
   */
  private final View rootView;

  public final GalleryViewPager galleryPager;

  public final AppCompatImageView imageOne;

  public final AppCompatImageView imageTwo;

  public final AppCompatImageView imageThree;

  public final AppCompatImageView imageFour;

  public final AppCompatImageView imageFive;

  public final AppCompatImageView imageSix;

  public final LinearLayout layoutOne;

  public final LinearLayout layoutTwo;

  public final FiraTextView textOne;

  public final FiraTextView textTwo;

  public final FiraTextView textThree;

  public final FiraTextView textFour;

  public final FiraTextView textFive;

  public final FiraTextView textSix;

  public final FiraTextView textSeven;

  public final FiraTextView textEight;

  /**
   * Private; bind is its only caller and passes each child only after checking it for null.
   */
  private GalleryPagerBinding(View rootView, GalleryViewPager galleryPager,
      AppCompatImageView imageOne, AppCompatImageView imageTwo, AppCompatImageView imageThree,
      AppCompatImageView imageFour, AppCompatImageView imageFive, AppCompatImageView imageSix,
      LinearLayout layoutOne, LinearLayout layoutTwo, FiraTextView textOne,
      FiraTextView textTwo, FiraTextView textThree, FiraTextView textFour,
      FiraTextView textFive, FiraTextView textSix, FiraTextView textSeven,
      FiraTextView textEight) {
    this.rootView = rootView;
    this.galleryPager = galleryPager;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
  }

  public static GalleryPagerBinding bind(View rootView) {
    int id;
    // Seventeen lookups share this block: each null check breaks out to the error path below,
    // leaving id at the ID that failed.
    missingId: {
      id = 2131362296;
      // Each result is cast to its field's type; a view of a different class under an ID throws
      // ClassCastException here rather than the missing-view error.
      GalleryViewPager galleryPager = (GalleryViewPager) ViewFinder.findChildViewById(rootView, id);
      if (galleryPager == null) {
        break missingId;
      }

      id = 2131362408;
      AppCompatImageView imageOne = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131362409;
      AppCompatImageView imageTwo = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = 2131362410;
      AppCompatImageView imageThree = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = 2131362414;
      AppCompatImageView imageFour = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = 2131362421;
      AppCompatImageView imageFive = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = 2131362425;
      AppCompatImageView imageSix = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = 2131363080;
      LinearLayout layoutOne = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = 2131363081;
      LinearLayout layoutTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = 2131363216;
      FiraTextView textOne = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131363217;
      FiraTextView textTwo = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131363228;
      FiraTextView textThree = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131363230;
      FiraTextView textFour = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131363233;
      FiraTextView textFive = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131363264;
      FiraTextView textSix = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = 2131363266;
      FiraTextView textSeven = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      id = 2131363271;
      FiraTextView textEight = (FiraTextView) ViewFinder.findChildViewById(rootView, id);
      if (textEight == null) {
        break missingId;
      }

      // rootView goes in uncast, so the root's own class is never checked.
      return new GalleryPagerBinding(rootView, galleryPager, imageOne, imageTwo, imageThree,
          imageFour, imageFive, imageSix, layoutOne, layoutTwo, textOne, textTwo, textThree,
          textFour, textFive, textSix, textSeven, textEight);
    }
    // Example: if the pager and all six images resolve but the first layout lookup returns null,
    // the message carries that layout ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static GalleryPagerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent is required: the layout is inflated straight into it, and the parent is what bind
    // then searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument LayoutInflater.inflate attaches the inflated views to
    // parent; its return value is not needed because bind works on parent.
    inflater.inflate(2131558697, parent);
    // The returned holder's root is parent, not the inflated layout.
    return bind(parent);
  }
}
