/*
 * Wraps the menu_header layout: a LinearLayout root with nine child views found by ID, seven
 * LinearLayout rows and two ImageViews. inflate builds the tree, and bind resolves the children
 * one at a time in a fixed order. bind stops at the first null and throws with that ID's resource
 * name. Because the constructor is private and only bind calls it, every field of an instance is
 * non-null.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class MenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout account;

  @NonNull
  public final LinearLayout feedbackOption;

  @NonNull
  public final LinearLayout homeOption;

  /**
   * Required like the rows: an absent imageView2 stops bind even though it is only an image.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout logIn;

  @NonNull
  public final LinearLayout myFavouritesOption;

  @NonNull
  public final LinearLayout support;

  @NonNull
  public final LinearLayout trackOrderOption;

  private MenuHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout account,
      @NonNull LinearLayout feedbackOption, @NonNull LinearLayout homeOption,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull LinearLayout logIn,
      @NonNull LinearLayout myFavouritesOption, @NonNull LinearLayout support,
      @NonNull LinearLayout trackOrderOption) {
    this.rootView = rootView;
    this.account = account;
    this.feedbackOption = feedbackOption;
    this.homeOption = homeOption;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.logIn = logIn;
    this.myFavouritesOption = myFavouritesOption;
    this.support = support;
    this.trackOrderOption = trackOrderOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent LayoutParams, and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView below.
    View root = inflater.inflate(R.layout.menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuHeaderBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in the same order as the constructor's parameters. For example, if support is
    // absent the first six pass, id is R.id.support, track_order_option is never searched, and the
    // message names support.
    missingId: {
      id = R.id.account;
      LinearLayout account = rootView.findViewById(R.id.account);
      if (account == null) {
        break missingId;
      }

      id = R.id.feedback_option;
      LinearLayout feedbackOption = rootView.findViewById(R.id.feedback_option);
      if (feedbackOption == null) {
        break missingId;
      }

      id = R.id.home_option;
      LinearLayout homeOption = rootView.findViewById(R.id.home_option);
      if (homeOption == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(R.id.imageView2);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(R.id.imageView3);
      if (imageView3 == null) {
        break missingId;
      }

      // LoginBinding reads R.id.log_in as a Button, but here it is read as a LinearLayout. A
      // Button under this ID in menu_header would fail the implicit cast with ClassCastException.
      id = R.id.log_in;
      LinearLayout logIn = rootView.findViewById(R.id.log_in);
      if (logIn == null) {
        break missingId;
      }

      id = R.id.my_favourites_option;
      LinearLayout myFavouritesOption = rootView.findViewById(R.id.my_favourites_option);
      if (myFavouritesOption == null) {
        break missingId;
      }

      id = R.id.support;
      LinearLayout support = rootView.findViewById(R.id.support);
      if (support == null) {
        break missingId;
      }

      id = R.id.track_order_option;
      LinearLayout trackOrderOption = rootView.findViewById(R.id.track_order_option);
      if (trackOrderOption == null) {
        break missingId;
      }

      // Only the root cast can fail at this point, with ClassCastException for a root that is not
      // a LinearLayout.
      return new MenuHeaderBinding((LinearLayout) rootView, account, feedbackOption, homeOption,
          imageView2, imageView3, logIn, myFavouritesOption, support, trackOrderOption);
    }
    // getResourceName gives the package-qualified name, so the message identifies the exact
    // missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
