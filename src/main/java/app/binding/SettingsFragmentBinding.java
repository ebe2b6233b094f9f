/*
 * Gives typed access to the settings_fragment layout: a NestedScrollView root holding ten cards,
 * twenty icons, ten labels, two rows, four switches and a title. inflate builds the tree and calls
 * bind. bind resolves 47 child views by ID in a fixed order and either builds an instance from all
 * of them or throws a NullPointerException naming the first ID it could not find. The root is also
 * exposed as scrollView, so both refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.R;
import util.ViewFinder;

public final class SettingsFragmentBinding {
  /**
   * card1 to card10 are all required. Their lookups in bind are interleaved with icons and labels
   * rather than done in numeric order; for example, card5 is looked up only after switch1 to
   * switch3.
   */
  @NonNull
  public final CardView card1;

  @NonNull
  public final CardView card10;

  @NonNull
  public final CardView card2;

  @NonNull
  public final CardView card3;

  @NonNull
  public final CardView card4;

  @NonNull
  public final CardView card5;

  @NonNull
  public final CardView card6;

  @NonNull
  public final CardView card7;

  @NonNull
  public final CardView card8;

  @NonNull
  public final CardView card9;

  /**
   * Twenty ImageView fields, icon1 to icon20. Each is a required view, so a layout without any one
   * of them cannot be bound.
   */
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon10;

  @NonNull
  public final ImageView icon11;

  @NonNull
  public final ImageView icon12;

  @NonNull
  public final ImageView icon13;

  @NonNull
  public final ImageView icon14;

  @NonNull
  public final ImageView icon15;

  @NonNull
  public final ImageView icon16;

  @NonNull
  public final ImageView icon17;

  @NonNull
  public final ImageView icon18;

  @NonNull
  public final ImageView icon19;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon20;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView icon6;

  @NonNull
  public final ImageView icon7;

  @NonNull
  public final ImageView icon8;

  @NonNull
  public final ImageView icon9;

  /**
   * label8 is looked up before card7, and label10 right after label9, so label order in bind does
   * not follow card order.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label10;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  /**
   * The two LinearLayout rows: row1 is looked up after card2, and row2 after icon5.
   */
  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  /**
   * Set to the cast root, not to a found child, so it is the same object as rootView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * No accessor reads this field; callers reach the same root through the public scrollView field.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * switch1, switch2 and switch3 are looked up consecutively apart from the scrollView cast.
   * switch4 is resolved much later, after icon16.
   */
  @NonNull
  public final SwitchMaterial switch1;

  @NonNull
  public final SwitchMaterial switch2;

  @NonNull
  public final SwitchMaterial switch3;

  @NonNull
  public final SwitchMaterial switch4;

  /**
   * title1 is the last lookup in bind, so it is only reached once every other required view has
   * been found.
   */
  @NonNull
  public final TextView title1;

  /**
   * Parameters follow the names sorted as strings, so card10 comes right after card1 and icon10
   * after icon1. This order differs from bind's lookup order.
   */
  private SettingsFragmentBinding(@NonNull NestedScrollView rootView, @NonNull CardView card1,
      @NonNull CardView card10, @NonNull CardView card2, @NonNull CardView card3,
      @NonNull CardView card4, @NonNull CardView card5, @NonNull CardView card6,
      @NonNull CardView card7, @NonNull CardView card8, @NonNull CardView card9,
      @NonNull ImageView icon1, @NonNull ImageView icon10, @NonNull ImageView icon11,
      @NonNull ImageView icon12, @NonNull ImageView icon13, @NonNull ImageView icon14,
      @NonNull ImageView icon15, @NonNull ImageView icon16, @NonNull ImageView icon17,
      @NonNull ImageView icon18, @NonNull ImageView icon19, @NonNull ImageView icon2,
      @NonNull ImageView icon20, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull ImageView icon7,
      @NonNull ImageView icon8, @NonNull ImageView icon9, @NonNull TextView label1,
      @NonNull TextView label10, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull TextView label8, @NonNull TextView label9,
      @NonNull LinearLayout row1, @NonNull LinearLayout row2, @NonNull NestedScrollView scrollView,
      @NonNull SwitchMaterial switch1, @NonNull SwitchMaterial switch2,
      @NonNull SwitchMaterial switch3, @NonNull SwitchMaterial switch4, @NonNull TextView title1) {
    // No checks are made here. Values are non-null because bind, the only caller, tests each
    // lookup result before calling this constructor.
    this.rootView = rootView;
    this.card1 = card1;
    this.card10 = card10;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.card5 = card5;
    this.card6 = card6;
    this.card7 = card7;
    this.card8 = card8;
    this.card9 = card9;
    this.icon1 = icon1;
    this.icon10 = icon10;
    this.icon11 = icon11;
    this.icon12 = icon12;
    this.icon13 = icon13;
    this.icon14 = icon14;
    this.icon15 = icon15;
    this.icon16 = icon16;
    this.icon17 = icon17;
    this.icon18 = icon18;
    this.icon19 = icon19;
    this.icon2 = icon2;
    this.icon20 = icon20;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.icon8 = icon8;
    this.icon9 = icon9;
    this.label1 = label1;
    this.label10 = label10;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.row1 = row1;
    this.row2 = row2;
    this.scrollView = scrollView;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.switch3 = switch3;
    this.switch4 = switch4;
    this.title1 = title1;
  }

  /**
   * Fails fast: the first missing ID stops the sequence, so later views are not looked up at all.
   */
  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before every lookup, so on a break it holds the failing ID. For example, if
    // card3 is absent, the first eight lookups (icon1, card1, label1, icon2, card2, row1, label2,
    // icon3) succeed. id then becomes R.id.card3, the break skips the rest, and the message names
    // card3.
    missingId: {
      id = R.id.icon1;
      ImageView icon1 = ViewFinder.find(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.card1;
      CardView card1 = ViewFinder.find(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewFinder.find(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewFinder.find(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.card2;
      CardView card2 = ViewFinder.find(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.row1;
      LinearLayout row1 = ViewFinder.find(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewFinder.find(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewFinder.find(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.card3;
      CardView card3 = ViewFinder.find(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewFinder.find(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewFinder.find(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.card4;
      CardView card4 = ViewFinder.find(rootView, id);
      if (card4 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewFinder.find(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewFinder.find(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = ViewFinder.find(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = ViewFinder.find(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      // Switches are required as well; a layout without switch1 fails here even though all earlier
      // cards and labels were found.
      id = R.id.switch1;
      SwitchMaterial switch1 = ViewFinder.find(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      // The root is cast, not looked up, so this step cannot break to the missing-ID path. A root
      // of another type throws ClassCastException here, before switch2 is checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.switch2;
      SwitchMaterial switch2 = ViewFinder.find(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.switch3;
      SwitchMaterial switch3 = ViewFinder.find(rootView, id);
      if (switch3 == null) {
        break missingId;
      }

      id = R.id.icon6;
      ImageView icon6 = ViewFinder.find(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = R.id.card5;
      CardView card5 = ViewFinder.find(rootView, id);
      if (card5 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = ViewFinder.find(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.icon7;
      ImageView icon7 = ViewFinder.find(rootView, id);
      if (icon7 == null) {
        break missingId;
      }

      id = R.id.card6;
      CardView card6 = ViewFinder.find(rootView, id);
      if (card6 == null) {
        break missingId;
      }

      id = R.id.label7;
      TextView label7 = ViewFinder.find(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      // icon8 to icon16 are checked in one run. Adding an icon means adding a lookup here, a
      // field, a constructor parameter in its sorted position, and a matching argument below.
      id = R.id.icon8;
      ImageView icon8 = ViewFinder.find(rootView, id);
      if (icon8 == null) {
        break missingId;
      }

      id = R.id.icon9;
      ImageView icon9 = ViewFinder.find(rootView, id);
      if (icon9 == null) {
        break missingId;
      }

      id = R.id.icon10;
      ImageView icon10 = ViewFinder.find(rootView, id);
      if (icon10 == null) {
        break missingId;
      }

      id = R.id.icon11;
      ImageView icon11 = ViewFinder.find(rootView, id);
      if (icon11 == null) {
        break missingId;
      }

      id = R.id.icon12;
      ImageView icon12 = ViewFinder.find(rootView, id);
      if (icon12 == null) {
        break missingId;
      }

      id = R.id.icon13;
      ImageView icon13 = ViewFinder.find(rootView, id);
      if (icon13 == null) {
        break missingId;
      }

      id = R.id.icon14;
      ImageView icon14 = ViewFinder.find(rootView, id);
      if (icon14 == null) {
        break missingId;
      }

      id = R.id.icon15;
      ImageView icon15 = ViewFinder.find(rootView, id);
      if (icon15 == null) {
        break missingId;
      }

      id = R.id.icon16;
      ImageView icon16 = ViewFinder.find(rootView, id);
      if (icon16 == null) {
        break missingId;
      }

      // switch4 sits between icon16 and icon17 in the lookup order, so a missing switch4 is
      // reported before any of icon17 to icon20 are checked.
      id = R.id.switch4;
      SwitchMaterial switch4 = ViewFinder.find(rootView, id);
      if (switch4 == null) {
        break missingId;
      }

      id = R.id.icon17;
      ImageView icon17 = ViewFinder.find(rootView, id);
      if (icon17 == null) {
        break missingId;
      }

      id = R.id.label8;
      TextView label8 = ViewFinder.find(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = R.id.card7;
      CardView card7 = ViewFinder.find(rootView, id);
      if (card7 == null) {
        break missingId;
      }

      id = R.id.icon18;
      ImageView icon18 = ViewFinder.find(rootView, id);
      if (icon18 == null) {
        break missingId;
      }

      id = R.id.card8;
      CardView card8 = ViewFinder.find(rootView, id);
      if (card8 == null) {
        break missingId;
      }

      id = R.id.label9;
      TextView label9 = ViewFinder.find(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      id = R.id.label10;
      TextView label10 = ViewFinder.find(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = R.id.icon19;
      ImageView icon19 = ViewFinder.find(rootView, id);
      if (icon19 == null) {
        break missingId;
      }

      id = R.id.card9;
      CardView card9 = ViewFinder.find(rootView, id);
      if (card9 == null) {
        break missingId;
      }

      id = R.id.icon20;
      ImageView icon20 = ViewFinder.find(rootView, id);
      if (icon20 == null) {
        break missingId;
      }

      id = R.id.card10;
      CardView card10 = ViewFinder.find(rootView, id);
      if (card10 == null) {
        break missingId;
      }

      // This is the last required view; passing this check is what lets control reach the
      // constructor call.
      id = R.id.title1;
      TextView title1 = ViewFinder.find(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's sorted order. With twenty
      // ImageView, ten CardView and eleven TextView parameters, a swapped pair compiles and binds
      // a field to the wrong view.
      return new SettingsFragmentBinding((NestedScrollView) rootView, card1, card10, card2, card3,
          card4, card5, card6, card7, card8, card9, icon1, icon10, icon11, icon12, icon13, icon14,
          icon15, icon16, icon17, icon18, icon19, icon2, icon20, icon3, icon4, icon5, icon6, icon7,
          icon8, icon9, label1, label10, label2, label3, label4, label5, label6, label7, label8,
          label9, row1, row2, scrollView, switch1, switch2, switch3, switch4, title1);
    }
    // Reached only through a break. getResourceName gives the ID's package:type/entry name, such
    // as one ending in id/card3 for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * There is no one-argument overload here; callers without a container pass a null parent and
   * false.
   */
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, root is already in parent before bind runs, so a missing ID
    // throws after the view has been added.
    return bind(root);
  }
}
