/*
 * Binds the nectar layout's six widgets (two buttons, three text views and an image) to final
 * fields of one object that does not change after construction. Callers either inflate the layout
 * or pass an existing tree to bind. bind looks up each id in turn, stops at the first one it
 * cannot find, and otherwise builds the binding around the LinearLayout root. getRoot returns that
 * root so the caller can place it on screen.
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

public final class NectarBinding implements ViewBinding {
  /**
   * Same object as the view given to bind. The cast to LinearLayout happens only after the six
   * lookups pass, so a root of another type fails with ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addNectorButton;

  @NonNull
  public final TextView nectarDefaultText;

  @NonNull
  public final TextView nectarDescriptionText;

  @NonNull
  public final ImageView nectarLogoImg;

  @NonNull
  public final TextView nectarTitleText;

  @NonNull
  public final Button removeNectorButton;

  private NectarBinding(@NonNull LinearLayout rootView, @NonNull Button addNectorButton,
      @NonNull TextView nectarDefaultText, @NonNull TextView nectarDescriptionText,
      @NonNull ImageView nectarLogoImg, @NonNull TextView nectarTitleText,
      @NonNull Button removeNectorButton) {
    this.rootView = rootView;
    this.addNectorButton = addNectorButton;
    this.nectarDefaultText = nectarDefaultText;
    this.nectarDescriptionText = nectarDescriptionText;
    this.nectarLogoImg = nectarLogoImg;
    this.nectarTitleText = nectarTitleText;
    this.removeNectorButton = removeNectorButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NectarBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root detached, with no layout parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NectarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only to build the root's layout parameters. Attachment is left to the check
    // below, so a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.nectar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NectarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The six checks run in the order written. A layout that lacks both nectar_titleText and
    // removeNectorButton reports nectar_titleText, because its check comes first and the search
    // stops there.
    missingId: {
      id = R.id.addNectorButton;
      Button addNectorButton = rootView.findViewById(id);
      if (addNectorButton == null) {
        break missingId;
      }

      id = R.id.nectar_defaultText;
      TextView nectarDefaultText = rootView.findViewById(id);
      if (nectarDefaultText == null) {
        break missingId;
      }

      id = R.id.nectar_descriptionText;
      TextView nectarDescriptionText = rootView.findViewById(id);
      if (nectarDescriptionText == null) {
        break missingId;
      }

      id = R.id.nectarLogoImg;
      ImageView nectarLogoImg = rootView.findViewById(id);
      if (nectarLogoImg == null) {
        break missingId;
      }

      id = R.id.nectar_titleText;
      TextView nectarTitleText = rootView.findViewById(id);
      if (nectarTitleText == null) {
        break missingId;
      }

      id = R.id.removeNectorButton;
      Button removeNectorButton = rootView.findViewById(id);
      if (removeNectorButton == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point, so each argument is non-null.
      return new NectarBinding((LinearLayout) rootView, addNectorButton, nectarDefaultText,
          nectarDescriptionText, nectarLogoImg, nectarTitleText, removeNectorButton);
    }
    // Converts the stored integer id to its full resource name so the NullPointerException message
    // identifies the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
