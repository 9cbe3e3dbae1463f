/*
 * Inflates or wraps the toolbar_progress layout and exposes its LinearLayout root, progress bar
 * and toolbar as typed fields. Both inflate overloads end in bind, which looks up each required
 * view by ID under the root. It then either builds the binding or throws an exception naming the
 * first view it could not find.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class ToolbarProgressBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar registrationProgress;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar registrationProgress, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.registrationProgress = registrationProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // left to the flag below, so the root is added at most once.
    View root = inflater.inflate(R.layout.toolbar_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Views are checked in order, so if both are absent the message names registrationProgress,
    // not toolbar.
    missingId: {
      id = R.id.registrationProgress;
      ProgressBar registrationProgress = rootView.findViewById(id);
      if (registrationProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarProgressBinding((LinearLayout) rootView, registrationProgress, toolbar);
    }
    // Turns the integer ID into a readable name of the form package:id/entry for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
