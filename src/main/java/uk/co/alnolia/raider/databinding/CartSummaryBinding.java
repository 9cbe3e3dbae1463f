/*
 * Exposes the children of an inflated cart summary layout with a LinearLayout root: two
 * RelativeLayout rows and seven TextViews. inflate builds the tree and passes it to bind. bind
 * looks up the nine IDs in a fixed order and, if all are present, hands them to the private
 * constructor. The first absent ID ends the search and becomes the subject of a
 * NullPointerException, so a partly bound instance never exists.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class CartSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row layouts are held next to the value TextViews, so callers can reach both the
   * basketCarrierBagRow and basketDiscountRow containers and the text fields.
   */
  @NonNull
  public final RelativeLayout basketCarrierBagRow;

  @NonNull
  public final TextView basketCarrierBagValue;

  @NonNull
  public final TextView basketDeliveryValue;

  @NonNull
  public final TextView basketDiscountName;

  @NonNull
  public final RelativeLayout basketDiscountRow;

  @NonNull
  public final TextView basketDiscountValue;

  @NonNull
  public final TextView basketSubtotalValue;

  @NonNull
  public final TextView basketTotalValue;

  @NonNull
  public final TextView deliveryTypeLabel;

  private CartSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout basketCarrierBagRow, @NonNull TextView basketCarrierBagValue,
      @NonNull TextView basketDeliveryValue, @NonNull TextView basketDiscountName,
      @NonNull RelativeLayout basketDiscountRow, @NonNull TextView basketDiscountValue,
      @NonNull TextView basketSubtotalValue, @NonNull TextView basketTotalValue,
      @NonNull TextView deliveryTypeLabel) {
    this.rootView = rootView;
    this.basketCarrierBagRow = basketCarrierBagRow;
    this.basketCarrierBagValue = basketCarrierBagValue;
    this.basketDeliveryValue = basketDeliveryValue;
    this.basketDiscountName = basketDiscountName;
    this.basketDiscountRow = basketDiscountRow;
    this.basketDiscountValue = basketDiscountValue;
    this.basketSubtotalValue = basketSubtotalValue;
    this.basketTotalValue = basketTotalValue;
    this.deliveryTypeLabel = deliveryTypeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false applies parent's LayoutParams without attaching. The
    // addView below attaches only on request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.cart_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call and jumps to the error path, with id
    // holding the ID that failed. For example, if basket_discount_row is missing, the first four
    // lookups succeed, id is left as basket_discount_row, and the remaining four IDs are never
    // checked.
    missingId: {
      id = R.id.basket_carrier_bag_row;
      // The assignment checks the found view as a RelativeLayout; if a view of another class
      // carries this ID, a ClassCastException is thrown instead of the missing-ID exception.
      RelativeLayout basketCarrierBagRow = rootView.findViewById(id);
      if (basketCarrierBagRow == null) {
        break missingId;
      }

      id = R.id.basket_carrier_bag_value;
      TextView basketCarrierBagValue = rootView.findViewById(id);
      if (basketCarrierBagValue == null) {
        break missingId;
      }

      id = R.id.basket_delivery_value;
      TextView basketDeliveryValue = rootView.findViewById(id);
      if (basketDeliveryValue == null) {
        break missingId;
      }

      id = R.id.basket_discount_name;
      TextView basketDiscountName = rootView.findViewById(id);
      if (basketDiscountName == null) {
        break missingId;
      }

      id = R.id.basket_discount_row;
      RelativeLayout basketDiscountRow = rootView.findViewById(id);
      if (basketDiscountRow == null) {
        break missingId;
      }

      id = R.id.basket_discount_value;
      TextView basketDiscountValue = rootView.findViewById(id);
      if (basketDiscountValue == null) {
        break missingId;
      }

      id = R.id.basket_subtotal_value;
      TextView basketSubtotalValue = rootView.findViewById(id);
      if (basketSubtotalValue == null) {
        break missingId;
      }

      id = R.id.basket_total_value;
      TextView basketTotalValue = rootView.findViewById(id);
      if (basketTotalValue == null) {
        break missingId;
      }

      id = R.id.delivery_type_label;
      TextView deliveryTypeLabel = rootView.findViewById(id);
      if (deliveryTypeLabel == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which is what lets the constructor's
      // parameters and fields be marked NonNull. The root must be a LinearLayout for the cast to
      // succeed.
      return new CartSummaryBinding((LinearLayout) rootView, basketCarrierBagRow,
          basketCarrierBagValue, basketDeliveryValue, basketDiscountName, basketDiscountRow,
          basketDiscountValue, basketSubtotalValue, basketTotalValue, deliveryTypeLabel);
    }
    // Resolves the failing ID to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
