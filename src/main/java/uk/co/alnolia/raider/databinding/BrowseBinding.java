/*
 * Binds the browse layout, whose root is a CoordinatorLayout, to typed fields: eleven child views
 * found by ID, the root itself a second time as rootlayout, and a nested AddAllHeaderBinding.
 * inflate creates the tree and calls bind. bind searches each ID in turn under the root and builds
 * the header's binding as soon as that view is found. It throws NullPointerException naming the
 * first ID that is not found; on success the private constructor stores every reference once.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class BrowseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a binding object for the header, built from the header view, rather than the raw view
   * itself.
   */
  @NonNull
  public final AddAllHeaderBinding addAllHeaderView;

  @NonNull
  public final TextView changeAddress;

  @NonNull
  public final LinearLayout changeAddressLayout;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView deliverTo;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView nectarLogoImg;

  @NonNull
  public final TextView nectarTextView;

  @NonNull
  public final RelativeLayout nectarToast;

  @NonNull
  public final TextView postcode;

  /**
   * The same object as rootView: bind assigns it from the root without any lookup.
   */
  @NonNull
  public final CoordinatorLayout rootlayout;

  @NonNull
  public final TextView searchField;

  @NonNull
  public final ProgressBar spinner;

  private BrowseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AddAllHeaderBinding addAllHeaderView, @NonNull TextView changeAddress,
      @NonNull LinearLayout changeAddressLayout, @NonNull RecyclerView content,
      @NonNull TextView deliverTo, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView nectarLogoImg, @NonNull TextView nectarTextView,
      @NonNull RelativeLayout nectarToast, @NonNull TextView postcode,
      @NonNull CoordinatorLayout rootlayout, @NonNull TextView searchField,
      @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.addAllHeaderView = addAllHeaderView;
    this.changeAddress = changeAddress;
    this.changeAddressLayout = changeAddressLayout;
    this.content = content;
    this.deliverTo = deliverTo;
    this.drawerLayout = drawerLayout;
    this.nectarLogoImg = nectarLogoImg;
    this.nectarTextView = nectarTextView;
    this.nectarToast = nectarToast;
    this.postcode = postcode;
    this.rootlayout = rootlayout;
    this.searchField = searchField;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root gets parent's LayoutParams but stays detached until the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseBinding bind(@NonNull View rootView) {
    int id;
    // The block exits on the first null lookup with id still set to that ID. For example, if
    // change_address is missing, the message names change_address and nothing after it is
    // searched, but the header binding has already been built by then.
    missingId: {
      id = R.id.addAllHeaderView;
      View addAllHeaderView = rootView.findViewById(id);
      if (addAllHeaderView == null) {
        break missingId;
      }
      // The nested bind runs before any later ID is searched, and anything it throws propagates
      // out of this method, bypassing this block's missing-ID message.
      AddAllHeaderBinding binding_addAllHeaderView = AddAllHeaderBinding.bind(addAllHeaderView);

      id = R.id.change_address;
      TextView changeAddress = rootView.findViewById(id);
      if (changeAddress == null) {
        break missingId;
      }

      id = R.id.change_address_layout;
      LinearLayout changeAddressLayout = rootView.findViewById(id);
      if (changeAddressLayout == null) {
        break missingId;
      }

      id = R.id.content;
      // The result is checked as a RecyclerView; a view of another class under this ID throws
      // ClassCastException rather than taking the missing-ID path.
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.deliver_to;
      TextView deliverTo = rootView.findViewById(id);
      if (deliverTo == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.nectarLogoImg;
      ImageView nectarLogoImg = rootView.findViewById(id);
      if (nectarLogoImg == null) {
        break missingId;
      }

      id = R.id.nectarTextView;
      TextView nectarTextView = rootView.findViewById(id);
      if (nectarTextView == null) {
        break missingId;
      }

      id = R.id.nectarToast;
      RelativeLayout nectarToast = rootView.findViewById(id);
      if (nectarToast == null) {
        break missingId;
      }

      id = R.id.postcode;
      TextView postcode = rootView.findViewById(id);
      if (postcode == null) {
        break missingId;
      }

      // Reuses the root with no lookup, so this step can never reach the missing-ID path; the cast
      // fails only if the root is not a CoordinatorLayout.
      CoordinatorLayout rootlayout = (CoordinatorLayout) rootView;

      id = R.id.search_field;
      TextView searchField = rootView.findViewById(id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // Reached only when all eleven searched IDs resolved and the header binding was built.
      return new BrowseBinding((CoordinatorLayout) rootView, binding_addAllHeaderView, changeAddress,
          changeAddressLayout, content, deliverTo, drawerLayout, nectarLogoImg, nectarTextView,
          nectarToast, postcode, rootlayout, searchField, spinner);
    }
    // getResourceName turns the ID left in id into its resource name for the message. It runs only
    // after a break, so id always refers to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
