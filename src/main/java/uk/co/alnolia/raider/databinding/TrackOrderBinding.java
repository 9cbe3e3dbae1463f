/*
 * Binds the track_order layout, whose LinearLayout root holds a drawer, a swipe-to-refresh
 * container, a spinner, order and address text views, an order-state list container and a
 * view-items button. inflate produces the root and passes it to bind, which looks up all ten child
 * views by ID in a fixed order. The first failed lookup stops the search and its ID goes into the
 * exception message. Otherwise every view is stored in the binding's final fields, which callers
 * read directly.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class TrackOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final TextView orderLbl;

  @NonNull
  public final TextView orderNumber;

  /**
   * The implicit cast in bind requires order_states_list to be a LinearLayout or a subclass; any
   * other type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout orderStatesList;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Each lookup searches the whole tree under the root, so the position of spinner and
   * swiperefresh in the hierarchy does not matter as long as each is a descendant.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TextView userAddress;

  @NonNull
  public final Button viewItems;

  private TrackOrderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView lastUpdated, @NonNull TextView orderLbl,
      @NonNull TextView orderNumber, @NonNull LinearLayout orderStatesList,
      @NonNull ProgressBar spinner, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull TextView userAddress, @NonNull Button viewItems) {
    this.rootView = rootView;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.lastUpdated = lastUpdated;
    this.orderLbl = orderLbl;
    this.orderNumber = orderNumber;
    this.orderStatesList = orderStatesList;
    this.spinner = spinner;
    this.swiperefresh = swiperefresh;
    this.userAddress = userAddress;
    this.viewItems = viewItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the attachToParent branch is the single place where
    // the root is added.
    View root = inflater.inflate(R.layout.track_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackOrderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so on failure id holds exactly the ID that was
      // missing.
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.last_updated;
      TextView lastUpdated = rootView.findViewById(id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id.order_lbl;
      TextView orderLbl = rootView.findViewById(id);
      if (orderLbl == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = rootView.findViewById(id);
      if (orderNumber == null) {
        break missingId;
      }

      // Example: if order_states_list is absent, content through order_number pass and id is
      // R.id.order_states_list when the break happens; the lookups from spinner onward never run.
      id = R.id.order_states_list;
      LinearLayout orderStatesList = rootView.findViewById(id);
      if (orderStatesList == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.user_address;
      TextView userAddress = rootView.findViewById(id);
      if (userAddress == null) {
        break missingId;
      }

      id = R.id.view_items;
      Button viewItems = rootView.findViewById(id);
      if (viewItems == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root is cast here, so a wrong
      // root type throws ClassCastException after the lookups.
      return new TrackOrderBinding((LinearLayout) rootView, content, drawerLayout, lastUpdated,
          orderLbl, orderNumber, orderStatesList, spinner, swiperefresh, userAddress, viewItems);
    }
    // getResourceName turns the ID into a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
