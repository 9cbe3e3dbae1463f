/*
 * Inflates or wraps the guest_registration_confirmation layout and exposes its LinearLayout root
 * plus seven required child views as public final fields. Both inflate overloads end in bind. bind
 * finds each child by ID in a fixed order and only then calls the private constructor, so an
 * existing instance never holds a null view. Callers either inflate new views or bind a tree they
 * already have, and the references never change afterwards.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class GuestRegistrationConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView deliveryOrCollectionNotes;

  @NonNull
  public final TextView deliveryWindow;

  /**
   * Found by ID below the LinearLayout root rather than being the root, so the drawer sits inside
   * this layout's tree.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView itemisedReceiptEmailedLabel;

  @NonNull
  public final Button trackOrder;

  private GuestRegistrationConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView content, @NonNull TextView deliveryOrCollectionNotes,
      @NonNull TextView deliveryWindow, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView emailAddress, @NonNull TextView itemisedReceiptEmailedLabel,
      @NonNull Button trackOrder) {
    this.rootView = rootView;
    this.content = content;
    this.deliveryOrCollectionNotes = deliveryOrCollectionNotes;
    this.deliveryWindow = deliveryWindow;
    this.drawerLayout = drawerLayout;
    this.emailAddress = emailAddress;
    this.itemisedReceiptEmailedLabel = itemisedReceiptEmailedLabel;
    this.trackOrder = trackOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestRegistrationConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent LayoutParams and stays detached until the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestRegistrationConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams apply to the root, and attaching is done by
    // hand below. With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.guest_registration_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestRegistrationConfirmationBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw, with id still set to the
    // ID that failed. For example, if delivery_window is absent the first two lookups pass, id is
    // R.id.delivery_window, and later views are not searched.
    missingId: {
      id = R.id.content;
      ScrollView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.delivery_or_collection_notes;
      TextView deliveryOrCollectionNotes = rootView.findViewById(R.id.delivery_or_collection_notes);
      if (deliveryOrCollectionNotes == null) {
        break missingId;
      }

      id = R.id.delivery_window;
      TextView deliveryWindow = rootView.findViewById(R.id.delivery_window);
      if (deliveryWindow == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.email_address;
      TextView emailAddress = rootView.findViewById(R.id.email_address);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.itemised_receipt_emailed_label;
      TextView itemisedReceiptEmailedLabel = rootView.findViewById(R.id.itemised_receipt_emailed_label);
      if (itemisedReceiptEmailedLabel == null) {
        break missingId;
      }

      id = R.id.track_order;
      Button trackOrder = rootView.findViewById(R.id.track_order);
      if (trackOrder == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when every child was
      // found.
      return new GuestRegistrationConfirmationBinding((LinearLayout) rootView, content,
          deliveryOrCollectionNotes, deliveryWindow, drawerLayout, emailAddress,
          itemisedReceiptEmailedLabel, trackOrder);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
