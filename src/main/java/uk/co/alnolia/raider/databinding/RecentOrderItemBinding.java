/*
 * Binds the recent_order_item layout, whose root is a RecentOrderItem, to typed fields for an
 * add-all button, order number and placed date labels, and a products list container. inflate
 * loads and optionally attaches the layout, then bind looks up the four children by id. bind
 * builds the binding only after all four are found, and throws a NullPointerException naming the
 * first one missing.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;
import uk.co.alnolia.raider.view.RecentOrderItem;

public final class RecentOrderItemBinding implements ViewBinding {
  /**
   * Typed as RecentOrderItem, not a generic layout, so getRoot gives callers that class without a
   * further cast.
   */
  private final RecentOrderItem rootView;

  public final Button addAll;

  public final TextView orderNumber;

  public final TextView placedDate;

  public final LinearLayout productsList;

  private RecentOrderItemBinding(RecentOrderItem rootView, Button addAll, TextView orderNumber,
      TextView placedDate, LinearLayout productsList) {
    this.rootView = rootView;
    this.addAll = addAll;
    this.orderNumber = orderNumber;
    this.placedDate = placedDate;
    this.productsList = productsList;
  }

  @Override
  public RecentOrderItem getRoot() {
    return rootView;
  }

  public static RecentOrderItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecentOrderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params only; attachment is a separate addView, so attachToParent set
    // to true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.recent_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecentOrderItemBinding bind(View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Checks run add_all, order_number, placed_date, products_list, and the error names whichever
    // of these is first found missing.
    missingId: {
      id = R.id.add_all;
      Button addAll = rootView.findViewById(id);
      if (addAll == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = rootView.findViewById(id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.placed_date;
      TextView placedDate = rootView.findViewById(id);
      if (placedDate == null) {
        break missingId;
      }

      id = R.id.products_list;
      LinearLayout productsList = rootView.findViewById(id);
      if (productsList == null) {
        break missingId;
      }

      // The root must be a RecentOrderItem, or this cast throws ClassCastException even though all
      // four children were found.
      return new RecentOrderItemBinding((RecentOrderItem) rootView, addAll, orderNumber, placedDate,
          productsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
