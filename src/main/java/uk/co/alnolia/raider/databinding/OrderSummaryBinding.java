/*
 * Binds the order_summary layout's LinearLayout root to a CartSummaryView, a RecyclerView and a
 * plain View. bind checks all three ids and throws on the first absent one. The inflate overloads
 * build and optionally attach the tree before binding it.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;
import uk.co.alnolia.raider.view.CartSummaryView;

public final class OrderSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The app's own CartSummaryView. The view under cart_summary must be of this type, or the
   * assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final CartSummaryView cartSummary;

  /**
   * bind only locates this list and configures nothing on it.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final View outerLine;

  private OrderSummaryBinding(@NonNull LinearLayout rootView, @NonNull CartSummaryView cartSummary,
      @NonNull RecyclerView itemList, @NonNull View outerLine) {
    this.rootView = rootView;
    this.cartSummary = cartSummary;
    this.itemList = itemList;
    this.outerLine = outerLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it after
   * inflating without attaching.
   */
  @NonNull
  public static OrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderSummaryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.cart_summary;
      CartSummaryView cartSummary = rootView.findViewById(id);
      if (cartSummary == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.outer_line;
      View outerLine = rootView.findViewById(id);
      if (outerLine == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new OrderSummaryBinding((LinearLayout) rootView, cartSummary, itemList, outerLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
