/*
 * Wraps the login layout: a LinearLayout root holding e-mail and password EditTexts, a log-in
 * Button, a forgot-password TextView, a create-an-account LinearLayout and a ScrollView. bind
 * resolves all six by ID in declaration order and throws naming the first one that is absent, so
 * every public field is non-null. The binding keeps nothing beyond these final references.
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

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout. The generic findViewById casts on assignment, so a view of another type
   * under this ID raises ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout createAnAccount;

  @NonNull
  public final EditText emailAddressField;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final Button logIn;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final ScrollView scrollView;

  private LoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout createAnAccount,
      @NonNull EditText emailAddressField, @NonNull TextView forgotPassword, @NonNull Button logIn,
      @NonNull EditText passwordField, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.createAnAccount = createAnAccount;
    this.emailAddressField = emailAddressField;
    this.forgotPassword = forgotPassword;
    this.logIn = logIn;
    this.passwordField = passwordField;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // For example, if password_field is absent the first four lookups pass, id becomes
    // R.id.password_field, scroll_view is never searched, and the exception names password_field.
    missingId: {
      id = R.id.create_an_account;
      LinearLayout createAnAccount = rootView.findViewById(R.id.create_an_account);
      if (createAnAccount == null) {
        break missingId;
      }

      id = R.id.email_address_field;
      EditText emailAddressField = rootView.findViewById(R.id.email_address_field);
      if (emailAddressField == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = rootView.findViewById(R.id.forgot_password);
      if (forgotPassword == null) {
        break missingId;
      }

      // R.id.log_in is also used by MenuHeaderBinding, as a LinearLayout. In this layout it must
      // be a Button or the assignment throws ClassCastException.
      id = R.id.log_in;
      Button logIn = rootView.findViewById(R.id.log_in);
      if (logIn == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = rootView.findViewById(R.id.password_field);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      // Every child is confirmed non-null here, so only the root cast can still fail.
      return new LoginBinding((LinearLayout) rootView, createAnAccount, emailAddressField,
          forgotPassword, logIn, passwordField, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
