/*
 * Binds the onboarding_screen_1 layout's image and two text views to fields on an object that does
 * not change after construction, rooted at a ConstraintLayout. inflate loads the layout and passes
 * it to bind, which resolves the three ids in order and throws, naming the first absent id, if any
 * is missing. The ids it uses (onboarding_image, onboarding_message, onboarding_message_1) are the
 * same ones the other two screen bindings look up.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class OnboardingScreen1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final TextView onboardingMessage;

  @NonNull
  public final TextView onboardingMessage1;

  private OnboardingScreen1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView onboardingImage, @NonNull TextView onboardingMessage,
      @NonNull TextView onboardingMessage1) {
    this.rootView = rootView;
    this.onboardingImage = onboardingImage;
    this.onboardingMessage = onboardingMessage;
    this.onboardingMessage1 = onboardingMessage1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingScreen1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingScreen1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters. Attaching, when requested, is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.onboarding_screen_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingScreen1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order is image, then message, then message_1. If both text views are absent, the reported id
    // is onboarding_message.
    missingId: {
      id = R.id.onboarding_image;
      ImageView onboardingImage = rootView.findViewById(id);
      if (onboardingImage == null) {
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

      // Because only these three ids are checked, this also succeeds on any
      // ConstraintLayout-rooted tree that contains them, including the other onboarding screens.
      return new OnboardingScreen1Binding((ConstraintLayout) rootView, onboardingImage,
          onboardingMessage, onboardingMessage1);
    }
    // The full resource name makes the NullPointerException message identify which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
