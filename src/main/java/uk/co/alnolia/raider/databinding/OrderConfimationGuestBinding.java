/*
 * Holds typed references to the fifteen named views of the order_confimation_guest layout under
 * its LinearLayout root. The inflate overloads build the view tree and hand it to bind. bind looks
 * up each id in a fixed order and either returns a binding with every field set or throws naming
 * the first id it could not find. The fields are final, so the references never change after
 * construction.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class OrderConfimationGuestBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final Button createAnAccount;

  @NonNull
  public final TextView deliveryOrCollectionNotes;

  @NonNull
  public final TextView deliveryWindow;

  /**
   * bind requires the root to be a LinearLayout and finds this DrawerLayout by id beneath it, so
   * here it is a descendant of the root, not the root itself.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView emailAddressField;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final LinearLayout headingContainer;

  @NonNull
  public final TextView itemisedReceiptEmailedLabel;

  @NonNull
  public final TextView leaveUsYourFeedback;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView showPasswordButton;

  @NonNull
  public final Button trackOrder;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private OrderConfimationGuestBinding(@NonNull LinearLayout rootView, @NonNull ScrollView content,
      @NonNull Button createAnAccount, @NonNull TextView deliveryOrCollectionNotes,
      @NonNull TextView deliveryWindow, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView emailAddress, @NonNull TextView emailAddressField,
      @NonNull TextView emailLabel, @NonNull LinearLayout headingContainer,
      @NonNull TextView itemisedReceiptEmailedLabel, @NonNull TextView leaveUsYourFeedback,
      @NonNull EditText passwordField, @NonNull TextView passwordLabel,
      @NonNull TextView showPasswordButton, @NonNull Button trackOrder) {
    this.rootView = rootView;
    this.content = content;
    this.createAnAccount = createAnAccount;
    this.deliveryOrCollectionNotes = deliveryOrCollectionNotes;
    this.deliveryWindow = deliveryWindow;
    this.drawerLayout = drawerLayout;
    this.emailAddress = emailAddress;
    this.emailAddressField = emailAddressField;
    this.emailLabel = emailLabel;
    this.headingContainer = headingContainer;
    this.itemisedReceiptEmailedLabel = itemisedReceiptEmailedLabel;
    this.leaveUsYourFeedback = leaveUsYourFeedback;
    this.passwordField = passwordField;
    this.passwordLabel = passwordLabel;
    this.showPasswordButton = showPasswordButton;
    this.trackOrder = trackOrder;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, so attaching it shows the whole layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and the caller
   * must attach it.
   */
  @NonNull
  public static OrderConfimationGuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so that its layout parameters are resolved, but always passes false to
   * the inflater and adds the view itself when attachToParent is true. In that case parent must
   * not be null, since addView is called on it directly.
   */
  @NonNull
  public static OrderConfimationGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_confimation_guest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws only once the view is already inside
    // parent.
    return bind(root);
  }

  /**
   * Walks the ids in declaration order, and each findViewById searches rootView and its
   * descendants. If delivery_window is the first id with no view, id still holds
   * R.id.delivery_window when the block exits, and the exception names that resource.
   */
  @NonNull
  public static OrderConfimationGuestBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.content;
      ScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create_an_account;
      Button createAnAccount = rootView.findViewById(id);
      if (createAnAccount == null) {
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

      id = R.id.email_address_field;
      TextView emailAddressField = rootView.findViewById(id);
      if (emailAddressField == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = rootView.findViewById(id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.heading_container;
      LinearLayout headingContainer = rootView.findViewById(id);
      if (headingContainer == null) {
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

      id = R.id.password_field;
      EditText passwordField = rootView.findViewById(id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.password_label;
      TextView passwordLabel = rootView.findViewById(id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.show_password_button;
      TextView showPasswordButton = rootView.findViewById(id);
      if (showPasswordButton == null) {
        break missingId;
      }

      id = R.id.track_order;
      Button trackOrder = rootView.findViewById(id);
      if (trackOrder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new OrderConfimationGuestBinding((LinearLayout) rootView, content, createAnAccount,
          deliveryOrCollectionNotes, deliveryWindow, drawerLayout, emailAddress, emailAddressField,
          emailLabel, headingContainer, itemisedReceiptEmailedLabel, leaveUsYourFeedback,
          passwordField, passwordLabel, showPasswordButton, trackOrder);
    }
    // getResourceName turns the integer id back into its package:type/name form for the message.
    // This line is reached only through a break, so id is always assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
