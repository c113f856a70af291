/*
 * Binds the control_inputtext_settings_layout, which pairs a title text view with an EditText
 * under a ConstraintLayout root. inflate creates the tree and delegates to bind. bind locates the
 * title first and the edit field second, and builds the binding only when both exist.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlInputtextSettingsLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView controlInputtextSettingsTitle;

  @NonNull
  public final EditText controlInputtextSettingsTitleEdittext;

  public ControlInputtextSettingsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView controlInputtextSettingsTitle,
      @NonNull EditText controlInputtextSettingsTitleEdittext) {
    this.rootView = rootView;
    this.controlInputtextSettingsTitle = controlInputtextSettingsTitle;
    this.controlInputtextSettingsTitleEdittext = controlInputtextSettingsTitleEdittext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlInputtextSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root, not parent, is returned. The manual addView that follows
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.control_inputtext_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlInputtextSettingsLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A null from either lookup breaks to the throw with id naming that view; the title is checked
    // before the edit field.
    missingId: {
      id = R.id.control_inputtext_settings_title;
      TextView controlInputtextSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (controlInputtextSettingsTitle == null) {
        break missingId;
      }

      id = R.id.control_inputtext_settings_title_edittext;
      EditText controlInputtextSettingsTitleEdittext = ViewBindings.findChildViewById(rootView, id);
      if (controlInputtextSettingsTitleEdittext == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root element is not a ConstraintLayout.
      return new ControlInputtextSettingsLayoutBinding((ConstraintLayout) rootView,
          controlInputtextSettingsTitle, controlInputtextSettingsTitleEdittext);
    }
    // getResourceName gives the readable name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
