/*
 * Gives typed access to the product_detail layout under a LinearLayout root. The root holds a
 * ScrollView, title, price and offer text views, labels and disclaimers, a divider, an image, two
 * ConstraintLayout containers, a QuantityControl and a WebView. Both inflate overloads create the
 * tree and call bind. bind resolves nineteen child lookups in field order and takes one more field
 * from the root itself. It builds the binding only when every lookup succeeds; otherwise it throws
 * with the name of the first missing ID.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;
import uk.co.alnolia.raider.view.QuantityControl;

public final class ProductDetailBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot. The productDetailTile field refers to this same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView detailsLbl;

  /**
   * Declared as a plain View, so any view type carrying the divider ID satisfies the lookup
   * without a type cast failing.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView importantInfoDisclaimer;

  @NonNull
  public final TextView importantInfoLbl;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final TextView offerTag;

  @NonNull
  public final TextView outofstockMessage;

  @NonNull
  public final TextView outofstockProduct;

  @NonNull
  public final TextView productDescription;

  /**
   * Not found by lookup: bind assigns the root view here, so this field and getRoot return the
   * same LinearLayout instance.
   */
  @NonNull
  public final LinearLayout productDetailTile;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productPrice;

  /**
   * The ConstraintLayout type comes from the androidx library, so the layout must use that class
   * for this ID or the lookup's cast fails.
   */
  @NonNull
  public final ConstraintLayout productPriceContainer;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final QuantityControl quantityControl;

  @NonNull
  public final ConstraintLayout shortDescription;

  @NonNull
  public final TextView sponsored;

  /**
   * A WebView is required. Its absence fails bind exactly like any other missing child.
   */
  @NonNull
  public final WebView webView;

  private ProductDetailBinding(@NonNull LinearLayout rootView, @NonNull ScrollView content,
      @NonNull TextView detailsLbl, @NonNull View divider,
      @NonNull TextView importantInfoDisclaimer, @NonNull TextView importantInfoLbl,
      @NonNull TextView offerPrice, @NonNull TextView offerTag,
      @NonNull TextView outofstockMessage, @NonNull TextView outofstockProduct,
      @NonNull TextView productDescription, @NonNull LinearLayout productDetailTile,
      @NonNull ImageView productImage, @NonNull TextView productPrice,
      @NonNull ConstraintLayout productPriceContainer, @NonNull TextView productTitle,
      @NonNull QuantityControl quantityControl, @NonNull ConstraintLayout shortDescription,
      @NonNull TextView sponsored, @NonNull WebView webView) {
    this.rootView = rootView;
    this.content = content;
    this.detailsLbl = detailsLbl;
    this.divider = divider;
    this.importantInfoDisclaimer = importantInfoDisclaimer;
    this.importantInfoLbl = importantInfoLbl;
    this.offerPrice = offerPrice;
    this.offerTag = offerTag;
    this.outofstockMessage = outofstockMessage;
    this.outofstockProduct = outofstockProduct;
    this.productDescription = productDescription;
    this.productDetailTile = productDetailTile;
    this.productImage = productImage;
    this.productPrice = productPrice;
    this.productPriceContainer = productPriceContainer;
    this.productTitle = productTitle;
    this.quantityControl = quantityControl;
    this.shortDescription = shortDescription;
    this.sponsored = sponsored;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload leaves the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create layout parameters, since attaching is left to the
    // next step. Passing true with a null parent would reach addView on null.
    View root = inflater.inflate(R.layout.product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups follow field order, and each one sets id first. When one returns null, the break
    // leaves id naming that view for the message below.
    missingId: {
      id = R.id.content;
      // findViewById walks the whole tree from the root. Views nested inside this ScrollView are
      // therefore found by their own lookups further down, not through content.
      ScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.details_lbl;
      TextView detailsLbl = rootView.findViewById(id);
      if (detailsLbl == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.important_info_disclaimer;
      TextView importantInfoDisclaimer = rootView.findViewById(id);
      if (importantInfoDisclaimer == null) {
        break missingId;
      }

      id = R.id.important_info_lbl;
      TextView importantInfoLbl = rootView.findViewById(id);
      if (importantInfoLbl == null) {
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

      id = R.id.product_description;
      TextView productDescription = rootView.findViewById(id);
      if (productDescription == null) {
        break missingId;
      }

      // The root is cast directly instead of being searched for, so no missing-ID check exists for
      // this field. A root that is not a LinearLayout throws ClassCastException at this point.
      LinearLayout productDetailTile = (LinearLayout) rootView;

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

      id = R.id.product_price_container;
      ConstraintLayout productPriceContainer = rootView.findViewById(id);
      if (productPriceContainer == null) {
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

      id = R.id.shortDescription;
      // The ID here is shortDescription in camel case, unlike most other IDs in this layout. A
      // rename of it in the layout would make this lookup fail.
      ConstraintLayout shortDescription = rootView.findViewById(id);
      if (shortDescription == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = rootView.findViewById(id);
      if (sponsored == null) {
        break missingId;
      }

      id = R.id.webView;
      // findViewById returns the declared type WebView. A view with this ID of another class
      // throws ClassCastException rather than returning null.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as productDetailTile, which was
      // already cast above.
      return new ProductDetailBinding((LinearLayout) rootView, content, detailsLbl, divider,
          importantInfoDisclaimer, importantInfoLbl, offerPrice, offerTag, outofstockMessage,
          outofstockProduct, productDescription, productDetailTile, productImage, productPrice,
          productPriceContainer, productTitle, quantityControl, shortDescription, sponsored,
          webView);
    }
    // For example, if every view through product_title is present but quantity_control is not, id
    // remains R.id.quantity_control. That lookup comes after productDetailTile, which never fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
