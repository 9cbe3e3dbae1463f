/*
 * Wraps the menu_content layout: a LinearLayout root that doubles as leftDrawer and holds an
 * ExpandableListView, categories, found by ID. bind checks only categories. The drawer field is
 * taken from the root itself, so it can never be reported missing.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class MenuContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView categories;

  @NonNull
  public final LinearLayout leftDrawer;

  private MenuContentBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView categories, @NonNull LinearLayout leftDrawer) {
    this.rootView = rootView;
    this.categories = categories;
    this.leftDrawer = leftDrawer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.menu_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuContentBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.categories;
      // Declared as ExpandableListView, so a view of another type under this ID fails the implicit
      // cast with ClassCastException.
      ExpandableListView categories = rootView.findViewById(R.id.categories);
      if (categories == null) {
        break missingId;
      }

      // leftDrawer and getRoot() return the same object, so changes made through one show through
      // the other.
      LinearLayout leftDrawer = (LinearLayout) rootView;

      return new MenuContentBinding((LinearLayout) rootView, categories, leftDrawer);
    }
    // Only a missing categories view reaches this throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
