/*
 * Binds the email registration layout and keeps its header and help texts, email field, next
 * button, already-have-account text, inner container and scroll view as final fields. Each inflate
 * overload inflates the layout and hands the root to bind, which finds each view by id. A caller
 * may also call bind alone on a root inflated elsewhere, provided it is a LinearLayout holding all
 * seven ids.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RegistrationEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alreadyHaveAccount;

  @NonNull
  public final EditText emailAddressField;

  @NonNull
  public final TextView emailHeader;

  @NonNull
  public final TextView emailHelp;

  @NonNull
  public final Button next;

  @NonNull
  public final LinearLayout regEmailContainer;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Called only from bind. Three of the parameters are TextView, so swapping two of them would
   * compile and silently wire the wrong views.
   */
  private RegistrationEmailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alreadyHaveAccount, @NonNull EditText emailAddressField,
      @NonNull TextView emailHeader, @NonNull TextView emailHelp, @NonNull Button next,
      @NonNull LinearLayout regEmailContainer, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.alreadyHaveAccount = alreadyHaveAccount;
    this.emailAddressField = emailAddressField;
    this.emailHeader = emailHeader;
    this.emailHelp = emailHelp;
    this.next = next;
    this.regEmailContainer = regEmailContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, addView throws a NullPointerException after the
   * layout has been inflated.
   */
  @NonNull
  public static RegistrationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while the parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.registration_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first id, in the order below, that findViewById cannot find in rootView or its descendants
   * is the one named in the thrown exception.
   */
  @NonNull
  public static RegistrationEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.already_have_account;
      TextView alreadyHaveAccount = rootView.findViewById(id);
      if (alreadyHaveAccount == null) {
        break missingId;
      }

      id = R.id.email_address_field;
      EditText emailAddressField = rootView.findViewById(id);
      if (emailAddressField == null) {
        break missingId;
      }

      id = R.id.email_header;
      TextView emailHeader = rootView.findViewById(id);
      if (emailHeader == null) {
        break missingId;
      }

      id = R.id.email_help;
      TextView emailHelp = rootView.findViewById(id);
      if (emailHelp == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.reg_email_container;
      LinearLayout regEmailContainer = rootView.findViewById(id);
      if (regEmailContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Found under the root, and the root must be a LinearLayout, so in this layout the scroll
      // view is a descendant rather than the root itself.
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root of another type fails with a
      // ClassCastException instead of the missing-view message.
      return new RegistrationEmailBinding((LinearLayout) rootView, alreadyHaveAccount,
          emailAddressField, emailHeader, emailHelp, next, regEmailContainer, scrollView);
    }
    // Resolves the id held at the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
