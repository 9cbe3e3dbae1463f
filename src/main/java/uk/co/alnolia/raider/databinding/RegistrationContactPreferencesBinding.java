/*
 * Wraps an inflated contact-preferences layout and holds typed references to its header and help
 * texts, its done button, its yes and no radio buttons, a separator, and six check boxes that each
 * have their own LinearLayout container. A caller gets an instance from one of the two inflate
 * overloads, which both end in bind, or passes a root inflated elsewhere straight to bind. bind
 * resolves every child once and builds the object only when all of them are found. As a result,
 * each public field is set exactly once and is never null afterwards. getRoot hands back the root
 * so it can be shown or placed in a parent.
 */
package uk.co.alnolia.raider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.alnolia.raider.R;

public final class RegistrationContactPreferencesBinding implements ViewBinding {
  /**
   * Kept private and final and exposed only through getRoot, so an instance keeps answering with
   * the view it was bound from.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeYourMind;

  @NonNull
  public final TextView contactPrefsHeader;

  @NonNull
  public final TextView contactPrefsSubheader;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView marketingMessages;

  /**
   * Each check box field has a LinearLayout container field that is looked up by its own id, so
   * the layout must hold both ids even if a caller only ever touches one of them.
   */
  @NonNull
  public final CheckBox missionAfs;

  @NonNull
  public final LinearLayout missionAfsContainer;

  @NonNull
  public final CheckBox missionArgos;

  @NonNull
  public final LinearLayout missionArgosContainer;

  @NonNull
  public final CheckBox missionBank;

  @NonNull
  public final LinearLayout missionBankContainer;

  @NonNull
  public final CheckBox missionGol;

  @NonNull
  public final LinearLayout missionGolContainer;

  @NonNull
  public final CheckBox missionHabitat;

  @NonNull
  public final LinearLayout missionHabitatContainer;

  @NonNull
  public final CheckBox missionTu;

  @NonNull
  public final LinearLayout missionTuContainer;

  @NonNull
  public final LinearLayout missionsContainer;

  @NonNull
  public final RadioButton no;

  @NonNull
  public final View separator;

