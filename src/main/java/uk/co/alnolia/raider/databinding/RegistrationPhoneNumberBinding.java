/*
 * Binds the phone-number step layout. bind finds the already-have-account text, next button, phone
 * field, container and scroll view under a LinearLayout root and holds them as final fields, and
 * the inflate overloads inflate the layout and then call bind. The container and scroll view use
 * the same ids, and the container the same field name, as the email binding, so code written
 * against one can be moved to the other.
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
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RegistrationPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alreadyHaveAccount;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText phoneNumberField;

  @NonNull
  public final LinearLayout regEmailContainer;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Called only from bind, after each argument has been checked for null.
   */
  private RegistrationPhoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alreadyHaveAccount, @NonNull Button next,
      @NonNull EditText phoneNumberField, @NonNull LinearLayout regEmailContainer,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.alreadyHaveAccount = alreadyHaveAccount;
    this.next = next;
    this.phoneNumberField = phoneNumberField;
    this.regEmailContainer = regEmailContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, and the parent only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.registration_phone_number, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.already_have_account;
      TextView alreadyHaveAccount = rootView.findViewById(id);
      if (alreadyHaveAccount == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the snake-case ids around it. The lookup succeeds
      // only if the layout declares exactly this spelling, otherwise bind throws the missing-view
      // exception.
      id = R.id.phoneNumberField;
      EditText phoneNumberField = rootView.findViewById(id);
      if (phoneNumberField == null) {
        break missingId;
      }

      id = R.id.reg_email_container;
      LinearLayout regEmailContainer = rootView.findViewById(id);
      if (regEmailContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all five lookups, so a root of another type gives a
      // ClassCastException rather than the missing-view message.
      return new RegistrationPhoneNumberBinding((LinearLayout) rootView, alreadyHaveAccount, next,
          phoneNumberField, regEmailContainer, scrollView);
    }
    // Names the first id, in lookup order, that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
