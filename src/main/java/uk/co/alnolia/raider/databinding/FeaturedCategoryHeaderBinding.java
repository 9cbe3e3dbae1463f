/*
 * Binds featured_category_header, a ConstraintLayout holding a sponsored label and a category
 * image. inflate builds the tree and passes the root to bind, which looks up the label and then
 * the image and stores both. The label reuses the feature_tile_sponsored_label ID that
 * FeatureTileBinding also looks up. This works because each lookup is confined to its own root.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class FeaturedCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView featureTileSponsoredLabel;

  @NonNull
  public final ImageView featuredCategoryImage;

  private FeaturedCategoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView featureTileSponsoredLabel, @NonNull ImageView featuredCategoryImage) {
    this.rootView = rootView;
    this.featureTileSponsoredLabel = featureTileSponsoredLabel;
    this.featuredCategoryImage = featuredCategoryImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturedCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturedCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView below attaches the root. attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.featured_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturedCategoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the label is missing, the image is not searched for, and the exception names
      // feature_tile_sponsored_label.
      id = R.id.feature_tile_sponsored_label;
      TextView featureTileSponsoredLabel = rootView.findViewById(id);
      if (featureTileSponsoredLabel == null) {
        break missingId;
      }

      id = R.id.featured_category_image;
      ImageView featuredCategoryImage = rootView.findViewById(id);
      if (featuredCategoryImage == null) {
        break missingId;
      }

      // Both children exist by this point. A root that is not a ConstraintLayout throws
      // ClassCastException on this cast.
      return new FeaturedCategoryHeaderBinding((ConstraintLayout) rootView,
          featureTileSponsoredLabel, featuredCategoryImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
