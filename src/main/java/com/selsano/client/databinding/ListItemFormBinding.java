/*
 * Binds one list_item_form row, exposing its eight required children as final fields beside the
 * root ConstraintLayout. The children include a nested ConstraintLayout, an ImageView, a
 * LinearProgressIndicator and several TextViews. Both inflate overloads inflate the layout and
 * pass the root to bind, which looks up every child in field order and only then calls the private
 * constructor. If any lookup fails, no instance is made and a NullPointerException names the first
 * missing id.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.selsano.client.R;

public final class ListItemFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listItemFormAssigneeName;

  @NonNull
  public final TextView listItemFormBookingButton;

  /**
   * A ConstraintLayout nested inside the root, separate from the root itself, which stays private
   * behind getRoot.
   */
  @NonNull
  public final ConstraintLayout listItemFormContent;

  @NonNull
  public final ImageView listItemFormIcon;

  /**
   * Typed as the Material LinearProgressIndicator, so callers reach its progress API without
   * casting.
   */
  @NonNull
  public final LinearProgressIndicator listItemFormProgressBar;

  @NonNull
  public final TextView listItemFormProgressValue;

  @NonNull
  public final TextView listItemFormSendDate;

  @NonNull
  public final TextView listItemFormTitle;

  private ListItemFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listItemFormAssigneeName, @NonNull TextView listItemFormBookingButton,
      @NonNull ConstraintLayout listItemFormContent, @NonNull ImageView listItemFormIcon,
      @NonNull LinearProgressIndicator listItemFormProgressBar,
      @NonNull TextView listItemFormProgressValue, @NonNull TextView listItemFormSendDate,
      @NonNull TextView listItemFormTitle) {
    this.rootView = rootView;
    this.listItemFormAssigneeName = listItemFormAssigneeName;
    this.listItemFormBookingButton = listItemFormBookingButton;
    this.listItemFormContent = listItemFormContent;
    this.listItemFormIcon = listItemFormIcon;
    this.listItemFormProgressBar = listItemFormProgressBar;
    this.listItemFormProgressValue = listItemFormProgressValue;
    this.listItemFormSendDate = listItemFormSendDate;
    this.listItemFormTitle = listItemFormTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, returning a detached row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params while attaching is left to addView.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before the lookup, so a break leaves id on the failed view. Of the eight
    // lookups, the first null one in order ends binding, and later ones are never checked.
    missingId: {
      id = R.id.list_item_form_assignee_name;
      TextView listItemFormAssigneeName = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormAssigneeName == null) {
        break missingId;
      }

      id = R.id.list_item_form_booking_button;
      TextView listItemFormBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormBookingButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's descendants, so views inside this
      // nested layout are found as well.
      id = R.id.list_item_form_content;
      ConstraintLayout listItemFormContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormContent == null) {
        break missingId;
      }

      id = R.id.list_item_form_icon;
      ImageView listItemFormIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormIcon == null) {
        break missingId;
      }

      id = R.id.list_item_form_progress_bar;
      // The generic return type lets the lookup assign straight to LinearProgressIndicator. A view
      // of another type under that id fails here with ClassCastException.
      LinearProgressIndicator listItemFormProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormProgressBar == null) {
        break missingId;
      }

      id = R.id.list_item_form_progress_value;
      TextView listItemFormProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormProgressValue == null) {
        break missingId;
      }

      id = R.id.list_item_form_send_date;
      TextView listItemFormSendDate = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormSendDate == null) {
        break missingId;
      }

      id = R.id.list_item_form_title;
      TextView listItemFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemFormTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new ListItemFormBinding((ConstraintLayout) rootView, listItemFormAssigneeName,
          listItemFormBookingButton, listItemFormContent, listItemFormIcon, listItemFormProgressBar,
          listItemFormProgressValue, listItemFormSendDate, listItemFormTitle);
    }
    // Converts id to its resource name so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
