/*
 * Binds frequent_favourites, a layout whose root is the list itself. Both getRoot and frequentList
 * therefore return the same ListView. bind does no ID lookup, so it has no missing-view error
 * path.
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

public final class FrequentFavouritesBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView frequentList;

  private FrequentFavouritesBinding(@NonNull ListView rootView, @NonNull ListView frequentList) {
    this.rootView = rootView;
    this.frequentList = frequentList;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FrequentFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrequentFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frequent_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrequentFavouritesBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of lookup checks. Passing null fails here with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken from the root rather than found by ID. A root of any other type throws
    // ClassCastException.
    ListView frequentList = (ListView) rootView;

    return new FrequentFavouritesBinding((ListView) rootView, frequentList);
  }
}
