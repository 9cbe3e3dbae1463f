/*
 * Binds the onboarding layout, whose root is a ConstraintLayout, to typed fields for back and next
 * buttons, a logo, a ViewPager, a TabLayout and a plain View. As with the other bindings, the
 * inflate methods hand the new tree to bind, which builds the object once and throws if a required
 * id is absent. One field is not looked up at all: bind sets onboardingLayout to the root itself,
 * so onboardingLayout and getRoot() return the same instance.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import uk.co.alnolia.raider.R;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final Button next;

  /**
   * Not a separate child. bind assigns it the root view, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout onboardingLayout;

  @NonNull
  public final ImageView onboardingLogo;

  @NonNull
  public final ViewPager onboardingScreens;

  @NonNull
  public final TabLayout pageIndicator;

  /**
   * Typed only as View, so callers must cast it before using any subclass-specific methods.
   */
  @NonNull
  public final View view;

  private OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button back,
      @NonNull Button next, @NonNull ConstraintLayout onboardingLayout,
      @NonNull ImageView onboardingLogo, @NonNull ViewPager onboardingScreens,
      @NonNull TabLayout pageIndicator, @NonNull View view) {
    this.rootView = rootView;
    this.back = back;
    this.next = next;
    this.onboardingLayout = onboardingLayout;
    this.onboardingLogo = onboardingLogo;
    this.onboardingScreens = onboardingScreens;
    this.pageIndicator = pageIndicator;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent while attachment is deferred. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // back is checked before next, so a tree missing both reports back.
    missingId: {
      id = R.id.back;
      Button back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // There is no lookup and no break here, so a non-ConstraintLayout root throws
      // ClassCastException at this cast, before the logo, pager, indicator and view checks run. id
      // still holds the next button's id, but the catch path cannot see it because the cast either
      // succeeds or throws.
      ConstraintLayout onboardingLayout = (ConstraintLayout) rootView;

      id = R.id.onboarding_logo;
      ImageView onboardingLogo = rootView.findViewById(id);
      if (onboardingLogo == null) {
        break missingId;
      }

      id = R.id.onboardingScreens;
      ViewPager onboardingScreens = rootView.findViewById(id);
      if (onboardingScreens == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      TabLayout pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when every looked-up view is non-null. Both rootView and onboardingLayout
      // receive the same root.
      return new OnboardingBinding((ConstraintLayout) rootView, back, next, onboardingLayout,
          onboardingLogo, onboardingScreens, pageIndicator, view);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
