/*
 * Gives typed access to the views of the quantity_control_horizontal layout: an add button,
 * decrement and increment image buttons, a quantity label, and the set and switcher containers.
 * Both inflate overloads lead to the three-argument one, which inflates the layout and passes its
 * root to bind. bind looks up each child by id and builds the instance through the private
 * constructor. Since bind is the only caller of that constructor, every public field of a returned
 * binding is non-null. A layout that lacks any of the six ids throws instead of giving a partial
 * binding.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class QuantityControlHorizontalBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the given view to LinearLayout, so a root of
   * any other type fails with ClassCastException before the constructor runs.
   */
  private final LinearLayout rootView;

  public final Button addButton;

  public final ImageButton quantityControlDecrement;

  public final ImageButton quantityControlIncrement;

  public final LinearLayout quantityControlSet;

  public final FrameLayout quantityControlSwitcher;

  public final TextView quantityLabel;

  private QuantityControlHorizontalBinding(LinearLayout rootView, Button addButton,
      ImageButton quantityControlDecrement, ImageButton quantityControlIncrement,
      LinearLayout quantityControlSet, FrameLayout quantityControlSwitcher,
      TextView quantityLabel) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.quantityControlDecrement = quantityControlDecrement;
    this.quantityControlIncrement = quantityControlIncrement;
    this.quantityControlSet = quantityControlSet;
    this.quantityControlSwitcher = quantityControlSwitcher;
    this.quantityLabel = quantityLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuantityControlHorizontalBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  public static QuantityControlHorizontalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params suited to that
    // parent without adding the view. Attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.quantity_control_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuantityControlHorizontalBinding bind(View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Ids are checked in field order, so when several views are absent the exception names the
    // first one, add_button before all the others.
    missingId: {
      id = R.id.add_button;
      Button addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.quantity_control_decrement;
      ImageButton quantityControlDecrement = rootView.findViewById(id);
      if (quantityControlDecrement == null) {
        break missingId;
      }

      id = R.id.quantity_control_increment;
      ImageButton quantityControlIncrement = rootView.findViewById(id);
      if (quantityControlIncrement == null) {
        break missingId;
      }

      id = R.id.quantity_control_set;
      LinearLayout quantityControlSet = rootView.findViewById(id);
      if (quantityControlSet == null) {
        break missingId;
      }

      id = R.id.quantity_control_switcher;
      FrameLayout quantityControlSwitcher = rootView.findViewById(id);
      if (quantityControlSwitcher == null) {
        break missingId;
      }

      id = R.id.quantity_label;
      TextView quantityLabel = rootView.findViewById(id);
      if (quantityLabel == null) {
        break missingId;
      }

      return new QuantityControlHorizontalBinding((LinearLayout) rootView, addButton,
          quantityControlDecrement, quantityControlIncrement, quantityControlSet,
          quantityControlSwitcher, quantityLabel);
    }
    // id still holds the last id assigned before the break, and getResourceName expands it to its
    // package:type/name form. For example, a missing label gives a message ending in
    // id/quantity_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
