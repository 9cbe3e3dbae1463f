/*
 * Wraps the aisle_favourites layout, whose root is itself the ListView exposed as aisles. bind
 * performs no child lookups, so it fails only on a null root or a root of another type.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AisleFavouritesBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView aisles;

  private AisleFavouritesBinding(@NonNull ListView rootView, @NonNull ListView aisles) {
    this.rootView = rootView;
    this.aisles = aisles;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static AisleFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AisleFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aisle_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AisleFavouritesBinding bind(@NonNull View rootView) {
    // An explicit check, because with no lookups a null root would otherwise surface only later,
    // as a NullPointerException with no message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // aisles and the root are the same object. The cast throws ClassCastException if the layout
    // root is not a ListView.
    ListView aisles = (ListView) rootView;

    return new AisleFavouritesBinding((ListView) rootView, aisles);
  }
}
