/*
 * Keeps the ConstraintLayout root of an inflated layout and no child views. inflate creates the
 * tree and calls bind, which refuses a null root and casts the rest before storing it for getRoot.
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

public final class BraintreeThreedsecureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private BraintreeThreedsecureBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BraintreeThreedsecureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BraintreeThreedsecureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for LayoutParams. The explicit
    // addView then attaches the root when attachToParent is set, which requires a non-null parent.
    View root = inflater.inflate(R.layout.braintree_threedsecure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BraintreeThreedsecureBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the ID lookups other bindings do, since this
    // layout binds no children.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout fails this cast with ClassCastException.
    return new BraintreeThreedsecureBinding((ConstraintLayout) rootView);
  }
}
