/*
 * Binds the order_confimation layout's ten required widgets to final fields: eight TextViews, a
 * DrawerLayout and a Button, all found under a LinearLayout root. Callers either inflate the
 * layout through the two inflate overloads or pass an existing tree to bind. bind walks the ids in
 * a fixed order, stops at the first absent one and throws with its resource name, and otherwise
 * constructs the binding. After construction the object holds no changing state.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class OrderConfimationBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout only after all ten lookups succeed. A root of
   * another type therefore fails with ClassCastException, not the missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView collectionAddress;

  @NonNull
  public final TextView collectionPointTitle;

  @NonNull
  public final TextView deliveryOrCollectionNotes;

  @NonNull
  public final TextView deliveryWindow;

  /**
   * Found by id beneath the root rather than being the root itself, unlike the onboarding
   * binding's layout field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView itemisedReceiptEmailedLabel;

  @NonNull
  public final TextView leaveUsYourFeedback;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final Button trackOrder;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private OrderConfimationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView collectionAddress, @NonNull TextView collectionPointTitle,
      @NonNull TextView deliveryOrCollectionNotes, @NonNull TextView deliveryWindow,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView emailAddress,
      @NonNull TextView itemisedReceiptEmailedLabel, @NonNull TextView leaveUsYourFeedback,
      @NonNull TextView orderNumber, @NonNull Button trackOrder) {
    this.rootView = rootView;
    this.collectionAddress = collectionAddress;
    this.collectionPointTitle = collectionPointTitle;
    this.deliveryOrCollectionNotes = deliveryOrCollectionNotes;
    this.deliveryWindow = deliveryWindow;
    this.drawerLayout = drawerLayout;
    this.emailAddress = emailAddress;
    this.itemisedReceiptEmailedLabel = itemisedReceiptEmailedLabel;
    this.leaveUsYourFeedback = leaveUsYourFeedback;
    this.orderNumber = orderNumber;
    this.trackOrder = trackOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no container layout parameters. The caller decides where to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderConfimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, and attaching is handled by the flag below. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.order_confimation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root, not parent, so the lookups cover only this tree.
    return bind(root);
  }

  @NonNull
  public static OrderConfimationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ten checks run in the order written, and id is set before each one so the break carries it
    // out. If both order_number and track_order are missing, order_number is reported, because its
    // check comes first and the search stops there.
    missingId: {
      id = R.id.collection_address;
      TextView collectionAddress = rootView.findViewById(id);
      if (collectionAddress == null) {
        break missingId;
      }

      id = R.id.collection_point_title;
      TextView collectionPointTitle = rootView.findViewById(id);
      if (collectionPointTitle == null) {
        break missingId;
      }

      id = R.id.delivery_or_collection_notes;
      TextView deliveryOrCollectionNotes = rootView.findViewById(id);
      if (deliveryOrCollectionNotes == null) {
        break missingId;
      }

      id = R.id.delivery_window;
      TextView deliveryWindow = rootView.findViewById(id);
      if (deliveryWindow == null) {
        break missingId;
      }

      // Searched like any descendant. findViewById returns the first view with this id that it
      // finds in the tree.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.email_address;
      TextView emailAddress = rootView.findViewById(id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.itemised_receipt_emailed_label;
      TextView itemisedReceiptEmailedLabel = rootView.findViewById(id);
      if (itemisedReceiptEmailedLabel == null) {
        break missingId;
      }

      id = R.id.leave_us_your_feedback;
      TextView leaveUsYourFeedback = rootView.findViewById(id);
      if (leaveUsYourFeedback == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = rootView.findViewById(id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.track_order;
      Button trackOrder = rootView.findViewById(id);
      if (trackOrder == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views, which the constructor relies
      // on.
      return new OrderConfimationBinding((LinearLayout) rootView, collectionAddress,
          collectionPointTitle, deliveryOrCollectionNotes, deliveryWindow, drawerLayout,
          emailAddress, itemisedReceiptEmailedLabel, leaveUsYourFeedback, orderNumber, trackOrder);
    }
    // getResourceName maps the stored integer back to its full name, so the exception text points
    // to the exact view, for example one ending in id/track_order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
