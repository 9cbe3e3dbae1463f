/*
 * Binds the order_item_summary_row layout, whose root is the app's OrderItemSummaryRow view, to
 * five typed child views: two images and three text views. inflate builds the tree and passes it
 * to bind. bind resolves each id in turn and returns a binding only if all five are present;
 * otherwise it throws with the name of the first missing id.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;
import uk.co.alnolia.raider.view.OrderItemSummaryRow;

public final class OrderItemSummaryRowBinding implements ViewBinding {
  /**
   * Typed as OrderItemSummaryRow, so getRoot gives callers that class directly without a cast.
   */
  @NonNull
  private final OrderItemSummaryRow rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productQuantity;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final ImageView unavailableProduct;

  private OrderItemSummaryRowBinding(@NonNull OrderItemSummaryRow rootView,
      @NonNull ImageView productImage, @NonNull TextView productPrice,
      @NonNull TextView productQuantity, @NonNull TextView productTitle,
      @NonNull ImageView unavailableProduct) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productPrice = productPrice;
    this.productQuantity = productQuantity;
    this.productTitle = productTitle;
    this.unavailableProduct = unavailableProduct;
  }

  @Override
  @NonNull
  public OrderItemSummaryRow getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderItemSummaryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. The view
   * is added before bind runs, so a failed lookup leaves it attached.
   */
  @NonNull
  public static OrderItemSummaryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_item_summary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is product_image, product_price, product_quantity, product_title,
   * unavailable_product. If only unavailable_product is absent, the first four succeed and the
   * exception names unavailable_product.
   */
  @NonNull
  public static OrderItemSummaryRowBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.product_image;
      ImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_quantity;
      TextView productQuantity = rootView.findViewById(id);
      if (productQuantity == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.unavailable_product;
      ImageView unavailableProduct = rootView.findViewById(id);
      if (unavailableProduct == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not an OrderItemSummaryRow, even when
      // all five children were found.
      return new OrderItemSummaryRowBinding((OrderItemSummaryRow) rootView, productImage,
          productPrice, productQuantity, productTitle, unavailableProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
