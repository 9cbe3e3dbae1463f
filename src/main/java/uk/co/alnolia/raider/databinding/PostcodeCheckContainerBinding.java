/*
 * Binds the postcode_check_container layout's FrameLayout root to four nested sections, each
 * wrapped in its own binding rather than a raw view. bind finds each section's root by id and
 * passes it to that section's bind, so one call validates the whole tree. A missing view at any
 * depth surfaces as a NullPointerException.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class PostcodeCheckContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A sub-binding whose fields all refer to views inside the postcode_check section, not to views
   * directly under this root.
   */
  @NonNull
  public final PostcodeCheckBinding postcodeCheck;

  @NonNull
  public final PostcodeInAreaBinding postcodeInArea;

  @NonNull
  public final PostcodeNotInAreaBinding postcodeNotInArea;

  @NonNull
  public final ThanksForInterestBinding thanksForInterest;

  private PostcodeCheckContainerBinding(@NonNull FrameLayout rootView,
      @NonNull PostcodeCheckBinding postcodeCheck, @NonNull PostcodeInAreaBinding postcodeInArea,
      @NonNull PostcodeNotInAreaBinding postcodeNotInArea,
      @NonNull ThanksForInterestBinding thanksForInterest) {
    this.rootView = rootView;
    this.postcodeCheck = postcodeCheck;
    this.postcodeInArea = postcodeInArea;
    this.postcodeNotInArea = postcodeNotInArea;
    this.thanksForInterest = thanksForInterest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostcodeCheckContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostcodeCheckContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.postcode_check_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sections are handled in order: postcode_check, postcode_in_area, postcode_not_in_area,
   * thanks_for_interest. Suppose postcode_check is present but postcode_field inside it is
   * missing. Then PostcodeCheckBinding.bind throws naming postcode_field, and this method's own
   * missing-id branch is never reached.
   */
  @NonNull
  public static PostcodeCheckContainerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.postcode_check;
      // Found as a plain View, because only the nested bind needs its concrete type.
      View postcodeCheck = rootView.findViewById(id);
      if (postcodeCheck == null) {
        break missingId;
      }
      // Runs before the next id is looked up, so a fault inside this section is reported ahead of
      // a missing later section.
      PostcodeCheckBinding binding_postcodeCheck = PostcodeCheckBinding.bind(postcodeCheck);

      id = R.id.postcode_in_area;
      View postcodeInArea = rootView.findViewById(id);
      if (postcodeInArea == null) {
        break missingId;
      }
      PostcodeInAreaBinding binding_postcodeInArea = PostcodeInAreaBinding.bind(postcodeInArea);

      id = R.id.postcode_not_in_area;
      View postcodeNotInArea = rootView.findViewById(id);
      if (postcodeNotInArea == null) {
        break missingId;
      }
      PostcodeNotInAreaBinding binding_postcodeNotInArea = PostcodeNotInAreaBinding.bind(postcodeNotInArea);

      id = R.id.thanks_for_interest;
      View thanksForInterest = rootView.findViewById(id);
      if (thanksForInterest == null) {
        break missingId;
      }
      ThanksForInterestBinding binding_thanksForInterest = ThanksForInterestBinding.bind(thanksForInterest);

      // Requires a FrameLayout root; another root type throws ClassCastException here, after all
      // four nested binds have succeeded.
      return new PostcodeCheckContainerBinding((FrameLayout) rootView, binding_postcodeCheck,
          binding_postcodeInArea, binding_postcodeNotInArea, binding_thanksForInterest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
