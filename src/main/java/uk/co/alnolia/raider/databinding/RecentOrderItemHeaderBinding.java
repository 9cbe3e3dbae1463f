/*
 * Binds the recent_order_item_header layout, a LinearLayout root with an add-all button and order
 * number and placed date labels. inflate loads the layout, attaching it only when asked, and
 * passes the root to bind. bind finds the three children by id in order and throws, naming the
 * missing id, unless every one is present.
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

public final class RecentOrderItemHeaderBinding implements ViewBinding {
  /**
   * Root of the header; bind casts the given view to LinearLayout, so another root type fails at
   * that cast.
   */
  private final LinearLayout rootView;

  public final Button addAll;

  public final TextView orderNumber;

  public final TextView placedDate;

  private RecentOrderItemHeaderBinding(LinearLayout rootView, Button addAll, TextView orderNumber,
      TextView placedDate) {
    this.rootView = rootView;
    this.addAll = addAll;
    this.orderNumber = orderNumber;
    this.placedDate = placedDate;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecentOrderItemHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecentOrderItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Using parent here fixes its layout params on the root, while addView below does the
    // attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recent_order_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecentOrderItemHeaderBinding bind(View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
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

      // Reached only once add_all, order_number and placed_date have all resolved, so each field
      // is non-null.
      return new RecentOrderItemHeaderBinding((LinearLayout) rootView, addAll, orderNumber,
          placedDate);
    }
    // For example, if placed_date is absent, the two earlier lookups succeed, and the message ends
    // with the full resource name of placed_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
