/*
 * Binds the activity_manage_nectar layout's LinearLayout root to three descendants: a
 * LinearLayout, a ProgressBar and a TextView. Inflating through either inflate overload always
 * ends in bind. bind checks content, spinner, then titleTextview, and throws as soon as one is
 * absent.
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
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class ActivityManageNectarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout to match this layout. A view with the content id that is some other type
   * would throw ClassCastException on assignment in bind.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView titleTextview;

  private ActivityManageNectarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull ProgressBar spinner,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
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
  public static ActivityManageNectarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageNectarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off. The optional addView below is the only way the root joins
    // parent.
    View root = inflater.inflate(R.layout.activity_manage_nectar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageNectarBinding bind(@NonNull View rootView) {
    int id;
    // A null result leaves this labelled block through break, skipping construction and carrying
    // the failing id to the code below.
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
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

      return new ActivityManageNectarBinding((LinearLayout) rootView, content, spinner,
          titleTextview);
    }
    // The message uses the resource name looked up from id, for example the name for R.id.spinner
    // if only the spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
