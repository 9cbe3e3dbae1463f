/*
 * Binds the phone-verification step layout and keeps its resend and next buttons, instruction and
 * generated-code texts, verification field, header, help text, container and scroll view as final
 * fields. The inflate overloads inflate the layout and then call bind. bind looks each view up by
 * id under a LinearLayout root and constructs the object only if all nine are present, otherwise
 * it throws a NullPointerException naming the first id it could not find.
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

public final class RegistrationPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonResendCode;

  @NonNull
  public final TextView codeGeneratedText;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText phoneVerificationField;

  @NonNull
  public final TextView phoneVerificationHeader;

  @NonNull
  public final TextView phoneVerificationHelp;

  @NonNull
  public final LinearLayout regPhoneVerificationContainer;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Bind passes arguments in this order. With two Button and four TextView parameters, a swap
   * between same-typed arguments would compile and silently wire the wrong views.
   */
  private RegistrationPhoneVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonResendCode, @NonNull TextView codeGeneratedText,
      @NonNull TextView instructionsText, @NonNull Button next,
      @NonNull EditText phoneVerificationField, @NonNull TextView phoneVerificationHeader,
      @NonNull TextView phoneVerificationHelp,
      @NonNull LinearLayout regPhoneVerificationContainer, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.buttonResendCode = buttonResendCode;
    this.codeGeneratedText = codeGeneratedText;
    this.instructionsText = instructionsText;
    this.next = next;
    this.phoneVerificationField = phoneVerificationField;
    this.phoneVerificationHeader = phoneVerificationHeader;
    this.phoneVerificationHelp = phoneVerificationHelp;
    this.regPhoneVerificationContainer = regPhoneVerificationContainer;
    this.scrollView = scrollView;
  }

  /**
   * Returns the LinearLayout that bind cast the incoming root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since addView is called on it directly.
   */
  @NonNull
  public static RegistrationPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so the add below is the only attach step, and it
    // runs only when asked.
    View root = inflater.inflate(R.layout.registration_phone_verification, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a missing-view exception from bind leaves the root
      // already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationPhoneVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block, and id then holds the value named in
    // the exception.
    missingId: {
      // Lookups run in this order, so when several views are missing, the resend button is checked
      // first and would be the one reported.
      id = R.id.button_resend_code;
      Button buttonResendCode = rootView.findViewById(id);
      if (buttonResendCode == null) {
        break missingId;
      }

      id = R.id.code_generated_text;
      TextView codeGeneratedText = rootView.findViewById(id);
      if (codeGeneratedText == null) {
        break missingId;
      }

      id = R.id.instructions_text;
      TextView instructionsText = rootView.findViewById(id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // This id and the next two are in camel case, unlike the rest. The layout must declare these
      // exact spellings for the lookups to succeed.
      id = R.id.phoneVerificationField;
      EditText phoneVerificationField = rootView.findViewById(id);
      if (phoneVerificationField == null) {
        break missingId;
      }

      id = R.id.phoneVerificationHeader;
      TextView phoneVerificationHeader = rootView.findViewById(id);
      if (phoneVerificationHeader == null) {
        break missingId;
      }

      id = R.id.phoneVerificationHelp;
      TextView phoneVerificationHelp = rootView.findViewById(id);
      if (phoneVerificationHelp == null) {
        break missingId;
      }

      id = R.id.reg_phone_verification_container;
      LinearLayout regPhoneVerificationContainer = rootView.findViewById(id);
      if (regPhoneVerificationContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The cast to LinearLayout throws a
      // ClassCastException if the root is of another type.
      return new RegistrationPhoneVerificationBinding((LinearLayout) rootView, buttonResendCode,
          codeGeneratedText, instructionsText, next, phoneVerificationField, phoneVerificationHeader,
          phoneVerificationHelp, regPhoneVerificationContainer, scrollView);
    }
    // Resolves the failing id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
