/*
 * Gives typed access to the product_row layout, whose root is a custom ProductRow view. The root
 * holds heart and unavailable_product image views, a product image, five text views for title,
 * price, offer and stock, and a QuantityControl. Either inflate overload builds the tree and
 * passes it to bind. bind checks the ten children in field order and stores them in final fields.
 * The first one it cannot find aborts with an exception naming that ID.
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

public final class ProductRowBinding implements ViewBinding {
  /**
   * Typed as ProductRow, so getRoot returns the custom row view without callers casting.
   */
  @NonNull
  private final ProductRow rootView;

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

  /**
   * Like heart, this is an ImageView that must exist in the layout; its absence makes bind throw.
   */
  @NonNull
  public final ImageView unavailableProduct;

  /**
   * Private, so a ProductRowBinding exists only after bind has confirmed that all ten children are
   * non-null.
   */
  private ProductRowBinding(@NonNull ProductRow rootView, @NonNull ImageView heart,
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
  public static ProductRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated row has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout parameters only; false defers attaching to addView below. That
    // step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.product_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductRowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Heart is checked first and unavailable_product last. With several views missing, only the
    // earliest in this order appears in the exception.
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
      // The generic findViewById result is cast to QuantityControl. A view of another class under
      // this ID throws ClassCastException instead of breaking out.
      QuantityControl quantityControl = rootView.findViewById(id);
      if (quantityControl == null) {
        break missingId;
      }

      id = R.id.unavailable_product;
      ImageView unavailableProduct = rootView.findViewById(id);
      if (unavailableProduct == null) {
        break missingId;
      }

      // The root must be a ProductRow. Another root type throws ClassCastException here even when
      // all ten children were found.
      return new ProductRowBinding((ProductRow) rootView, heart, offerPrice, offerTag,
          outofstockMessage, outofstockProduct, productImage, productPrice, productTitle,
          quantityControl, unavailableProduct);
    }
    // For example, if heart is found but offer_price is not, id holds R.id.offer_price, and
    // getResourceName turns it into the full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
