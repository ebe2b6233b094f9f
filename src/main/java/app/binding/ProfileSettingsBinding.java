/*
 * Binds the profile_settings layout to 28 public view fields: two SwitchCompat controls, several
 * LinearLayout rows, and many FiraTextView and TextView labels and values. One of the rows is the
 * root itself. inflate inflates without attaching, optionally adds the root to parent, then calls
 * bind. bind resolves 27 IDs in a fixed sequence, storing the current one in id. On the first null
 * result it leaves the labeled block and throws a NullPointerException naming that ID. Only when
 * every lookup succeeds does it build the binding through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class ProfileSettingsBinding {
  private final LinearLayout rootView;

  /**
   * Filled from the view with ID R.id.locationSwitch. bind is the only place that links each field
   * to its layout ID, so read it there before renaming a field or an ID.
   */
  public final SwitchCompat notificationSwitch;

  /**
   * Comes from R.id.locationText. rowOne below comes from R.id.locationTitleRow.
   */
  public final FiraTextView titleText;

  public final LinearLayout rowOne;

  /**
   * No child lookup fills this field. bind assigns the root LinearLayout here, so rowTwo and the
   * private rootView are the same object.
   */
  public final LinearLayout rowTwo;

  public final LinearLayout rowThree;

  public final FiraTextView subtitleText;

  public final LinearLayout rowFour;

  public final FiraTextView labelOne;

  /**
   * Bound to the view with ID R.id.notificationSwitch, read as a FiraTextView.
   */
  public final FiraTextView labelTwo;

  /**
   * Comes from R.id.switch1.
   */
  public final SwitchCompat darkModeSwitch;

  public final LinearLayout rowFive;

  public final FiraTextView labelThree;

  /**
   * Filled from R.id.profileInfoEmailItemContainer.
   */
  public final LinearLayout rowSix;

  public final FiraTextView valueOne;

  public final FiraTextView valueTwo;

  public final FiraTextView valueThree;

  public final FiraTextView valueFour;

  /**
   * The caption fields are plain TextView while the values around them are FiraTextView. Each
   * declared type matches what bind requests for that ID.
   */
  public final TextView captionOne;

  public final TextView captionTwo;

  public final FiraTextView valueFive;

  public final FiraTextView valueSix;

  public final FiraTextView valueSeven;

  public final TextView captionThree;

  public final FiraTextView valueEight;

  public final TextView captionFour;

  public final FiraTextView valueNine;

  public final FiraTextView valueTen;

  public final FiraTextView valueEleven;

  /**
   * All 29 arguments are positional and many share a type. Swapping two of them in bind's call
   * therefore still compiles but wires views to the wrong fields, so keep this order in step with
   * the call at the end of bind.
   */
  private ProfileSettingsBinding(LinearLayout rootView,
      SwitchCompat notificationSwitch, FiraTextView titleText,
      LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
      FiraTextView subtitleText, LinearLayout rowFour,
      FiraTextView labelOne, FiraTextView labelTwo,
      SwitchCompat darkModeSwitch, LinearLayout rowFive,
      FiraTextView labelThree, LinearLayout rowSix,
      FiraTextView valueOne, FiraTextView valueTwo,
      FiraTextView valueThree, FiraTextView valueFour,
      TextView captionOne, TextView captionTwo, FiraTextView valueFive,
      FiraTextView valueSix, FiraTextView valueSeven,
      TextView captionThree, FiraTextView valueEight,
      TextView captionFour, FiraTextView valueNine,
      FiraTextView valueTen, FiraTextView valueEleven) {
    this.rootView = rootView;
    this.notificationSwitch = notificationSwitch;
    this.titleText = titleText;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.subtitleText = subtitleText;
    this.rowFour = rowFour;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.darkModeSwitch = darkModeSwitch;
    this.rowFive = rowFive;
    this.labelThree = labelThree;
    this.rowSix = rowSix;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    this.valueFour = valueFour;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.valueFive = valueFive;
    this.valueSix = valueSix;
    this.valueSeven = valueSeven;
    this.captionThree = captionThree;
    this.valueEight = valueEight;
    this.captionFour = captionFour;
    this.valueNine = valueNine;
    this.valueTen = valueTen;
    this.valueEleven = valueEleven;
  }

  public static ProfileSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent while
    // returning the root itself for bind. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileSettingsBinding bind(View rootView) {
    int id;
    // The labeled block replaces 27 separate throws. Every lookup first stores its ID in id, and
    // any break carries that last value to the shared throw. For example, if
    // notificationContainerRow is absent, the three earlier lookups have already succeeded, id
    // equals R.id.notificationContainerRow, and the message names that resource.
    missingId: {
      id = R.id.locationSwitch;
      SwitchCompat notificationSwitch = ViewFinder.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.locationText;
      FiraTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.locationTitleRow;
      LinearLayout rowOne = ViewFinder.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      // rowTwo cannot be null. The cast runs here, midway through the sequence, so a root that is
      // not a LinearLayout throws ClassCastException before the remaining 24 IDs are searched.
      LinearLayout rowTwo = (LinearLayout) rootView;

      id = R.id.notificationContainerRow;
      LinearLayout rowThree = ViewFinder.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.notificationLabel;
      FiraTextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.notificationContainerARow;
      LinearLayout rowFour = ViewFinder.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.notificationSubtitle;
      FiraTextView labelOne = ViewFinder.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      // This ID is read into a FiraTextView, not a SwitchCompat. The field exposed as
      // darkModeSwitch comes from the next lookup.
      id = R.id.notificationSwitch;
      FiraTextView labelTwo = ViewFinder.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.switch1;
      SwitchCompat darkModeSwitch = ViewFinder.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.profileDetailRowSecond;
      LinearLayout rowFive = ViewFinder.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = R.id.profileFiraTextViewSecond;
      FiraTextView labelThree = ViewFinder.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.profileInfoEmailItemContainer;
      LinearLayout rowSix = ViewFinder.findChildViewById(rootView, id);
      if (rowSix == null) {
        break missingId;
      }

      // The eleven value fields and four caption fields are resolved in alternating order from
      // here on. A failure here reports the first one missing in this order, not in field order.
      id = R.id.profileHandicapValue;
      FiraTextView valueOne = ViewFinder.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.profileMobileTextView;
      FiraTextView valueTwo = ViewFinder.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.profilePhoneLabel;
      FiraTextView valueThree = ViewFinder.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.profilePhoneValue;
      FiraTextView valueFour = ViewFinder.findChildViewById(rootView, id);
      if (valueFour == null) {
        break missingId;
      }

      id = R.id.profilePhoneNumberTextView;
      TextView captionOne = ViewFinder.findChildViewById(rootView, id);
      if (captionOne == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView captionTwo = ViewFinder.findChildViewById(rootView, id);
      if (captionTwo == null) {
        break missingId;
      }

      id = R.id.profileNationalityLabel;
      FiraTextView valueFive = ViewFinder.findChildViewById(rootView, id);
      if (valueFive == null) {
        break missingId;
      }

      id = R.id.profileNationality;
      FiraTextView valueSix = ViewFinder.findChildViewById(rootView, id);
      if (valueSix == null) {
        break missingId;
      }

      id = R.id.profileFirstname;
      FiraTextView valueSeven = ViewFinder.findChildViewById(rootView, id);
      if (valueSeven == null) {
        break missingId;
      }

      id = R.id.profileInfoFisProfileLink;
      TextView captionThree = ViewFinder.findChildViewById(rootView, id);
      if (captionThree == null) {
        break missingId;
      }

      id = R.id.profileLastname;
      FiraTextView valueEight = ViewFinder.findChildViewById(rootView, id);
      if (valueEight == null) {
        break missingId;
      }

      id = R.id.profileInfoEmailUseHyperlink;
      TextView captionFour = ViewFinder.findChildViewById(rootView, id);
      if (captionFour == null) {
        break missingId;
      }

      id = R.id.profileEmailLabel;
      FiraTextView valueNine = ViewFinder.findChildViewById(rootView, id);
      if (valueNine == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      FiraTextView valueTen = ViewFinder.findChildViewById(rootView, id);
      if (valueTen == null) {
        break missingId;
      }

      id = R.id.profileEmailValue;
      FiraTextView valueEleven = ViewFinder.findChildViewById(rootView, id);
      if (valueEleven == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned non-null views. The argument order must mirror
      // the constructor's parameter list.
      return new ProfileSettingsBinding((LinearLayout) rootView, notificationSwitch, titleText,
          rowOne, rowTwo, rowThree, subtitleText, rowFour, labelOne, labelTwo, darkModeSwitch,
          rowFive, labelThree, rowSix, valueOne, valueTwo, valueThree, valueFour, captionOne,
          captionTwo, valueFive, valueSix, valueSeven, captionThree, valueEight, captionFour,
          valueNine, valueTen, valueEleven);
    }
    // id is the ID whose lookup failed, because each break follows directly after its own
    // assignment and null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
