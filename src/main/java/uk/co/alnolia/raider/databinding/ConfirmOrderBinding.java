/*
 * Holds typed references to the confirm-order screen's views, so callers reach them without
 * repeated lookups. Either inflate overload builds the confirm_order layout and passes its root to
 * bind. bind finds sixteen child views by ID in a fixed order, wraps the pay_with_google view in
 * its own GooglepayButtonBinding, and hands everything to the private constructor. Every field is
 * final and set once, so a binding describes exactly one view tree, and inflating again needs a
 * new binding.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;
import uk.co.alnolia.raider.view.CartSummaryView;

public final class ConfirmOrderBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts the passed view to LinearLayout, so a root
   * of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox acceptTerms;

  @NonNull
  public final Button addPromo;

  @NonNull
  public final CartSummaryView cartSummary;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final View deliveryBorder;

  @NonNull
  public final EditText deliveryInstructions;

  @NonNull
  public final TextView deliveryPartnerMessage;

  @NonNull
  public final RelativeLayout editDeliverySlot;

  @NonNull
  public final TextView editDeliverySlotLabel;

  @NonNull
  public final Button payWithCard;

  /**
   * A nested binding rather than a raw view. Its root is the pay_with_google view, so the Google
   * Pay button's tree is reached through this object's getRoot.
   */
  @NonNull
  public final GooglepayButtonBinding payWithGoogle;

  @NonNull
  public final TextView selectedDeliverySlot;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final LinearLayout termsAndConditionsContainer;

  @NonNull
  public final LinearLayout totalWrapper;

  @NonNull
  public final TextView tsAndCs;

  private ConfirmOrderBinding(@NonNull LinearLayout rootView, @NonNull CheckBox acceptTerms,
      @NonNull Button addPromo, @NonNull CartSummaryView cartSummary, @NonNull ScrollView content,
      @NonNull View deliveryBorder, @NonNull EditText deliveryInstructions,
      @NonNull TextView deliveryPartnerMessage, @NonNull RelativeLayout editDeliverySlot,
      @NonNull TextView editDeliverySlotLabel, @NonNull Button payWithCard,
      @NonNull GooglepayButtonBinding payWithGoogle, @NonNull TextView selectedDeliverySlot,
      @NonNull ProgressBar spinner, @NonNull LinearLayout termsAndConditionsContainer,
      @NonNull LinearLayout totalWrapper, @NonNull TextView tsAndCs) {
    this.rootView = rootView;
    this.acceptTerms = acceptTerms;
    this.addPromo = addPromo;
    this.cartSummary = cartSummary;
    this.content = content;
    this.deliveryBorder = deliveryBorder;
    this.deliveryInstructions = deliveryInstructions;
    this.deliveryPartnerMessage = deliveryPartnerMessage;
    this.editDeliverySlot = editDeliverySlot;
    this.editDeliverySlotLabel = editDeliverySlotLabel;
    this.payWithCard = payWithCard;
    this.payWithGoogle = payWithGoogle;
    this.selectedDeliverySlot = selectedDeliverySlot;
    this.spinner = spinner;
    this.termsAndConditionsContainer = termsAndConditionsContainer;
    this.totalWrapper = totalWrapper;
    this.tsAndCs = tsAndCs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached. The
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching. The parent only supplies layout params here, and
    // addView below does the attaching, so inflate returns the layout root and not the parent.
    // attachToParent true with a null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.confirm_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmOrderBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after any break it still holds the ID whose
    // lookup failed.
    int id;
    // Lookups run in order, and the first null leaves the block at once, so only the first missing
    // view is reported. For example, if accept_terms exists but add_promo does not, id holds
    // R.id.add_promo and the message names add_promo.
    missingId: {
      id = R.id.accept_terms;
      CheckBox acceptTerms = rootView.findViewById(id);
      if (acceptTerms == null) {
        break missingId;
      }

      id = R.id.add_promo;
      Button addPromo = rootView.findViewById(id);
      if (addPromo == null) {
        break missingId;
      }

      id = R.id.cart_summary;
      CartSummaryView cartSummary = rootView.findViewById(id);
      if (cartSummary == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delivery_border;
      View deliveryBorder = rootView.findViewById(id);
      if (deliveryBorder == null) {
        break missingId;
      }

      id = R.id.delivery_instructions;
      EditText deliveryInstructions = rootView.findViewById(id);
      if (deliveryInstructions == null) {
        break missingId;
      }

      id = R.id.delivery_partner_message;
      TextView deliveryPartnerMessage = rootView.findViewById(id);
      if (deliveryPartnerMessage == null) {
        break missingId;
      }

      id = R.id.edit_delivery_slot;
      RelativeLayout editDeliverySlot = rootView.findViewById(id);
      if (editDeliverySlot == null) {
        break missingId;
      }

      id = R.id.edit_delivery_slot_label;
      TextView editDeliverySlotLabel = rootView.findViewById(id);
      if (editDeliverySlotLabel == null) {
        break missingId;
      }

      id = R.id.pay_with_card;
      Button payWithCard = rootView.findViewById(id);
      if (payWithCard == null) {
        break missingId;
      }

      id = R.id.pay_with_google;
      View payWithGoogle = rootView.findViewById(id);
      if (payWithGoogle == null) {
        break missingId;
      }
      // GooglepayButtonBinding.bind casts this view to RelativeLayout. A pay_with_google view of
      // another type therefore throws ClassCastException here instead of being reported as
      // missing.
      GooglepayButtonBinding binding_payWithGoogle = GooglepayButtonBinding.bind(payWithGoogle);

      id = R.id.selected_delivery_slot;
      TextView selectedDeliverySlot = rootView.findViewById(id);
      if (selectedDeliverySlot == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_container;
      LinearLayout termsAndConditionsContainer = rootView.findViewById(id);
      if (termsAndConditionsContainer == null) {
        break missingId;
      }

      id = R.id.total_wrapper;
      LinearLayout totalWrapper = rootView.findViewById(id);
      if (totalWrapper == null) {
        break missingId;
      }

      id = R.id.ts_and_cs;
      TextView tsAndCs = rootView.findViewById(id);
      if (tsAndCs == null) {
        break missingId;
      }

      // The root cast comes after every child is found, so a missing child is reported before a
      // wrong root type.
      return new ConfirmOrderBinding((LinearLayout) rootView, acceptTerms, addPromo, cartSummary,
          content, deliveryBorder, deliveryInstructions, deliveryPartnerMessage, editDeliverySlot,
          editDeliverySlotLabel, payWithCard, binding_payWithGoogle, selectedDeliverySlot, spinner,
          termsAndConditionsContainer, totalWrapper, tsAndCs);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, which gives a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
