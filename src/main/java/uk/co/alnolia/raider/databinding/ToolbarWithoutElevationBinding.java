/*
 * Binds the toolbar_without_elevation layout, whose root is a Toolbar holding a logo image.
 * inflate builds the view and hands it to bind, which checks for the logo by ID and throws an
 * exception naming that ID if it is absent.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class ToolbarWithoutElevationBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView, so getRoot() and this field refer to one view.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLogo;

  private ToolbarWithoutElevationBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarLogo) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarLogo = toolbarLogo;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWithoutElevationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWithoutElevationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent's layout params but without attaching, so only the attachToParent
    // flag decides whether the root is added.
    View root = inflater.inflate(R.layout.toolbar_without_elevation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWithoutElevationBinding bind(@NonNull View rootView) {
    // The root view is itself the toolbar.
    Toolbar toolbar = (Toolbar) rootView;

    // If rootView is not a Toolbar, the cast above throws ClassCastException before any ID lookup
    // runs.
    int id;
    missingId: {
      id = R.id.toolbar_logo;
      ImageView toolbarLogo = rootView.findViewById(id);
      if (toolbarLogo == null) {
        break missingId;
      }

      return new ToolbarWithoutElevationBinding((Toolbar) rootView, toolbar, toolbarLogo);
    }
    // Reached only when the logo lookup fails; the resource name replaces the bare integer in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
