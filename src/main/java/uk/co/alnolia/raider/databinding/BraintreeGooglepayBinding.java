/*
 * Holds the root of an inflated layout whose only bound view is its ConstraintLayout root. inflate
 * builds the tree and passes it to bind, which rejects null, casts the root and stores it for
 * getRoot.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class BraintreeGooglepayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BraintreeGooglepayBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BraintreeGooglepayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BraintreeGooglepayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's LayoutParams but not attached. addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.braintree_googlepay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BraintreeGooglepayBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, a null root is the only failure this method checks, reported
    // as NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a ConstraintLayout.
    return new BraintreeGooglepayBinding((ConstraintLayout) rootView);
  }
}
