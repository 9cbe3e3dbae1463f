/*
 * Gives typed access to the views of the postcode_not_in_area layout: an email EditText, a title
 * text view and two buttons under a RelativeLayout root. Either inflate overload creates the tree
 * and hands it to bind. bind checks the four children in a fixed order and stores them in final
 * fields. A missing child stops bind with an exception naming the first absent ID, so a binding is
 * only ever built with every field set.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class PostcodeNotInAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button notInAreaTryAnotherPostcode;

  @NonNull
  public final TextView postcodeTitle;

  @NonNull
  public final Button submit;

  /**
   * Private, so instances come only from bind, after all four lookups have returned non-null
   * views.
   */
  private PostcodeNotInAreaBinding(@NonNull RelativeLayout rootView, @NonNull EditText email,
      @NonNull Button notInAreaTryAnotherPostcode, @NonNull TextView postcodeTitle,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.email = email;
    this.notInAreaTryAnotherPostcode = notInAreaTryAnotherPostcode;
    this.postcodeTitle = postcodeTitle;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostcodeNotInAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostcodeNotInAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while the inflater leaves the view unattached. It is
    // added to parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.postcode_not_in_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostcodeNotInAreaBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The order is email, notInArea_tryAnotherPostcode, postcode_title, submit. If both email and
    // submit are missing, only email is reported, because the first failure breaks out of the
    // block.
    missingId: {
      id = R.id.email;
      // findViewById searches rootView and all its descendants, so email may sit at any depth in
      // the layout.
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.notInArea_tryAnotherPostcode;
      Button notInAreaTryAnotherPostcode = rootView.findViewById(id);
      if (notInAreaTryAnotherPostcode == null) {
        break missingId;
      }

      id = R.id.postcode_title;
      TextView postcodeTitle = rootView.findViewById(id);
      if (postcodeTitle == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A layout whose root has another type fails here with
      // ClassCastException.
      return new PostcodeNotInAreaBinding((RelativeLayout) rootView, email,
          notInAreaTryAnotherPostcode, postcodeTitle, submit);
    }
    // id names the lookup that failed. For example, a missing submit button leaves id as
    // R.id.submit, and getResourceName turns it into the package:id/submit form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
