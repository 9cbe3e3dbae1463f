/*
 * Binds the add_address layout: a TextView, an EditText and a Button under a LinearLayout root.
 * inflate creates the tree and calls bind. bind resolves the three views in declaration order and
 * either returns them together or throws, naming the first missing one.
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

public final class AddAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAddressManually;

  @NonNull
  public final EditText postcodeField;

  @NonNull
  public final Button postcodeLookup;

  private AddAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView addAddressManually,
      @NonNull EditText postcodeField, @NonNull Button postcodeLookup) {
    this.rootView = rootView;
    this.addAddressManually = addAddressManually;
    this.postcodeField = postcodeField;
    this.postcodeLookup = postcodeLookup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attaching off, so the returned root is the layout's own view. It is
    // added to parent afterwards only when requested.
    View root = inflater.inflate(R.layout.add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressBinding bind(@NonNull View rootView) {
    int id;
    // Searches cover the root and all of its descendants. If add_address_manually is absent, the
    // postcode views are never searched, because the block exits immediately.
    missingId: {
      id = R.id.add_address_manually;
      TextView addAddressManually = rootView.findViewById(id);
      if (addAddressManually == null) {
        break missingId;
      }

      id = R.id.postcode_field;
      EditText postcodeField = rootView.findViewById(id);
      if (postcodeField == null) {
        break missingId;
      }

      id = R.id.postcode_lookup;
      Button postcodeLookup = rootView.findViewById(id);
      if (postcodeLookup == null) {
        break missingId;
      }

      // The root must be a LinearLayout. A different root type throws ClassCastException despite
      // every child being found.
      return new AddAddressBinding((LinearLayout) rootView, addAddressManually, postcodeField,
          postcodeLookup);
    }
    // id still holds the last value assigned before the break, which names the view whose search
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
