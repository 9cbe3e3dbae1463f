/*
 * Gives typed access to the product_card layout, whose root is a custom ProductCard view. The root
 * holds seven text views for title, price, offer and stock details, a SquareImageView for the
 * image and a QuantityControl. Both inflate overloads produce the tree and pass it to bind. bind
 * looks up the nine children in field order and builds the binding only when all of them are
 * present. Otherwise it throws with the resource name of the first one it could not find.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;
import uk.co.alnolia.raider.view.ProductCard;
import uk.co.alnolia.raider.view.QuantityControl;
import uk.co.alnolia.raider.view.SquareImageView;

public final class ProductCardBinding implements ViewBinding {
  /**
   * Typed as ProductCard, so getRoot hands callers the custom card view directly, without a cast
   * on their side.
   */
  @NonNull
  private final ProductCard rootView;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final TextView offerTag;

  @NonNull
  public final TextView outofstockMessage;

  @NonNull
  public final TextView outofstockProduct;

  /**
   * Uses the custom SquareImageView type rather than a plain ImageView, so callers get that
   * class's own methods without casting.
   */
  @NonNull
  public final SquareImageView productImage;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  /**
   * QuantityControl is a custom view. The binding only holds the reference; any quantity logic
   * lives in that class.
   */
  @NonNull
  public final QuantityControl quantityControl;

  @NonNull
  public final TextView sponsored;

  private ProductCardBinding(@NonNull ProductCard rootView, @NonNull TextView offerPrice,
      @NonNull TextView offerTag, @NonNull TextView outofstockMessage,
      @NonNull TextView outofstockProduct, @NonNull SquareImageView productImage,
      @NonNull TextView productPrice, @NonNull TextView productTitle,
      @NonNull QuantityControl quantityControl, @NonNull TextView sponsored) {
    this.rootView = rootView;
    this.offerPrice = offerPrice;
    this.offerTag = offerTag;
    this.outofstockMessage = outofstockMessage;
    this.outofstockProduct = outofstockProduct;
    this.productImage = productImage;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.quantityControl = quantityControl;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public ProductCard getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters; false keeps
    // the view detached. addView below attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.product_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup overwrites id before calling findViewById, so at any break id names exactly the
    // view that came back null.
    missingId: {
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
      // findViewById returns whatever type the target variable declares. A view with this ID that
      // is not a SquareImageView raises ClassCastException rather than taking the null path.
      SquareImageView productImage = rootView.findViewById(id);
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
      // A QuantityControl placed in the layout under another ID would return null here, and the
      // exception would name quantity_control.
      QuantityControl quantityControl = rootView.findViewById(id);
      if (quantityControl == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = rootView.findViewById(id);
      if (sponsored == null) {
        break missingId;
      }

      // The root must itself be a ProductCard. A layout whose root has another type throws
      // ClassCastException on this cast even after every child was found.
      return new ProductCardBinding((ProductCard) rootView, offerPrice, offerTag,
          outofstockMessage, outofstockProduct, productImage, productPrice, productTitle,
          quantityControl, sponsored);
    }
    // For example, if every view up to product_title exists but quantity_control does not, id is
    // still R.id.quantity_control, and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
