/*
 * Binds the views of the activity_add_nectar_card layout: one EditText, one Button, one
 * LinearLayout and four TextViews under a LinearLayout root. Either inflate overload creates the
 * view tree and hands it to bind. bind finds each view by id, in the order the fields are
 * declared. It returns a binding only when all seven exist and throws NullPointerException for the
 * first one absent. The binding holds no other state and never changes after construction.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class ActivityAddNectarCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cardnumberEdittext;

  @NonNull
  public final LinearLayout changeAddressCard;

  @NonNull
  public final TextView descriptionTextview;

  @NonNull
  public final TextView errorTextview;

  @NonNull
  public final TextView nectarDefault;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView titleTextview;

  private ActivityAddNectarCardBinding(@NonNull LinearLayout rootView,
      @NonNull EditText cardnumberEdittext, @NonNull LinearLayout changeAddressCard,
      @NonNull TextView descriptionTextview, @NonNull TextView errorTextview,
      @NonNull TextView nectarDefault, @NonNull Button saveButton, @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.cardnumberEdittext = cardnumberEdittext;
    this.changeAddressCard = changeAddressCard;
    this.descriptionTextview = descriptionTextview;
    this.errorTextview = errorTextview;
    this.nectarDefault = nectarDefault;
    this.saveButton = saveButton;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the exact view given to bind, so it is the inflated view, or the caller's own
    // view when bind is called directly.
    return rootView;
  }

  @NonNull
  public static ActivityAddNectarCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result has no layout params from a parent
    // and is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNectarCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView lets the parent size the root during inflation while
    // keeping bind's input the layout's own root. The inflater's attaching form would instead
    // return the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_add_nectar_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNectarCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order here decides which missing id the exception names. For example, if both
    // error_textview and save_button are absent, error_textview is searched first, so it is
    // reported.
    missingId: {
      id = R.id.cardnumber_edittext;
      EditText cardnumberEdittext = rootView.findViewById(id);
      if (cardnumberEdittext == null) {
        break missingId;
      }

      id = R.id.change_address_card;
      LinearLayout changeAddressCard = rootView.findViewById(id);
      if (changeAddressCard == null) {
        break missingId;
      }

      id = R.id.description_textview;
      TextView descriptionTextview = rootView.findViewById(id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.error_textview;
      TextView errorTextview = rootView.findViewById(id);
      if (errorTextview == null) {
        break missingId;
      }

      id = R.id.nectar_default;
      TextView nectarDefault = rootView.findViewById(id);
      if (nectarDefault == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      // All seven lookups succeeded. The root must be a LinearLayout or this cast fails.
      return new ActivityAddNectarCardBinding((LinearLayout) rootView, cardnumberEdittext,
          changeAddressCard, descriptionTextview, errorTextview, nectarDefault, saveButton,
          titleTextview);
    }
    // id holds the value set just before the failed search, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
