/*
 * Wraps the basket_toolbar layout, whose root is the Toolbar exposed as toolbar. bind needs no
 * child lookups and fails only on a null root or on a root that is not a Toolbar.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class BasketToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private BasketToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.basket_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketToolbarBinding bind(@NonNull View rootView) {
    // Without any child lookups, a null root would go unnoticed here, so it is rejected explicitly
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // toolbar and the root are one object. The cast throws ClassCastException if the layout root
    // is not an androidx Toolbar.
    Toolbar toolbar = (Toolbar) rootView;

    return new BasketToolbarBinding((Toolbar) rootView, toolbar);
  }
}
