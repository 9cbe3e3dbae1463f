/*
 * Binds a password-change layout: a LinearLayout root with three EditText fields and a Button.
 * inflate produces the tree and calls bind, which finds the four children by ID in order. bind
 * throws NullPointerException naming the first one absent, and otherwise builds an instance whose
 * fields are all set and final.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText confirmNewPasswordField;

  @NonNull
  public final EditText newPasswordField;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final Button submitButton;

  private ChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText confirmNewPasswordField, @NonNull EditText newPasswordField,
      @NonNull EditText passwordField, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.confirmNewPasswordField = confirmNewPasswordField;
    this.newPasswordField = newPasswordField;
    this.passwordField = passwordField;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the root's LayoutParams; the following addView
    // attaches it when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming it. If new_password_field is missing, for
    // example, password_field and submit_button are not searched and the error names
    // new_password_field.
    missingId: {
      id = R.id.confirm_new_password_field;
      EditText confirmNewPasswordField = rootView.findViewById(id);
      if (confirmNewPasswordField == null) {
        break missingId;
      }

      id = R.id.new_password_field;
      EditText newPasswordField = rootView.findViewById(id);
      if (newPasswordField == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = rootView.findViewById(id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, or ClassCastException is thrown.
      return new ChangePasswordBinding((LinearLayout) rootView, confirmNewPasswordField,
          newPasswordField, passwordField, submitButton);
    }
    // Reached only through a break, so id is the ID of the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
