/*
 * Binds the alert_with_stack_button layout to four text views: a title, a message and two
 * account-choice texts under a LinearLayout root. inflate builds the tree and then calls bind.
 * bind finds each text view by ID in a fixed order; any missing ID stops the lookup and raises a
 * NullPointerException naming that resource. The binding holds references only and attaches no
 * listeners.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AlertWithStackButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogmessage;

  @NonNull
  public final TextView dialogtitle;

  @NonNull
  public final TextView txtDeleteaccount;

  @NonNull
  public final TextView txtKeepaccount;

  private AlertWithStackButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogmessage, @NonNull TextView dialogtitle,
      @NonNull TextView txtDeleteaccount, @NonNull TextView txtKeepaccount) {
    this.rootView = rootView;
    this.dialogmessage = dialogmessage;
    this.dialogtitle = dialogtitle;
    this.txtDeleteaccount = txtDeleteaccount;
    this.txtKeepaccount = txtKeepaccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertWithStackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertWithStackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; a given parent only supplies layout params, and
    // the addView below attaches the view only when requested.
    View root = inflater.inflate(R.layout.alert_with_stack_button, parent, false);
    // parent must be non-null when attachToParent is true, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertWithStackButtonBinding bind(@NonNull View rootView) {
    // Reassigned before each findViewById, so when a lookup returns null the labelled break leaves
    // the failing ID here.
    int id;
    missingId: {
      id = R.id.dialogmessage;
      TextView dialogmessage = rootView.findViewById(id);
      if (dialogmessage == null) {
        break missingId;
      }

      id = R.id.dialogtitle;
      TextView dialogtitle = rootView.findViewById(id);
      if (dialogtitle == null) {
        break missingId;
      }

      id = R.id.txt_deleteaccount;
      TextView txtDeleteaccount = rootView.findViewById(id);
      if (txtDeleteaccount == null) {
        break missingId;
      }

      id = R.id.txt_keepaccount;
      TextView txtKeepaccount = rootView.findViewById(id);
      if (txtKeepaccount == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast throws ClassCastException if the
      // root element is not a LinearLayout.
      return new AlertWithStackButtonBinding((LinearLayout) rootView, dialogmessage, dialogtitle,
          txtDeleteaccount, txtKeepaccount);
    }
    // Only a break reaches this line. The resource name, rather than the raw integer, goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
