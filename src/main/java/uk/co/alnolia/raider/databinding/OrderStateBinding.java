/*
 * Binds the order_state layout, rooted at a RelativeLayout, to seven child views: two plain Views,
 * an ImageView, a LinearLayout and three TextViews. bind resolves them in field order and throws
 * naming the first absent id, so a returned binding always has every field set. The inflate
 * overloads create the tree, optionally attach it, then bind it.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class OrderStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so only View-level methods such as visibility or background are
   * available without a cast.
   */
  @NonNull
  public final View circle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout lines;

  @NonNull
  public final TextView store;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private OrderStateBinding(@NonNull RelativeLayout rootView, @NonNull View circle,
      @NonNull ImageView icon, @NonNull View line, @NonNull LinearLayout lines,
      @NonNull TextView store, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.circle = circle;
    this.icon = icon;
    this.line = line;
    this.lines = lines;
    this.store = store;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since addView is called on it; the
   * inflater itself is never asked to attach.
   */
  @NonNull
  public static OrderStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If every id is present except time, the lookups for circle through store succeed and the block
   * breaks with id set to R.id.time. The message then names that resource.
   */
  @NonNull
  public static OrderStateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.circle;
      View circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lines;
      LinearLayout lines = rootView.findViewById(id);
      if (lines == null) {
        break missingId;
      }

      id = R.id.store;
      TextView store = rootView.findViewById(id);
      if (store == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all seven lookups pass.
      return new OrderStateBinding((RelativeLayout) rootView, circle, icon, line, lines, store,
          time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
