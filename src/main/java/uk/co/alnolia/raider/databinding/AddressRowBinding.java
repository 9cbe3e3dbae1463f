/*
 * Gives typed access to the views of the address_row layout. inflate builds the view tree from
 * that layout and passes its root to bind. bind finds the two text views, the radio group and the
 * radio button by ID and keeps them with the RelativeLayout root. Callers add getRoot() to the
 * screen and fill the row through the public fields. If any required ID is absent, bind throws
 * rather than return a partly filled binding.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AddressRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final RadioGroup addressGroup;

  @NonNull
  public final TextView contactNumber;

  @NonNull
  public final RadioButton defaultAddress;

  private AddressRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull RadioGroup addressGroup, @NonNull TextView contactNumber,
      @NonNull RadioButton defaultAddress) {
    this.rootView = rootView;
    this.address = address;
    this.addressGroup = addressGroup;
    this.contactNumber = contactNumber;
    this.defaultAddress = defaultAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, though a given parent still
    // supplies the layout params; attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.address_row, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressRowBinding bind(@NonNull View rootView) {
    // id is reassigned just before each lookup, so after a break it still holds the ID that was
    // not found; lookups run in field order, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressGroup;
      RadioGroup addressGroup = rootView.findViewById(id);
      if (addressGroup == null) {
        break missingId;
      }

      id = R.id.contact_number;
      TextView contactNumber = rootView.findViewById(id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.default_address;
      RadioButton defaultAddress = rootView.findViewById(id);
      if (defaultAddress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new AddressRowBinding((RelativeLayout) rootView, address, addressGroup, contactNumber,
          defaultAddress);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
