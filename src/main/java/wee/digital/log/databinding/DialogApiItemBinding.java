/*
 * Wraps the dialog_api_item layout, a LinearLayoutCompat holding five text views for a title and
 * for the request and response with their headings, and exposes each one as a field. Both inflate
 * overloads end in bind. bind looks up every child by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find.
 */
package wee.digital.log.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.digital.log.R;

public final class DialogApiItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textViewRequest;

  @NonNull
  public final AppCompatTextView textViewRequestTitle;

  @NonNull
  public final AppCompatTextView textViewResponse;

  @NonNull
  public final AppCompatTextView textViewResponseTitle;

  @NonNull
  public final AppCompatTextView textViewTitle;

  /**
   * Private, so instances come only from bind, after every child has been found non-null under the
   * same root.
   */
  private DialogApiItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textViewRequest, @NonNull AppCompatTextView textViewRequestTitle,
      @NonNull AppCompatTextView textViewResponse,
      @NonNull AppCompatTextView textViewResponseTitle,
      @NonNull AppCompatTextView textViewTitle) {
    this.rootView = rootView;
    this.textViewRequest = textViewRequest;
    this.textViewRequestTitle = textViewRequestTitle;
    this.textViewResponse = textViewResponse;
    this.textViewResponseTitle = textViewResponseTitle;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApiItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is inflated without layout params from any parent
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so bind always receives the
    // item root rather than the parent. Parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_api_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApiItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.textViewRequest;
      AppCompatTextView textViewRequest = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequest == null) {
        break missingId;
      }

      id = R.id.textViewRequestTitle;
      AppCompatTextView textViewRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestTitle == null) {
        break missingId;
      }

      id = R.id.textViewResponse;
      AppCompatTextView textViewResponse = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponse == null) {
        break missingId;
      }

      id = R.id.textViewResponseTitle;
      AppCompatTextView textViewResponseTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewResponseTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayoutCompat, so any other root type fails
      // here with ClassCastException after all five lookups succeed.
      return new DialogApiItemBinding((LinearLayoutCompat) rootView, textViewRequest,
          textViewRequestTitle, textViewResponse, textViewResponseTitle, textViewTitle);
    }
    // Turns the numeric id into its resource name, so if textViewResponse is absent the message
    // ends with that view's full resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
