/*
 * Binds the aisle_order_item layout, whose root is an AisleOrderItem view. It exposes the title
 * text view and the LinearLayout holding the aisle's products. inflate builds the tree, optionally
 * attaches it, then calls bind. bind finds both children by ID and throws, naming the resource, if
 * either is missing.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;
import uk.co.alnolia.raider.view.AisleOrderItem;

public final class AisleOrderItemBinding implements ViewBinding {
  @NonNull
  private final AisleOrderItem rootView;

  @NonNull
  public final LinearLayout aisleProductsList;

  @NonNull
  public final TextView aisleTitle;

  private AisleOrderItemBinding(@NonNull AisleOrderItem rootView,
      @NonNull LinearLayout aisleProductsList, @NonNull TextView aisleTitle) {
    this.rootView = rootView;
    this.aisleProductsList = aisleProductsList;
    this.aisleTitle = aisleTitle;
  }

  @Override
  @NonNull
  public AisleOrderItem getRoot() {
    return rootView;
  }

  @NonNull
  public static AisleOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AisleOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view; a given parent still shapes the layout
    // params, and attaching is left to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.aisle_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AisleOrderItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it holding the first ID that was not found.
    int id;
    missingId: {
      id = R.id.aisle_products_list;
      LinearLayout aisleProductsList = rootView.findViewById(id);
      if (aisleProductsList == null) {
        break missingId;
      }

      id = R.id.aisle_title;
      TextView aisleTitle = rootView.findViewById(id);
      if (aisleTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be an AisleOrderItem; any other root type
      // throws ClassCastException here.
      return new AisleOrderItemBinding((AisleOrderItem) rootView, aisleProductsList, aisleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
