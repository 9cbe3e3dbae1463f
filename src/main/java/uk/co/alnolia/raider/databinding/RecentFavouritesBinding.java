/*
 * Binds the recent_favourites layout, whose only view is a RecyclerView root, also exposed as the
 * orders field. bind needs no id lookups; it rejects a null root and casts the view to
 * RecyclerView.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RecentFavouritesBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView orders;

  private RecentFavouritesBinding(RecyclerView rootView, RecyclerView orders) {
    this.rootView = rootView;
    this.orders = orders;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static RecentFavouritesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecentFavouritesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecentFavouritesBinding bind(View rootView) {
    // An explicit check, because the cast below would accept null and leave a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root view itself, so orders and getRoot refer to the same RecyclerView; any
    // other view type fails with ClassCastException.
    RecyclerView orders = (RecyclerView) rootView;

    return new RecentFavouritesBinding((RecyclerView) rootView, orders);
  }
}
