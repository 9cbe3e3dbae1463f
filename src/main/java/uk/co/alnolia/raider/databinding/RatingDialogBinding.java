/*
 * Binds the rating_dialog layout, whose root LinearLayout is also exposed as the alert field,
 * together with a title, a message, and positive and negative buttons. inflate loads the layout
 * and can attach it, then defers to bind. bind casts the root first, then looks up the four
 * children in order. It throws a NullPointerException naming the first id it cannot find, so a
 * returned binding has every field set.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RatingDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind takes the root itself as the alert layout instead of
   * looking it up by id.
   */
  public final LinearLayout alert;

  public final TextView message;

  public final Button negativeButton;

  public final Button positiveButton;

  public final TextView title;

  private RatingDialogBinding(LinearLayout rootView, LinearLayout alert, TextView message,
      Button negativeButton, Button positiveButton, TextView title) {
    this.rootView = rootView;
    this.alert = alert;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RatingDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RatingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent, while attaching is left to addView below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RatingDialogBinding bind(View rootView) {
    // The root view itself is the alert layout.
    LinearLayout alert = (LinearLayout) rootView;
    // Holds the id being looked up, so that after a break the throw below reports the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // alert and the root argument are the same view, so getRoot and alert return one object.
      return new RatingDialogBinding((LinearLayout) rootView, alert, message, negativeButton,
          positiveButton, title);
    }
    // For example, if negativeButton is missing, lookup stops before positiveButton, and the
    // message carries the resource name of negativeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
