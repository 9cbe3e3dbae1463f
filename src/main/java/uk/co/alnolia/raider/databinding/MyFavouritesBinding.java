/*
 * Wraps the my_favourites layout so callers reach its eight widgets through typed final fields
 * instead of repeated id lookups. Both inflate methods end in bind, and bind also accepts a tree
 * that was inflated elsewhere. bind resolves every widget once, in a fixed order, and either
 * builds the binding or throws an exception naming the first id it could not find. Nothing changes
 * after construction, and getRoot returns the same LinearLayout on every call.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import uk.co.alnolia.raider.R;

public final class MyFavouritesBinding implements ViewBinding {
  /**
   * Holds the exact view that was passed to bind. bind casts it to LinearLayout only after all
   * eight lookups succeed, so a root of another type passes those checks and then fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView basketServiceMessage;

  @NonNull
  public final ViewPager content;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final TabLayout favouritesTabs;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final Button startShopping;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private MyFavouritesBinding(@NonNull LinearLayout rootView, @NonNull TextView basketServiceMessage,
      @NonNull ViewPager content, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout emptyLayout, @NonNull TabLayout favouritesTabs,
      @NonNull ImageView imageView, @NonNull ProgressBar spinner, @NonNull Button startShopping) {
    this.rootView = rootView;
    this.basketServiceMessage = basketServiceMessage;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.emptyLayout = emptyLayout;
    this.favouritesTabs = favouritesTabs;
    this.imageView = imageView;
    this.spinner = spinner;
    this.startShopping = startShopping;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is returned
    // detached, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from parent without
    // attaching the root, which keeps the returned view the layout's own root. Attaching is done
    // separately just below. A true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.my_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root rather than parent, so its lookups search only this layout's
    // tree.
    return bind(root);
  }

  @NonNull
  public static MyFavouritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that failed.
    // The checks run in the order written: if both spinner and start_shopping are absent, the
    // message names spinner. findViewById matches rootView itself as well as any of its
    // descendants.
    missingId: {
      id = R.id.basket_service_message;
      TextView basketServiceMessage = rootView.findViewById(id);
      if (basketServiceMessage == null) {
        break missingId;
      }

      id = R.id.content;
      ViewPager content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.favourites_tabs;
      TabLayout favouritesTabs = rootView.findViewById(id);
      if (favouritesTabs == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.start_shopping;
      Button startShopping = rootView.findViewById(id);
      if (startShopping == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new MyFavouritesBinding((LinearLayout) rootView, basketServiceMessage, content,
          drawerLayout, emptyLayout, favouritesTabs, imageView, spinner, startShopping);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // ends in a readable form such as id/spinner instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
