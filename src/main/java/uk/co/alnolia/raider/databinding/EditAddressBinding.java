/*
 * Binds the edit_address layout: a LinearLayout root with seven EditText fields for name, two
 * address lines, city, postcode and mobile number. inflate creates the tree and bind resolves each
 * field by ID, in alphabetical order of the ID names. The private constructor then stores them as
 * final fields. The binding keeps no text of its own; callers read and write the address through
 * the fields.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class EditAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText line1;

  @NonNull
  public final EditText line2;

  @NonNull
  public final EditText mobilePhoneNumber;

  @NonNull
  public final EditText postcode;

  private EditAddressBinding(@NonNull LinearLayout rootView, @NonNull EditText city,
      @NonNull EditText firstName, @NonNull EditText lastName, @NonNull EditText line1,
      @NonNull EditText line2, @NonNull EditText mobilePhoneNumber, @NonNull EditText postcode) {
    this.rootView = rootView;
    this.city = city;
    this.firstName = firstName;
    this.lastName = lastName;
    this.line1 = line1;
    this.line2 = line2;
    this.mobilePhoneNumber = mobilePhoneNumber;
    this.postcode = postcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and addView below attaches the root. When
    // attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAddressBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before each lookup, and the block exits at the first null. For
    // example, if both line2 and postcode were missing, only line2 would be named in the
    // exception.
    missingId: {
      id = R.id.city;
      EditText city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = rootView.findViewById(id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = rootView.findViewById(id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.line1;
      EditText line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      EditText line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.mobile_phone_number;
      EditText mobilePhoneNumber = rootView.findViewById(id);
      if (mobilePhoneNumber == null) {
        break missingId;
      }

      id = R.id.postcode;
      EditText postcode = rootView.findViewById(id);
      if (postcode == null) {
        break missingId;
      }

      // The root cast runs only after all seven fields exist. A root that is not a LinearLayout
      // throws ClassCastException instead of the missing-ID error.
      return new EditAddressBinding((LinearLayout) rootView, city, firstName, lastName, line1,
          line2, mobilePhoneNumber, postcode);
    }
    // getResourceName converts the failed ID into its full resource name, so the message
    // identifies which field the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
