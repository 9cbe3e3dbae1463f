/*
 * Wraps the dialog_text_entry layout, a LinearLayout root holding one text field, so a dialog can
 * read and set its text through textEntryField. inflate builds the layout and passes the root to
 * bind, which finds the field by ID and constructs the binding.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class DialogTextEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText textEntryField;

  private DialogTextEntryBinding(@NonNull LinearLayout rootView,
      @NonNull EditText textEntryField) {
    this.rootView = rootView;
    this.textEntryField = textEntryField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching. That
    // means a non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_text_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_entry_field;
      EditText textEntryField = rootView.findViewById(id);
      if (textEntryField == null) {
        break missingId;
      }

      return new DialogTextEntryBinding((LinearLayout) rootView, textEntryField);
    }
    // There is only one lookup, so reaching this line always means text_entry_field was absent.
    // The message names that ID through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
