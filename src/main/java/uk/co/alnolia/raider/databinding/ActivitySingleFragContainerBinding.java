/*
 * Binds a layout made of a FrameLayout and an included toolbar section. The toolbar section is
 * wrapped in its own ToolbarProgressBinding rather than exposed as raw views. Creation goes
 * through inflate and then bind. bind finds both ids and delegates the included view to
 * ToolbarProgressBinding.bind before constructing this object.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class ActivitySingleFragContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A nested binding rather than a View. Callers reach the toolbar's views through this field's
   * own members.
   */
  @NonNull
  public final ToolbarProgressBinding toolbarWithProgresBar;

  private ActivitySingleFragContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull ToolbarProgressBinding toolbarWithProgresBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbarWithProgresBar = toolbarWithProgresBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFragContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFragContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here. A true attachToParent with a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.activity_single_frag_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFragContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_with_progres_bar;
      // Kept as a plain View because its concrete type only matters to
      // ToolbarProgressBinding.bind, which receives it next.
      View toolbarWithProgresBar = rootView.findViewById(id);
      if (toolbarWithProgresBar == null) {
        break missingId;
      }
      // Runs only after the included view was found. Any exception thrown inside that bind is not
      // caught here and reaches the caller unchanged.
      ToolbarProgressBinding binding_toolbarWithProgresBar = ToolbarProgressBinding.bind(toolbarWithProgresBar);

      return new ActivitySingleFragContainerBinding((LinearLayout) rootView, fragmentContainer,
          binding_toolbarWithProgresBar);
    }
    // Only the two top-level lookups reach this line; a missing id inside the included view does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
