/*
 * Gives typed access to the account screen's views in the account layout. Both inflate overloads
 * end in bind, and a view inflated elsewhere can be passed to bind directly. bind looks up seven
 * descendants by id in a fixed order and builds the object only when all are found; otherwise it
 * throws, naming the first missing id. Every field is final and set once by the private
 * constructor, so a binding always describes the one view tree it was built from.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout changePassword;

  @NonNull
  public final LinearLayout deleteAccount;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout logOut;

  @NonNull
  public final LinearLayout manageAddresses;

  @NonNull
  public final LinearLayout nectarManage;

  @NonNull
  public final TextView nectartextView;

  private AccountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout changePassword,
      @NonNull LinearLayout deleteAccount, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout logOut, @NonNull LinearLayout manageAddresses,
      @NonNull LinearLayout nectarManage, @NonNull TextView nectartextView) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.deleteAccount = deleteAccount;
    this.drawerLayout = drawerLayout;
    this.logOut = logOut;
    this.manageAddresses = manageAddresses;
    this.nectarManage = nectarManage;
    this.nectartextView = nectartextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout that was passed to bind, not drawerLayout, which is one of
    // its descendants.
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. The parent only supplies layout params, and attaching
    // happens through addView afterwards. A true attachToParent with a null parent therefore
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so when a search returns null and breaks out of this
    // labelled block, id still holds that view's id. Only the first miss in this order is
    // reported.
    missingId: {
      id = R.id.change_password;
      LinearLayout changePassword = rootView.findViewById(id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.delete_account;
      LinearLayout deleteAccount = rootView.findViewById(id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.log_out;
      LinearLayout logOut = rootView.findViewById(id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.manage_addresses;
      LinearLayout manageAddresses = rootView.findViewById(id);
      if (manageAddresses == null) {
        break missingId;
      }

      id = R.id.nectarManage;
      LinearLayout nectarManage = rootView.findViewById(id);
      if (nectarManage == null) {
        break missingId;
      }

      id = R.id.nectartextView;
      TextView nectartextView = rootView.findViewById(id);
      if (nectartextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when every child was found.
      return new AccountBinding((LinearLayout) rootView, changePassword, deleteAccount,
          drawerLayout, logOut, manageAddresses, nectarManage, nectartextView);
    }
    // Reached only by a break. getResourceName turns the int id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
