/*
 * Wraps the lookup_address_item layout, a LinearLayout root with one TextView, addressSummary,
 * found by ID. inflate creates the tree, and bind checks that the text view exists before calling
 * the private constructor, so a binding always holds both views.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class LookupAddressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressSummary;

  private LookupAddressItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressSummary) {
    this.rootView = rootView;
    this.addressSummary = addressSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LookupAddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent LayoutParams and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LookupAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand below. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.lookup_address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LookupAddressItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.address_summary;
      TextView addressSummary = rootView.findViewById(R.id.address_summary);
      if (addressSummary == null) {
        break missingId;
      }

      return new LookupAddressItemBinding((LinearLayout) rootView, addressSummary);
    }
    // Only address_summary can be missing, so id here is always that ID and getResourceName
    // reports its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
