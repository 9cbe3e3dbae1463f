/*
 * Binds the activity_change_address layout: a TextView, a RecyclerView, a ProgressBar and a title
 * TextView inside a LinearLayout root. inflate builds the tree and delegates to bind. bind either
 * returns a binding with all four views or throws for the first missing one, checking them in
 * declaration order.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class ActivityChangeAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addNewAddress;

  /**
   * Here the content id is bound as a RecyclerView. ActivityManageNectarBinding binds the same id
   * as a LinearLayout, so the type depends on which layout the view came from.
   */
  @NonNull
  public final RecyclerView content;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView titleTextview;

  private ActivityChangeAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addNewAddress, @NonNull RecyclerView content, @NonNull ProgressBar spinner,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.addNewAddress = addNewAddress;
    this.content = content;
    this.spinner = spinner;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. addView does it only on request, and that request needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_change_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeAddressBinding bind(@NonNull View rootView) {
    int id;
    // Four searches in a row. Each writes id first, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.add_new_address;
      TextView addNewAddress = rootView.findViewById(id);
      if (addNewAddress == null) {
        break missingId;
      }

      id = R.id.content;
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout. Another root type
      // raises ClassCastException here.
      return new ActivityChangeAddressBinding((LinearLayout) rootView, addNewAddress, content,
          spinner, titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
