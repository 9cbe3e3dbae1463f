/*
 * Gives typed access to the product_row_recent layout. It exposes the same root type and the same
 * ten children as ProductRowBinding, but inflates a different layout resource. Both inflate
 * overloads create the tree and call bind. bind checks each child in field order and returns a
 * binding only when all are present. The first absent ID is reported through an exception. Code
 * that works with either row layout can therefore read identical field names from both bindings.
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
import uk.co.alnolia.raider.view.ProductRow;
import uk.co.alnolia.raider.view.QuantityControl;

public final class ProductRowRecentBinding implements ViewBinding {
  /**
   * Typed as ProductRow, so this layout's root must be the same custom row view used by
   * product_row.
   */
  @NonNull
  private final ProductRow rootView;

  /**
   * Looked up first. If the product_row_recent layout omits this ID, bind fails immediately and
   * reports heart.
   */
  @NonNull
  public final ImageView heart;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final TextView offerTag;

  @NonNull
  public final TextView outofstockMessage;

  @NonNull
  public final TextView outofstockProduct;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final QuantityControl quantityControl;

  @NonNull
  public final ImageView unavailableProduct;

  /**
   * Private, so instances are only built by bind once every child lookup has succeeded.
   */
  private ProductRowRecentBinding(@NonNull ProductRow rootView, @NonNull ImageView heart,
      @NonNull TextView offerPrice, @NonNull TextView offerTag,
      @NonNull TextView outofstockMessage, @NonNull TextView outofstockProduct,
      @NonNull ImageView productImage, @NonNull TextView productPrice,
      @NonNull TextView productTitle, @NonNull QuantityControl quantityControl,
      @NonNull ImageView unavailableProduct) {
    this.rootView = rootView;
    this.heart = heart;
    this.offerPrice = offerPrice;
    this.offerTag = offerTag;
    this.outofstockMessage = outofstockMessage;
    this.outofstockProduct = outofstockProduct;
    this.productImage = productImage;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.quantityControl = quantityControl;
    this.unavailableProduct = unavailableProduct;
  }

  @Override
  @NonNull
  public ProductRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductRowRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductRowRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This differs from ProductRowBinding only in the layout resource. Parent supplies layout
    // parameters, and attaching waits for the attachToParent check, which needs a non-null parent.
    View root = inflater.inflate(R.layout.product_row_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductRowRecentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each step assigns id before looking up the view. A break out of the block therefore always
    // leaves id set to the view that was not found.
    missingId: {
      id = R.id.heart;
      ImageView heart = rootView.findViewById(id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.offer_price;
      TextView offerPrice = rootView.findViewById(id);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.offer_tag;
      TextView offerTag = rootView.findViewById(id);
      if (offerTag == null) {
        break missingId;
      }

      id = R.id.outofstock_message;
      TextView outofstockMessage = rootView.findViewById(id);
      if (outofstockMessage == null) {
        break missingId;
      }

      id = R.id.outofstock_product;
      TextView outofstockProduct = rootView.findViewById(id);
      if (outofstockProduct == null) {
        break missingId;
      }

      id = R.id.product_image;
      // Declared as ImageView, so any ImageView subclass with this ID passes. A non-ImageView with
      // this ID throws ClassCastException.
      ImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.quantity_control;
      QuantityControl quantityControl = rootView.findViewById(id);
      if (quantityControl == null) {
        break missingId;
      }

      id = R.id.unavailable_product;
      ImageView unavailableProduct = rootView.findViewById(id);
      if (unavailableProduct == null) {
        break missingId;
      }

      // The cast requires the product_row_recent root to be a ProductRow. Another root type fails
      // here after the child checks have passed.
      return new ProductRowRecentBinding((ProductRow) rootView, heart, offerPrice, offerTag,
          outofstockMessage, outofstockProduct, productImage, productPrice, productTitle,
          quantityControl, unavailableProduct);
    }
    // For example, if only unavailable_product is missing, id equals R.id.unavailable_product, and
    // the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
