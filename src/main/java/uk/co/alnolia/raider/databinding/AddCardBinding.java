/*
 * Binds the add_card layout's ten views: three TextViews, an ImageView, four EditTexts, a CheckBox
 * and a LinearLayout, all under a LinearLayout root. Either inflate overload builds the tree and
 * calls bind. bind searches the ten ids in order and stops at the first that is missing, throwing
 * NullPointerException with its resource name. Only when all ten resolve does it call the private
 * constructor, which stores each reference once in a final field.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AddCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billingAddressCustomer;

  @NonNull
  public final TextView billingAddressDetails;

  @NonNull
  public final TextView billingLabel;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final EditText cardNumber;

  @NonNull
  public final EditText cvvCode;

  @NonNull
  public final EditText expiryMonth;

  @NonNull
  public final EditText expiryYear;

  @NonNull
  public final CheckBox sameAsDeliveryAddress;

  @NonNull
  public final LinearLayout scanCard;

  /**
   * Parameters follow the same order as the lookups in bind. Adding a view means extending the
   * fields, these parameters and the constructor call together.
   */
  private AddCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billingAddressCustomer, @NonNull TextView billingAddressDetails,
      @NonNull TextView billingLabel, @NonNull ImageView cardIcon, @NonNull EditText cardNumber,
      @NonNull EditText cvvCode, @NonNull EditText expiryMonth, @NonNull EditText expiryYear,
      @NonNull CheckBox sameAsDeliveryAddress, @NonNull LinearLayout scanCard) {
    this.rootView = rootView;
    this.billingAddressCustomer = billingAddressCustomer;
    this.billingAddressDetails = billingAddressDetails;
    this.billingLabel = billingLabel;
    this.cardIcon = cardIcon;
    this.cardNumber = cardNumber;
    this.cvvCode = cvvCode;
    this.expiryMonth = expiryMonth;
    this.expiryYear = expiryYear;
    this.sameAsDeliveryAddress = sameAsDeliveryAddress;
    this.scanCard = scanCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the layout's root as the inflated result. addView attaches it only on
    // request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardBinding bind(@NonNull View rootView) {
    int id;
    // Ten sequential searches, each guarded by a break. Suppose card_number is missing: id holds
    // R.id.card_number when the break runs, so the later ids, cvv_code through scan_card, are
    // never searched and card_number is named in the message.
    missingId: {
      id = R.id.billingAddressCustomer;
      TextView billingAddressCustomer = rootView.findViewById(id);
      if (billingAddressCustomer == null) {
        break missingId;
      }

      id = R.id.billingAddressDetails;
      TextView billingAddressDetails = rootView.findViewById(id);
      if (billingAddressDetails == null) {
        break missingId;
      }

      id = R.id.billing_label;
      TextView billingLabel = rootView.findViewById(id);
      if (billingLabel == null) {
        break missingId;
      }

      id = R.id.card_icon;
      ImageView cardIcon = rootView.findViewById(id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_number;
      EditText cardNumber = rootView.findViewById(id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.cvv_code;
      EditText cvvCode = rootView.findViewById(id);
      if (cvvCode == null) {
        break missingId;
      }

      id = R.id.expiry_month;
      EditText expiryMonth = rootView.findViewById(id);
      if (expiryMonth == null) {
        break missingId;
      }

      id = R.id.expiry_year;
      EditText expiryYear = rootView.findViewById(id);
      if (expiryYear == null) {
        break missingId;
      }

      // The CheckBox is found like the other views. Its checked state is not read here.
      id = R.id.sameAsDeliveryAddress;
      CheckBox sameAsDeliveryAddress = rootView.findViewById(id);
      if (sameAsDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.scan_card;
      LinearLayout scanCard = rootView.findViewById(id);
      if (scanCard == null) {
        break missingId;
      }

      // All ten views were found. The root must still be a LinearLayout or the cast throws
      // ClassCastException.
      return new AddCardBinding((LinearLayout) rootView, billingAddressCustomer,
          billingAddressDetails, billingLabel, cardIcon, cardNumber, cvvCode, expiryMonth,
          expiryYear, sameAsDeliveryAddress, scanCard);
    }
    // Only reached through a break. At that point id names the first view in lookup order whose
    // search returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
