/*
 * Binds the password-step layout, and both inflate overloads end in bind. bind finds the
 * create-account button, header and help texts, password field, show-password text and terms text
 * under the root, and stores them in final fields. The header and help lookups use the same ids as
 * the email binding. Each binding searches only within its own root, so the two bindings do not
 * see each other's views.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RegistrationPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final TextView emailHeader;

  @NonNull
  public final TextView emailHelp;

  @NonNull
  public final EditText passwordField;

  /**
   * Typed as TextView rather than Button because bind looks it up as a TextView, so any TextView
   * subclass with this id satisfies it.
   */
  @NonNull
  public final TextView showPasswordButton;

  @NonNull
  public final TextView tsAndCs;

  /**
   * Four of the parameters are TextView, so their order must match the call in bind exactly,
   * because a swap still compiles.
   */
  private RegistrationPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button createAccountButton, @NonNull TextView emailHeader,
      @NonNull TextView emailHelp, @NonNull EditText passwordField,
      @NonNull TextView showPasswordButton, @NonNull TextView tsAndCs) {
    this.rootView = rootView;
    this.createAccountButton = createAccountButton;
    this.emailHeader = emailHeader;
    this.emailHelp = emailHelp;
    this.passwordField = passwordField;
    this.showPasswordButton = showPasswordButton;
    this.tsAndCs = tsAndCs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null for the addView below.
   */
  @NonNull
  public static RegistrationPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done by hand afterwards. The parent only supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.registration_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labelled block with id still set to that lookup's value,
    // which the code after the block names in the exception.
    missingId: {
      id = R.id.create_account_button;
      Button createAccountButton = rootView.findViewById(id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.email_header;
      TextView emailHeader = rootView.findViewById(id);
      if (emailHeader == null) {
        break missingId;
      }

      id = R.id.email_help;
      TextView emailHelp = rootView.findViewById(id);
      if (emailHelp == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = rootView.findViewById(id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.show_password_button;
      TextView showPasswordButton = rootView.findViewById(id);
      if (showPasswordButton == null) {
        break missingId;
      }

      id = R.id.ts_and_cs;
      TextView tsAndCs = rootView.findViewById(id);
      if (tsAndCs == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast fails with a ClassCastException if
      // the root is not a LinearLayout.
      return new RegistrationPasswordBinding((LinearLayout) rootView, createAccountButton,
          emailHeader, emailHelp, passwordField, showPasswordButton, tsAndCs);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