  @NonNull
  public final RadioButton yes;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * Many parameters share a type (five are TextView, six CheckBox, seven LinearLayout), so two
   * swapped arguments would still compile and silently wire the wrong views.
   */
  private RegistrationContactPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeYourMind, @NonNull TextView contactPrefsHeader,
      @NonNull TextView contactPrefsSubheader, @NonNull Button done,
      @NonNull TextView marketingMessages, @NonNull CheckBox missionAfs,
      @NonNull LinearLayout missionAfsContainer, @NonNull CheckBox missionArgos,
      @NonNull LinearLayout missionArgosContainer, @NonNull CheckBox missionBank,
      @NonNull LinearLayout missionBankContainer, @NonNull CheckBox missionGol,
      @NonNull LinearLayout missionGolContainer, @NonNull CheckBox missionHabitat,
      @NonNull LinearLayout missionHabitatContainer, @NonNull CheckBox missionTu,
      @NonNull LinearLayout missionTuContainer, @NonNull LinearLayout missionsContainer,
      @NonNull RadioButton no, @NonNull View separator, @NonNull RadioButton yes) {
    this.rootView = rootView;
    this.changeYourMind = changeYourMind;
    this.contactPrefsHeader = contactPrefsHeader;
    this.contactPrefsSubheader = contactPrefsSubheader;
    this.done = done;
    this.marketingMessages = marketingMessages;
    this.missionAfs = missionAfs;
    this.missionAfsContainer = missionAfsContainer;
    this.missionArgos = missionArgos;
    this.missionArgosContainer = missionArgosContainer;
    this.missionBank = missionBank;
    this.missionBankContainer = missionBankContainer;
    this.missionGol = missionGol;
    this.missionGolContainer = missionGolContainer;
    this.missionHabitat = missionHabitat;
    this.missionHabitatContainer = missionHabitatContainer;
    this.missionTu = missionTu;
    this.missionTuContainer = missionTuContainer;
    this.missionsContainer = missionsContainer;
    this.no = no;
    this.separator = separator;
    this.yes = yes;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout because bind casts it to that type
   * before construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent the inflater has no container
   * from which to build layout params for the root.
   */
  @NonNull
  public static RegistrationContactPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or the addView call throws a
   * NullPointerException after inflation has already happened.
   */
  @NonNull
  public static RegistrationContactPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and adds the root by hand afterwards. The parent is still
    // passed so the inflater can build layout params for the root that suit that parent.
    View root = inflater.inflate(R.layout.registration_contact_preferences, parent, false);
    if (attachToParent) {
      // The add happens before bind, so if bind then throws for a missing view, the root has
      // already been added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the ids, because findViewById checks the view itself
   * and its descendants. The cast to LinearLayout comes only after every lookup succeeds, so a
   * root of another type gives a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static RegistrationContactPreferencesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labelled block to the throw below, with id still
    // holding the value that failed. The block is left normally only through the return.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the exception names the
      // first one here. For example, with both the done button and the yes button missing, it
      // reports the done id.
      id = R.id.change_your_mind;
      TextView changeYourMind = rootView.findViewById(id);
      if (changeYourMind == null) {
        break missingId;
      }

      id = R.id.contact_prefs_header;
      TextView contactPrefsHeader = rootView.findViewById(id);
      if (contactPrefsHeader == null) {
        break missingId;
      }

      id = R.id.contact_prefs_subheader;
      TextView contactPrefsSubheader = rootView.findViewById(id);
      if (contactPrefsSubheader == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.marketing_messages;
      TextView marketingMessages = rootView.findViewById(id);
      if (marketingMessages == null) {
        break missingId;
      }

      id = R.id.mission_afs;
      CheckBox missionAfs = rootView.findViewById(id);
      if (missionAfs == null) {
        break missingId;
      }

      id = R.id.mission_afs_container;
      LinearLayout missionAfsContainer = rootView.findViewById(id);
      if (missionAfsContainer == null) {
        break missingId;
      }

      id = R.id.mission_argos;
      CheckBox missionArgos = rootView.findViewById(id);
      if (missionArgos == null) {
        break missingId;
      }

      id = R.id.mission_argos_container;
      LinearLayout missionArgosContainer = rootView.findViewById(id);
      if (missionArgosContainer == null) {
        break missingId;
      }

      id = R.id.mission_bank;
      CheckBox missionBank = rootView.findViewById(id);
      if (missionBank == null) {
        break missingId;
      }

      id = R.id.mission_bank_container;
      LinearLayout missionBankContainer = rootView.findViewById(id);
      if (missionBankContainer == null) {
        break missingId;
      }

      id = R.id.mission_gol;
      CheckBox missionGol = rootView.findViewById(id);
      if (missionGol == null) {
        break missingId;
      }

      id = R.id.mission_gol_container;
      LinearLayout missionGolContainer = rootView.findViewById(id);
      if (missionGolContainer == null) {
        break missingId;
      }

      id = R.id.mission_habitat;
      CheckBox missionHabitat = rootView.findViewById(id);
      if (missionHabitat == null) {
        break missingId;
      }

      id = R.id.mission_habitat_container;
      LinearLayout missionHabitatContainer = rootView.findViewById(id);
      if (missionHabitatContainer == null) {
        break missingId;
      }

      id = R.id.mission_tu;
      CheckBox missionTu = rootView.findViewById(id);
      if (missionTu == null) {
        break missingId;
      }

      id = R.id.mission_tu_container;
      LinearLayout missionTuContainer = rootView.findViewById(id);
      if (missionTuContainer == null) {
        break missingId;
      }

      id = R.id.missions_container;
      LinearLayout missionsContainer = rootView.findViewById(id);
      if (missionsContainer == null) {
        break missingId;
      }

      id = R.id.no;
      RadioButton no = rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any type that carries this id passes the check.
      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.yes;
      RadioButton yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views.
      return new RegistrationContactPreferencesBinding((LinearLayout) rootView, changeYourMind,
          contactPrefsHeader, contactPrefsSubheader, done, marketingMessages, missionAfs,
          missionAfsContainer, missionArgos, missionArgosContainer, missionBank, missionBankContainer,
          missionGol, missionGolContainer, missionHabitat, missionHabitatContainer, missionTu,
          missionTuContainer, missionsContainer, no, separator, yes);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the message names
    // the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no binding object ever exists with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
