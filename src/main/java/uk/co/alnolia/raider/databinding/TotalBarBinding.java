/*
 * Binds the total_bar layout: a LinearLayout holding an action button and a price text view. Both
 * inflate overloads end in bind, which fetches the two views by ID in a fixed order. It returns
 * the binding, or throws an exception naming the first view that is missing.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class TotalBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button totalBarAction;

  @NonNull
  public final TextView totalBarPrice;

  private TotalBarBinding(@NonNull LinearLayout rootView, @NonNull Button totalBarAction,
      @NonNull TextView totalBarPrice) {
    this.rootView = rootView;
    this.totalBarAction = totalBarAction;
    this.totalBarPrice = totalBarPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params are applied and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the only add is the explicit one below, and bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.total_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // Checked first, so a layout lacking both views reports total_bar_action.
      id = R.id.total_bar_action;
      Button totalBarAction = rootView.findViewById(id);
      if (totalBarAction == null) {
        break missingId;
      }

      id = R.id.total_bar_price;
      TextView totalBarPrice = rootView.findViewById(id);
      if (totalBarPrice == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a non-LinearLayout root that has
      // both views fails with ClassCastException instead of the missing-ID error.
      return new TotalBarBinding((LinearLayout) rootView, totalBarAction, totalBarPrice);
    }
    // Example: a layout without the price view leaves id at R.id.total_bar_price, so the message
    // ends with its name, such as ...:id/total_bar_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
