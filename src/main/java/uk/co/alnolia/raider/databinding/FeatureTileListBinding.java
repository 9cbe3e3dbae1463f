/*
 * Binds feature_tile_list: a LinearLayout root with a RecyclerView under the ID content, a
 * DrawerLayout, and a progress spinner. inflate builds the tree, and bind finds the three views in
 * turn and stores them. The drawer is found as a descendant of the LinearLayout, not as the root.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class FeatureTileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ProgressBar spinner;

  private FeatureTileListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView content,
      @NonNull DrawerLayout drawerLayout, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureTileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureTileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feature_tile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureTileListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ConfirmOrderBinding looks up the same content ID as a ScrollView. findViewById searches
      // only this rootView's tree, and the declared type RecyclerView decides the cast. A content
      // view of another type therefore throws ClassCastException.
      id = R.id.content;
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // Cast last, so a missing child is reported before a root that is not a LinearLayout.
      return new FeatureTileListBinding((LinearLayout) rootView, content, drawerLayout, spinner);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
