/*
 * Binds the feedback layout: a LinearLayout root containing a DrawerLayout, a rating bar, a
 * comment field, and cancel and submit buttons. inflate creates the tree and passes its root to
 * bind. bind finds the five children by ID in a fixed order, and the private constructor stores
 * them as final fields.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final EditText ratingComment;

  @NonNull
  public final Button submitButton;

  private FeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull DrawerLayout drawerLayout, @NonNull RatingBar ratingBar,
      @NonNull EditText ratingComment, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.drawerLayout = drawerLayout;
    this.ratingBar = ratingBar;
    this.ratingComment = ratingComment;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, addView below
    // attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is cancel_button, drawer_layout, rating_bar, rating_comment, then
      // submit_button. For example, a layout missing both rating_bar and submit_button fails with
      // a message naming only rating_bar.
      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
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

      // The root cast follows the child checks, so a root that is not a LinearLayout throws
      // ClassCastException only when all five children were found.
      return new FeedbackBinding((LinearLayout) rootView, cancelButton, drawerLayout, ratingBar,
          ratingComment, submitButton);
    }
    // Reached only through a break. getResourceName turns the stored id into the name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
