/*
 * Binds the contact layout, whose root is a ConstraintLayout, exposing a progress bar, a scroll
 * view, a message edit field, a phone number text view and a send button. inflate creates the view
 * tree and passes the root to bind. bind checks the five ids in a fixed order. It either returns a
 * binding with all fields set or throws NullPointerException naming the first id that was not
 * found.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar contactProgressBar;

  @NonNull
  public final ScrollView helpScroll;

  /**
   * Typed as EditText, so bind rejects, with ClassCastException, a view with this id that is only
   * a plain TextView.
   */
  @NonNull
  public final EditText messageField;

  @NonNull
  public final TextView phoneNumberField;

  @NonNull
  public final Button sendHelpButton;

  /**
   * Only bind calls this, and it does so after every lookup returned a view.
   */
  private FragmentContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar contactProgressBar, @NonNull ScrollView helpScroll,
      @NonNull EditText messageField, @NonNull TextView phoneNumberField,
      @NonNull Button sendHelpButton) {
    this.rootView = rootView;
    this.contactProgressBar = contactProgressBar;
    this.helpScroll = helpScroll;
    this.messageField = messageField;
    this.phoneNumberField = phoneNumberField;
    this.sendHelpButton = sendHelpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, is used only for layout parameters here; attaching happens in the
    // branch below.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    // Passing true together with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.contact_progress_bar;
      // Lookups run in this order, so it sets which id is reported: with both contact_progress_bar
      // and message_field absent, the message names contact_progress_bar.
      ProgressBar contactProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contactProgressBar == null) {
        break missingId;
      }

      id = R.id.help_scroll;
      ScrollView helpScroll = ViewBindings.findChildViewById(rootView, id);
      if (helpScroll == null) {
        break missingId;
      }

      id = R.id.message_field;
      EditText messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.phone_number_field;
      // Declared as TextView, so a view of any TextView subclass with this id, EditText included,
      // satisfies the lookup.
      TextView phoneNumberField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberField == null) {
        break missingId;
      }

      id = R.id.send_help_button;
      Button sendHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (sendHelpButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is of another type; it
      // runs only after the five checks pass.
      return new FragmentContactBinding((ConstraintLayout) rootView, contactProgressBar, helpScroll,
          messageField, phoneNumberField, sendHelpButton);
    }
    // id is left at the value whose lookup returned null, and getResourceName turns it into the
    // full resource name shown in the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
