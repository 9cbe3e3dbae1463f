/*
 * Binds the age_restricted_fragment layout to typed fields: two buttons, a checkbox, a border
 * layout and four text views, plus the sheet. inflate creates the view tree without attaching it,
 * optionally adds it to the parent, then calls bind. bind looks up the eight child views by ID in
 * a fixed order and stops at the first that is missing. ageRestrictedSheet is not looked up at
 * all: it is the root LinearLayout itself, so it and getRoot() return the same object. A binding
 * is returned only when every lookup succeeds; otherwise a NullPointerException naming the missing
 * resource is thrown.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AgeRestrictedFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ageRestrictedAccept;

  @NonNull
  public final LinearLayout ageRestrictedBorder;

  @NonNull
  public final Button ageRestrictedCancel;

  @NonNull
  public final CheckBox ageRestrictedCheckbox;

  @NonNull
  public final TextView ageRestrictedItemsDialogMinititle;

  @NonNull
  public final TextView ageRestrictedItemsDialogSubtitle;

  @NonNull
  public final TextView ageRestrictedItemsDialogTitle;

  @NonNull
  public final TextView ageRestrictedItemsMessageBlurb;

  @NonNull
  public final LinearLayout ageRestrictedSheet;

  private AgeRestrictedFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button ageRestrictedAccept, @NonNull LinearLayout ageRestrictedBorder,
      @NonNull Button ageRestrictedCancel, @NonNull CheckBox ageRestrictedCheckbox,
      @NonNull TextView ageRestrictedItemsDialogMinititle,
      @NonNull TextView ageRestrictedItemsDialogSubtitle,
      @NonNull TextView ageRestrictedItemsDialogTitle,
      @NonNull TextView ageRestrictedItemsMessageBlurb, @NonNull LinearLayout ageRestrictedSheet) {
    this.rootView = rootView;
    this.ageRestrictedAccept = ageRestrictedAccept;
    this.ageRestrictedBorder = ageRestrictedBorder;
    this.ageRestrictedCancel = ageRestrictedCancel;
    this.ageRestrictedCheckbox = ageRestrictedCheckbox;
    this.ageRestrictedItemsDialogMinititle = ageRestrictedItemsDialogMinititle;
    this.ageRestrictedItemsDialogSubtitle = ageRestrictedItemsDialogSubtitle;
    this.ageRestrictedItemsDialogTitle = ageRestrictedItemsDialogTitle;
    this.ageRestrictedItemsMessageBlurb = ageRestrictedItemsMessageBlurb;
    this.ageRestrictedSheet = ageRestrictedSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgeRestrictedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgeRestrictedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves attaching to the explicit step below; a non-null parent is still
    // used to build layout params for the root.
    View root = inflater.inflate(R.layout.age_restricted_fragment, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeRestrictedFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that the code after the labelled block can report
    // exactly which view was missing.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth in the layout.
      id = R.id.age_restricted_accept;
      Button ageRestrictedAccept = rootView.findViewById(id);
      if (ageRestrictedAccept == null) {
        break missingId;
      }

      id = R.id.age_restricted_border;
      LinearLayout ageRestrictedBorder = rootView.findViewById(id);
      if (ageRestrictedBorder == null) {
        break missingId;
      }

      id = R.id.age_restricted_cancel;
      Button ageRestrictedCancel = rootView.findViewById(id);
      if (ageRestrictedCancel == null) {
        break missingId;
      }

      id = R.id.age_restricted_checkbox;
      CheckBox ageRestrictedCheckbox = rootView.findViewById(id);
      if (ageRestrictedCheckbox == null) {
        break missingId;
      }

      id = R.id.age_restricted_items_dialog_minititle;
      TextView ageRestrictedItemsDialogMinititle = rootView.findViewById(id);
      if (ageRestrictedItemsDialogMinititle == null) {
        break missingId;
      }

      id = R.id.age_restricted_items_dialog_subtitle;
      TextView ageRestrictedItemsDialogSubtitle = rootView.findViewById(id);
      if (ageRestrictedItemsDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.age_restricted_items_dialog_title;
      TextView ageRestrictedItemsDialogTitle = rootView.findViewById(id);
      if (ageRestrictedItemsDialogTitle == null) {
        break missingId;
      }

      id = R.id.age_restricted_items_message_blurb;
      TextView ageRestrictedItemsMessageBlurb = rootView.findViewById(id);
      if (ageRestrictedItemsMessageBlurb == null) {
        break missingId;
      }

      // The sheet is the root view itself, so this needs no lookup and cannot fail; the cast
      // throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout ageRestrictedSheet = (LinearLayout) rootView;

      // Reached only when all eight lookups found their views; rootView and ageRestrictedSheet are
      // passed as the same object.
      return new AgeRestrictedFragmentBinding((LinearLayout) rootView, ageRestrictedAccept,
          ageRestrictedBorder, ageRestrictedCancel, ageRestrictedCheckbox,
          ageRestrictedItemsDialogMinititle, ageRestrictedItemsDialogSubtitle,
          ageRestrictedItemsDialogTitle, ageRestrictedItemsMessageBlurb, ageRestrictedSheet);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
