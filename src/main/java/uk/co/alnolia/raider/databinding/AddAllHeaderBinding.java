/*
 * Binds the add_all_header layout, a LinearLayout root holding a single Button. inflate creates
 * the view and passes it to bind, which returns the binding or throws if the Button's id is not
 * found.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AddAllHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addAllitems;

  private AddAllHeaderBinding(@NonNull LinearLayout rootView, @NonNull Button addAllitems) {
    this.rootView = rootView;
    this.addAllitems = addAllitems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAllHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView instead of the inflater, so bind always receives the layout
    // root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.add_all_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAllHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only id that can be reported is addAllitems.
    missingId: {
      id = R.id.addAllitems;
      Button addAllitems = rootView.findViewById(id);
      if (addAllitems == null) {
        break missingId;
      }

      // Cast fails with ClassCastException if the root is not a LinearLayout.
      return new AddAllHeaderBinding((LinearLayout) rootView, addAllitems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
