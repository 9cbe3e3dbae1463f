/*
 * Binds the basket layout under a LinearLayout root. It exposes a view switcher, the populated and
 * empty RelativeLayouts, the products ListView, a service message text view, an image and a
 * start-shopping button. inflate builds the view tree from the layout, optionally attaches it to a
 * parent, and hands it to bind. bind looks up all seven children by ID in field order and succeeds
 * only if every one is present. Otherwise it throws a NullPointerException whose message is the
 * resource name of the first missing ID.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class BasketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout basketPopulated;

  @NonNull
  public final TextView basketServiceMessage;

  /**
   * Held alongside basketPopulated and emptyLayout as separate references; this class does not
   * switch between them, so callers choose what is shown.
   */
  @NonNull
  public final ViewSwitcher basketViewSwitcher;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ListView productsList;

  @NonNull
  public final Button startShopping;

  private BasketBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout basketPopulated,
      @NonNull TextView basketServiceMessage, @NonNull ViewSwitcher basketViewSwitcher,
      @NonNull RelativeLayout emptyLayout, @NonNull ImageView imageView,
      @NonNull ListView productsList, @NonNull Button startShopping) {
    this.rootView = rootView;
    this.basketPopulated = basketPopulated;
    this.basketServiceMessage = basketServiceMessage;
    this.basketViewSwitcher = basketViewSwitcher;
    this.emptyLayout = emptyLayout;
    this.imageView = imageView;
    this.productsList = productsList;
    this.startShopping = startShopping;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false defers attaching to the explicit step below, while a non-null parent still provides
    // layout params for the root.
    View root = inflater.inflate(R.layout.basket, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the ID left here after a break identifies the view that was
    // not found.
    int id;
    missingId: {
      // findViewById searches the root and its whole subtree, so these views may be nested at any
      // depth.
      id = R.id.basket_populated;
      RelativeLayout basketPopulated = rootView.findViewById(id);
      if (basketPopulated == null) {
        break missingId;
      }

      id = R.id.basket_service_message;
      TextView basketServiceMessage = rootView.findViewById(id);
      if (basketServiceMessage == null) {
        break missingId;
      }

      id = R.id.basket_view_switcher;
      ViewSwitcher basketViewSwitcher = rootView.findViewById(id);
      if (basketViewSwitcher == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.products_list;
      ListView productsList = rootView.findViewById(id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.start_shopping;
      Button startShopping = rootView.findViewById(id);
      if (startShopping == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the basket layout's root is not a LinearLayout.
      return new BasketBinding((LinearLayout) rootView, basketPopulated, basketServiceMessage,
          basketViewSwitcher, emptyLayout, imageView, productsList, startShopping);
    }
    // getResourceName gives the full resource name for the numeric ID, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
