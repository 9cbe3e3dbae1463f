/*
 * Binds the postcode_check layout, rooted at a RelativeLayout, to a button, a logo image, two
 * message text views and the postcode EditText. bind resolves the five ids in field order and
 * throws naming the first absent one, so a returned binding is complete. bind is called both from
 * this class's own inflate overloads and by PostcodeCheckContainerBinding on a nested subtree.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class PostcodeCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button checkPostcode;

  @NonNull
  public final ImageView onboardingLogo;

  @NonNull
  public final TextView onboardingMessage;

  /**
   * Bound from the id onboarding_message_1, separate from onboardingMessage; both must exist for
   * bind to succeed.
   */
  @NonNull
  public final TextView onboardingMessage1;

  /**
   * bind only locates this field and attaches no listener or input filter to it.
   */
  @NonNull
  public final EditText postcodeField;

  private PostcodeCheckBinding(@NonNull RelativeLayout rootView, @NonNull Button checkPostcode,
      @NonNull ImageView onboardingLogo, @NonNull TextView onboardingMessage,
      @NonNull TextView onboardingMessage1, @NonNull EditText postcodeField) {
    this.rootView = rootView;
    this.checkPostcode = checkPostcode;
    this.onboardingLogo = onboardingLogo;
    this.onboardingMessage = onboardingMessage;
    this.onboardingMessage1 = onboardingMessage1;
    this.postcodeField = postcodeField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostcodeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static PostcodeCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.postcode_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When PostcodeCheckContainerBinding calls this, rootView is the view found under
   * postcode_check. That view must itself be a RelativeLayout that holds all five ids.
   */
  @NonNull
  public static PostcodeCheckBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.check_postcode;
      Button checkPostcode = rootView.findViewById(id);
      if (checkPostcode == null) {
        break missingId;
      }

      id = R.id.onboarding_logo;
      ImageView onboardingLogo = rootView.findViewById(id);
      if (onboardingLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_message;
      TextView onboardingMessage = rootView.findViewById(id);
      if (onboardingMessage == null) {
        break missingId;
      }

      id = R.id.onboarding_message_1;
      TextView onboardingMessage1 = rootView.findViewById(id);
      if (onboardingMessage1 == null) {
        break missingId;
      }

      id = R.id.postcode_field;
      EditText postcodeField = rootView.findViewById(id);
      if (postcodeField == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout, after all five
      // lookups have succeeded.
      return new PostcodeCheckBinding((RelativeLayout) rootView, checkPostcode, onboardingLogo,
          onboardingMessage, onboardingMessage1, postcodeField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
