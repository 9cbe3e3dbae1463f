/*
 * Binds a bar layout whose root is a RelativeLayout, unlike the LinearLayout roots of the
 * registration bindings. bind finds three LinearLayout sections, an order-now text, an action
 * button, and item and price texts under that root, and stores them in final fields. The inflate
 * overloads inflate the layout and then call bind, and getRoot returns the RelativeLayout. Which
 * sections are visible, and what the texts show, is left to the callers that hold the fields.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RunningTotalBarBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the incoming root to that type, so a root of any other
   * type fails with a ClassCastException after the lookups.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout orderNowLayout;

  @NonNull
  public final TextView orderNowText;

  @NonNull
  public final Button runningTotalBarAction;

  @NonNull
  public final TextView runningTotalBarItems;

  @NonNull
  public final TextView runningTotalBarPrice;

  @NonNull
  public final LinearLayout runningTotalLayout;

  @NonNull
  public final LinearLayout storeClosedLayout;

  /**
   * Called only from bind. Four of the parameters are TextView or LinearLayout pairs of the same
   * type, so the argument order must match exactly.
   */
  private RunningTotalBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout orderNowLayout, @NonNull TextView orderNowText,
      @NonNull Button runningTotalBarAction, @NonNull TextView runningTotalBarItems,
      @NonNull TextView runningTotalBarPrice, @NonNull LinearLayout runningTotalLayout,
      @NonNull LinearLayout storeClosedLayout) {
    this.rootView = rootView;
    this.orderNowLayout = orderNowLayout;
    this.orderNowText = orderNowText;
    this.runningTotalBarAction = runningTotalBarAction;
    this.runningTotalBarItems = runningTotalBarItems;
    this.runningTotalBarPrice = runningTotalBarPrice;
    this.runningTotalLayout = runningTotalLayout;
    this.storeClosedLayout = storeClosedLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunningTotalBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws after inflation.
   */
  @NonNull
  public static RunningTotalBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.running_total_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunningTotalBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block with id set to that lookup's value,
    // which is then named in the exception.
    missingId: {
      id = R.id.order_now_layout;
      LinearLayout orderNowLayout = rootView.findViewById(id);
      if (orderNowLayout == null) {
        break missingId;
      }

      id = R.id.order_now_text;
      TextView orderNowText = rootView.findViewById(id);
      if (orderNowText == null) {
        break missingId;
      }

      id = R.id.running_total_bar_action;
      Button runningTotalBarAction = rootView.findViewById(id);
      if (runningTotalBarAction == null) {
        break missingId;
      }

      id = R.id.running_total_bar_items;
      TextView runningTotalBarItems = rootView.findViewById(id);
      if (runningTotalBarItems == null) {
        break missingId;
      }

      id = R.id.running_total_bar_price;
      TextView runningTotalBarPrice = rootView.findViewById(id);
      if (runningTotalBarPrice == null) {
        break missingId;
      }

      id = R.id.running_total_layout;
      LinearLayout runningTotalLayout = rootView.findViewById(id);
      if (runningTotalLayout == null) {
        break missingId;
      }

      id = R.id.store_closed_layout;
      LinearLayout storeClosedLayout = rootView.findViewById(id);
      if (storeClosedLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed.
      return new RunningTotalBarBinding((RelativeLayout) rootView, orderNowLayout, orderNowText,
          runningTotalBarAction, runningTotalBarItems, runningTotalBarPrice, runningTotalLayout,
          storeClosedLayout);
    }
    // Turns the failing id into its resource name, so the exception reports which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
