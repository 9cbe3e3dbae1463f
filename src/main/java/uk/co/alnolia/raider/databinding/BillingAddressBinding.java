/*
 * Wraps an inflated billing address layout, a LinearLayout root holding six EditText fields and
 * one TextView, and exposes each child as a final field. Callers either use inflate, which builds
 * the view tree and hands it to bind, or call bind on a tree they already have. bind finds each
 * child by ID and stops at the first one that is missing; otherwise it passes them all to the
 * private constructor, so every field is set once and is never null.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class BillingAddressBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, typed as the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView country;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText line1;

  @NonNull
  public final EditText line2;

  @NonNull
  public final EditText postcode;

  private BillingAddressBinding(@NonNull LinearLayout rootView, @NonNull EditText city,
      @NonNull TextView country, @NonNull EditText firstName, @NonNull EditText lastName,
      @NonNull EditText line1, @NonNull EditText line2, @NonNull EditText postcode) {
    this.rootView = rootView;
    this.city = city;
    this.country = country;
    this.firstName = firstName;
    this.lastName = lastName;
    this.line1 = line1;
    this.line2 = line2;
    this.postcode = postcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build parent-specific LayoutParams for the root, so the
    // layout's own root layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's LayoutParams but leaves
    // it detached. Attaching happens below only when asked, so parent must be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.billing_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingAddressBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first lookup that returns null, and id still holds that
    // lookup's ID. For example, if first_name is absent, the error names first_name, and line1,
    // line2 and postcode are never searched.
    missingId: {
      id = R.id.city;
      EditText city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = rootView.findViewById(id);
      if (country == null) {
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

      id = R.id.postcode;
      EditText postcode = rootView.findViewById(id);
      if (postcode == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BillingAddressBinding((LinearLayout) rootView, city, country, firstName, lastName,
          line1, line2, postcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
