package uk.co.alnolia.raider.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the thanks_for_interest layout, nested in postcode_check_container. PostcodeFragment
 * looks its views up by id, so only the root is bound.
 */
public final class ThanksForInterestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ThanksForInterestBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThanksForInterestBinding bind(@NonNull View rootView) {
    return new ThanksForInterestBinding((RelativeLayout) rootView);
  }
}
