/*
 * Binds the outofstock_image layout to one TextView found under outofstock_product. The layout's
 * RelativeLayout root is also exposed as outofstockImage. bind throws naming that id if the text
 * view is absent.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class OutofstockImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root: bind assigns the cast rootView to it rather than looking it up.
   */
  @NonNull
  public final RelativeLayout outofstockImage;

  @NonNull
  public final TextView outofstockProduct;

  private OutofstockImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout outofstockImage, @NonNull TextView outofstockProduct) {
    this.rootView = rootView;
    this.outofstockImage = outofstockImage;
    this.outofstockProduct = outofstockProduct;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutofstockImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutofstockImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.outofstock_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup can fail, so a thrown NullPointerException always names outofstock_product.
   */
  @NonNull
  public static OutofstockImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException even when the text view exists.
      RelativeLayout outofstockImage = (RelativeLayout) rootView;
      id = R.id.outofstock_product;
      TextView outofstockProduct = rootView.findViewById(id);
      if (outofstockProduct == null) {
        break missingId;
      }

      return new OutofstockImageBinding((RelativeLayout) rootView, outofstockImage,
          outofstockProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
