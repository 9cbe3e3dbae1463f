/*
 * Binds the rating layout: a rating bar, a comment field, and submit and no-thanks buttons,
 * reached as typed fields. Callers either inflate the layout through inflate or wrap an existing
 * view through bind. bind checks the four ids in a fixed order and builds the binding only when
 * all of them are present.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RatingBinding implements ViewBinding {
  /**
   * Root of the rating layout; it must be a LinearLayout, or the cast in bind throws.
   */
  private final LinearLayout rootView;

  public final Button noThanksButton;

  public final RatingBar ratingBar;

  public final EditText ratingComment;

  public final Button submitButton;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private RatingBinding(LinearLayout rootView, Button noThanksButton, RatingBar ratingBar,
      EditText ratingComment, Button submitButton) {
    this.rootView = rootView;
    this.noThanksButton = noThanksButton;
    this.ratingBar = ratingBar;
    this.ratingComment = ratingComment;
    this.submitButton = submitButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RatingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RatingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; a true attachToParent adds the root afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RatingBinding bind(View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run from no_thanks_button to submit_button, and the first null stops the rest.
      id = R.id.no_thanks_button;
      Button noThanksButton = rootView.findViewById(id);
      if (noThanksButton == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_comment;
      EditText ratingComment = rootView.findViewById(id);
      if (ratingComment == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      return new RatingBinding((LinearLayout) rootView, noThanksButton, ratingBar, ratingComment,
          submitButton);
    }
    // Turns the int id that was not found into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
