/*
 * Binds the feature_tile layout, whose root is itself the card, to typed references for its
 * container, image, sponsored label and title. inflate builds the tree and bind fills the fields.
 * Unlike the other fields, featureTile is not looked up: it is the root view cast to CardView. As
 * a result, rootView and featureTile always refer to the same object.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class FeatureTileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Public alias of the private rootView. It gives the same CardView that getRoot returns.
   */
  @NonNull
  public final CardView featureTile;

  @NonNull
  public final ConstraintLayout featureTileContainer;

  @NonNull
  public final ImageView featureTileImage;

  @NonNull
  public final TextView featureTileSponsoredLabel;

  @NonNull
  public final TextView featureTileTitle;

  private FeatureTileBinding(@NonNull CardView rootView, @NonNull CardView featureTile,
      @NonNull ConstraintLayout featureTileContainer, @NonNull ImageView featureTileImage,
      @NonNull TextView featureTileSponsoredLabel, @NonNull TextView featureTileTitle) {
    this.rootView = rootView;
    this.featureTile = featureTile;
    this.featureTileContainer = featureTileContainer;
    this.featureTileImage = featureTileImage;
    this.featureTileSponsoredLabel = featureTileSponsoredLabel;
    this.featureTileTitle = featureTileTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and attachment happens through addView below. That
    // addView call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.feature_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No null check is needed because the card is the root. A root that is not a CardView throws
      // ClassCastException here, before any child lookup.
      CardView featureTile = (CardView) rootView;

      // Lookups stop at the first absent view. For example, if feature_tile_image is missing, the
      // block exits with id set to R.id.feature_tile_image, and the label and title are never
      // searched for.
      id = R.id.feature_tile_container;
      ConstraintLayout featureTileContainer = rootView.findViewById(id);
      if (featureTileContainer == null) {
        break missingId;
      }

      id = R.id.feature_tile_image;
      ImageView featureTileImage = rootView.findViewById(id);
      if (featureTileImage == null) {
        break missingId;
      }

      id = R.id.feature_tile_sponsored_label;
      TextView featureTileSponsoredLabel = rootView.findViewById(id);
      if (featureTileSponsoredLabel == null) {
        break missingId;
      }

      id = R.id.feature_tile_title;
      TextView featureTileTitle = rootView.findViewById(id);
      if (featureTileTitle == null) {
        break missingId;
      }

      return new FeatureTileBinding((CardView) rootView, featureTile, featureTileContainer,
          featureTileImage, featureTileSponsoredLabel, featureTileTitle);
    }
    // Reached only through a break. The message carries the full resource name of the first child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
