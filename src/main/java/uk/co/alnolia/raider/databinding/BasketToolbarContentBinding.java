/*
 * Binds the basket_toolbar_content layout: a RelativeLayout root holding a title text view and a
 * text view that serves as the empty-basket button. inflate creates the tree, optionally adds it
 * to the parent, then calls bind. bind finds both views by ID and throws, naming the resource, if
 * either is absent.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class BasketToolbarContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView basketEmptyButton;

  @NonNull
  public final TextView toolbarTitle;

  private BasketToolbarContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView basketEmptyButton, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.basketEmptyButton = basketEmptyButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketToolbarContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketToolbarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below rather than the inflater; a given parent still shapes
    // the layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.basket_toolbar_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketToolbarContentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break leaves it naming the first view that was not found.
    int id;
    missingId: {
      id = R.id.basket_empty_button;
      TextView basketEmptyButton = rootView.findViewById(id);
      if (basketEmptyButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new BasketToolbarContentBinding((RelativeLayout) rootView, basketEmptyButton,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
