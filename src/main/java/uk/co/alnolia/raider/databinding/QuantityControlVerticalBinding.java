/*
 * Binds the quantity_control_vertical layout to the same six typed view fields as a horizontal
 * quantity control, so code written against one set of field names can work with either
 * orientation. inflate loads the layout and optionally adds it to a parent, then bind finds each
 * child by id in a fixed order. bind hands the views to the private constructor only once all of
 * them are found. A missing id ends the lookup at once with a NullPointerException that names that
 * id. The root must be a LinearLayout.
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

public final class QuantityControlVerticalBinding implements ViewBinding {
  /**
   * The view this binding was built from, cast to LinearLayout in bind; getRoot returns it
   * unchanged.
   */
  private final LinearLayout rootView;

  public final Button addButton;

  public final ImageButton quantityControlDecrement;

  public final ImageButton quantityControlIncrement;

  public final LinearLayout quantityControlSet;

  public final FrameLayout quantityControlSwitcher;

  public final TextView quantityLabel;

  private QuantityControlVerticalBinding(LinearLayout rootView, Button addButton,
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

  public static QuantityControlVerticalBinding inflate(LayoutInflater inflater) {
    // Shortcut for a detached root with no parent-derived layout params; the caller attaches the
    // result itself.
    return inflate(inflater, null, false);
  }

  public static QuantityControlVerticalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so layout params come from it; actual attachment happens in the
    // addView call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.quantity_control_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuantityControlVerticalBinding bind(View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Breaking out of this labelled block skips the return and reaches the throw with id set to
    // the view that was not found.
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

      // Reached only after all six lookups succeed, so no field of the new binding is null.
      return new QuantityControlVerticalBinding((LinearLayout) rootView, addButton,
          quantityControlDecrement, quantityControlIncrement, quantityControlSet,
          quantityControlSwitcher, quantityLabel);
    }
    // For example, if quantity_control_set is absent, lookup stops there, id is that view's id,
    // and the message reads Missing required view with ID: followed by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
