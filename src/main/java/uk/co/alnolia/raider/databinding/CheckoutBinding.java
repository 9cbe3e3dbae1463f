/*
 * Binds the checkout layout, a LinearLayout root, to eighteen typed child views covering the
 * address, payment method, phone and pick-up areas plus a content container and a spinner. inflate
 * creates the view tree and calls bind, which searches the eighteen IDs one after another under
 * the root. The first one not found produces a NullPointerException carrying its resource name.
 * When all are found, the private constructor stores each in a final field, so an instance never
 * holds a null view.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class CheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The address and payment sections are each held as a TextView together with a LinearLayout
   * card, for both the add and change variants, so callers can reach the container as well as the
   * text.
   */
  @NonNull
  public final TextView addAddress;

  @NonNull
  public final LinearLayout addAddressCard;

  @NonNull
  public final TextView addPaymentMethod;

  @NonNull
  public final LinearLayout addPaymentMethodCard;

  @NonNull
  public final TextView changeAddress;

  @NonNull
  public final LinearLayout changeAddressCard;

  @NonNull
  public final TextView changePaymentMethod;

  @NonNull
  public final LinearLayout changePaymentMethodCard;

  @NonNull
  public final LinearLayout changePaymentMethodCardNectar;

  /**
   * Typed as RelativeLayout in this layout, although the browse binding maps an ID of the same
   * name to a RecyclerView. Each bind searches only under its own root.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView deliveryAddressTitle;

  @NonNull
  public final TextView phone;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final LinearLayout pickUpMessageContainer;

  @NonNull
  public final TextView selectedAddress;

  @NonNull
  public final TextView selectedPaymentMethod;

  @NonNull
  public final ImageView selectedPaymentMethodIcon;

  /**
   * A separate view from the browse binding's spinner; the shared ID is resolved only within this
   * root.
   */
  @NonNull
  public final ProgressBar spinner;

  private CheckoutBinding(@NonNull LinearLayout rootView, @NonNull TextView addAddress,
      @NonNull LinearLayout addAddressCard, @NonNull TextView addPaymentMethod,
      @NonNull LinearLayout addPaymentMethodCard, @NonNull TextView changeAddress,
      @NonNull LinearLayout changeAddressCard, @NonNull TextView changePaymentMethod,
      @NonNull LinearLayout changePaymentMethodCard,
      @NonNull LinearLayout changePaymentMethodCardNectar, @NonNull RelativeLayout content,
      @NonNull TextView deliveryAddressTitle, @NonNull TextView phone,
      @NonNull LinearLayout phoneContainer, @NonNull LinearLayout pickUpMessageContainer,
      @NonNull TextView selectedAddress, @NonNull TextView selectedPaymentMethod,
      @NonNull ImageView selectedPaymentMethodIcon, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.addAddress = addAddress;
    this.addAddressCard = addAddressCard;
    this.addPaymentMethod = addPaymentMethod;
    this.addPaymentMethodCard = addPaymentMethodCard;
    this.changeAddress = changeAddress;
    this.changeAddressCard = changeAddressCard;
    this.changePaymentMethod = changePaymentMethod;
    this.changePaymentMethodCard = changePaymentMethodCard;
    this.changePaymentMethodCardNectar = changePaymentMethodCardNectar;
    this.content = content;
    this.deliveryAddressTitle = deliveryAddressTitle;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.pickUpMessageContainer = pickUpMessageContainer;
    this.selectedAddress = selectedAddress;
    this.selectedPaymentMethod = selectedPaymentMethod;
    this.selectedPaymentMethodIcon = selectedPaymentMethodIcon;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent's LayoutParams but stays detached. It is attached below only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutBinding bind(@NonNull View rootView) {
    int id;
    // The block is exited at the first null result, leaving id on that lookup. For example, if
    // phone_container is missing, the twelve lookups before it succeed, id is left as
    // phone_container, and the five after it never run.
    missingId: {
      id = R.id.add_address;
      // findViewById searches this view and its descendants. Its generic result is checked against
      // the declared type on assignment, so a view of the wrong class under a known ID throws
      // ClassCastException instead of taking the missing-ID path.
      TextView addAddress = rootView.findViewById(id);
      if (addAddress == null) {
        break missingId;
      }

      id = R.id.add_address_card;
      LinearLayout addAddressCard = rootView.findViewById(id);
      if (addAddressCard == null) {
        break missingId;
      }

      id = R.id.add_payment_method;
      TextView addPaymentMethod = rootView.findViewById(id);
      if (addPaymentMethod == null) {
        break missingId;
      }

      id = R.id.add_payment_method_card;
      LinearLayout addPaymentMethodCard = rootView.findViewById(id);
      if (addPaymentMethodCard == null) {
        break missingId;
      }

      id = R.id.change_address;
      TextView changeAddress = rootView.findViewById(id);
      if (changeAddress == null) {
        break missingId;
      }

      id = R.id.change_address_card;
      LinearLayout changeAddressCard = rootView.findViewById(id);
      if (changeAddressCard == null) {
        break missingId;
      }

      id = R.id.change_payment_method;
      TextView changePaymentMethod = rootView.findViewById(id);
      if (changePaymentMethod == null) {
        break missingId;
      }

      id = R.id.change_payment_method_card;
      LinearLayout changePaymentMethodCard = rootView.findViewById(id);
      if (changePaymentMethodCard == null) {
        break missingId;
      }

      // Looked up separately from change_payment_method_card, so both cards must be present for
      // bind to succeed.
      id = R.id.change_payment_method_card_nectar;
      LinearLayout changePaymentMethodCardNectar = rootView.findViewById(id);
      if (changePaymentMethodCardNectar == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delivery_address_title;
      TextView deliveryAddressTitle = rootView.findViewById(id);
      if (deliveryAddressTitle == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_container;
      LinearLayout phoneContainer = rootView.findViewById(id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.pick_up_message_container;
      LinearLayout pickUpMessageContainer = rootView.findViewById(id);
      if (pickUpMessageContainer == null) {
        break missingId;
      }

      id = R.id.selected_address;
      TextView selectedAddress = rootView.findViewById(id);
      if (selectedAddress == null) {
        break missingId;
      }

      id = R.id.selected_payment_method;
      TextView selectedPaymentMethod = rootView.findViewById(id);
      if (selectedPaymentMethod == null) {
        break missingId;
      }

      id = R.id.selected_payment_method_icon;
      ImageView selectedPaymentMethodIcon = rootView.findViewById(id);
      if (selectedPaymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // Runs only after all eighteen lookups returned views. The root itself must be a
      // LinearLayout or the cast throws ClassCastException.
      return new CheckoutBinding((LinearLayout) rootView, addAddress, addAddressCard,
          addPaymentMethod, addPaymentMethodCard, changeAddress, changeAddressCard,
          changePaymentMethod, changePaymentMethodCard, changePaymentMethodCardNectar, content,
          deliveryAddressTitle, phone, phoneContainer, pickUpMessageContainer, selectedAddress,
          selectedPaymentMethod, selectedPaymentMethodIcon, spinner);
    }
    // Converts the ID left in id to its resource name so the exception identifies which required
    // view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
