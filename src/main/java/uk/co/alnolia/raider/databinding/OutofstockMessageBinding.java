/*
 * Wraps the outofstock_message layout, whose root is itself the only bound view, a TextView.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class OutofstockMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, since bind assigns both from one cast.
   */
  @NonNull
  public final TextView outofstockMessage;

  private OutofstockMessageBinding(@NonNull TextView rootView,
      @NonNull TextView outofstockMessage) {
    this.rootView = rootView;
    this.outofstockMessage = outofstockMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OutofstockMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutofstockMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.outofstock_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no id lookup, so it never throws for a missing view. It fails only on a null argument or
   * on a root that is not a TextView.
   */
  @NonNull
  public static OutofstockMessageBinding bind(@NonNull View rootView) {
    // A null rootView throws here with the message rootView, before the cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView outofstockMessage = (TextView) rootView;

    return new OutofstockMessageBinding((TextView) rootView, outofstockMessage);
  }
}
