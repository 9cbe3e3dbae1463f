/*
 * Binds the alert layout: a close button, an image and title and message text views inside a
 * LinearLayout root. The root is also exposed as the field alert. inflate creates the view tree
 * and optionally adds it to the parent before calling bind. bind looks up the four children by ID
 * in order and throws, naming the resource, at the first one missing.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class AlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alert;

  @NonNull
  public final Button alertCloseButton;

  @NonNull
  public final ImageView alertImage;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final TextView alertTitle;

  private AlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout alert,
      @NonNull Button alertCloseButton, @NonNull ImageView alertImage,
      @NonNull TextView alertMessage, @NonNull TextView alertTitle) {
    this.rootView = rootView;
    this.alert = alert;
    this.alertCloseButton = alertCloseButton;
    this.alertImage = alertImage;
    this.alertMessage = alertMessage;
    this.alertTitle = alertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBinding bind(@NonNull View rootView) {
    // The root doubles as the alert field, so it is cast before any lookup; a non-LinearLayout
    // root throws ClassCastException before any child is checked.
    LinearLayout alert = (LinearLayout) rootView;
    // Tracks the ID being looked up, so that after a break the error message can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.alertCloseButton;
      Button alertCloseButton = rootView.findViewById(id);
      if (alertCloseButton == null) {
        break missingId;
      }

      id = R.id.alert_image;
      ImageView alertImage = rootView.findViewById(id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.alert_message;
      TextView alertMessage = rootView.findViewById(id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alert_title;
      TextView alertTitle = rootView.findViewById(id);
      if (alertTitle == null) {
        break missingId;
      }

      // rootView and alert refer to the same LinearLayout; both are passed because the binding
      // keeps the root privately and alert publicly.
      return new AlertBinding((LinearLayout) rootView, alert, alertCloseButton, alertImage,
          alertMessage, alertTitle);
    }
    // getResourceName converts the numeric ID into its full resource name, giving a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
