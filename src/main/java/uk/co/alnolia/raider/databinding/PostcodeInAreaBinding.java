/*
 * Gives typed access to the views of the postcode_in_area layout: a RelativeLayout root holding
 * two text views and a start_shopping button. Both inflate overloads build the view tree and pass
 * it to bind. bind resolves each child once and stores them in final fields, and can also be
 * called directly on a tree inflated elsewhere. If any child is absent, bind throws instead of
 * returning a partly filled binding.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class PostcodeInAreaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout so callers need
   * no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deliverTo;

  @NonNull
  public final Button startShopping;

  @NonNull
  public final TextView storeName;

  private PostcodeInAreaBinding(@NonNull RelativeLayout rootView, @NonNull TextView deliverTo,
      @NonNull Button startShopping, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.deliverTo = deliverTo;
    this.startShopping = startShopping;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostcodeInAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostcodeInAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater derive layout parameters from that parent
    // without attaching the view. Attaching happens only in the next step, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.postcode_in_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostcodeInAreaBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.deliver_to;
      TextView deliverTo = rootView.findViewById(id);
      if (deliverTo == null) {
        break missingId;
      }

      id = R.id.start_shopping;
      Button startShopping = rootView.findViewById(id);
      if (startShopping == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here rather than reaching the missing-view path.
      return new PostcodeInAreaBinding((RelativeLayout) rootView, deliverTo, startShopping,
          storeName);
    }
    // id still holds the ID whose lookup failed. For example, if deliver_to is found but
    // start_shopping is not, id is R.id.start_shopping, and the message gives that entry's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
