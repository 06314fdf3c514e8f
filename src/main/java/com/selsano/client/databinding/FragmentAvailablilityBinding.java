/*
 * Turns the fragment_availablility layout into one object whose final fields point at its sixteen
 * required views. inflate builds the view tree and passes it to bind; bind can also be called
 * alone on a tree inflated elsewhere. bind finds each view by id below the root and casts the root
 * to ConstraintLayout, and the first id it cannot find ends the work with a NullPointerException,
 * so an instance exists only when every view was found and each field can be marked @NonNull.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selsano.client.R;

/**
 * Binding for fragment_availablility: the weekly hours card with its +/- buttons, notes, the
 * day chips, the selected day's time ranges (rv) and the save button.
 */
public final class FragmentAvailablilityBinding implements ViewBinding {
  /**
   * The same view that was given to bind, exposed through getRoot with its concrete type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addMoreBtn;

  @NonNull
  public final MaterialButton btnHoursDecrease;

  @NonNull
  public final MaterialButton btnHoursIncrease;

  @NonNull
  public final TextView changeAvailabilityLabel;

  @NonNull
  public final ChipGroup dayToggle;

  @NonNull
  public final TextView dayTxt;

  @NonNull
  public final TextView errorTxt;

  @NonNull
  public final LinearLayout hoursButtonContainer;

  @NonNull
  public final MaterialCardView hoursCard;

  /**
   * Typed as a plain EditText, unlike notesTxt, so a view of any EditText subclass under this id
   * binds here.
   */
  @NonNull
  public final EditText hoursTxt;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final TextInputLayout notesContainer;

  @NonNull
  public final TextInputEditText notesTxt;

  @NonNull
  public final LinearLayout parentView;

  /**
   * No adapter or layout manager is set on this list in this class.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final MaterialButton saveBtn;

  /**
   * Private, so bind is the only way to get an instance and every argument has already been
   * checked for null.
   */
  private FragmentAvailablilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addMoreBtn, @NonNull MaterialButton btnHoursDecrease,
      @NonNull MaterialButton btnHoursIncrease, @NonNull TextView changeAvailabilityLabel,
      @NonNull ChipGroup dayToggle, @NonNull TextView dayTxt, @NonNull TextView errorTxt,
      @NonNull LinearLayout hoursButtonContainer, @NonNull MaterialCardView hoursCard,
      @NonNull EditText hoursTxt, @NonNull NestedScrollView nestedScroll,
      @NonNull TextInputLayout notesContainer, @NonNull TextInputEditText notesTxt,
      @NonNull LinearLayout parentView, @NonNull RecyclerView rv, @NonNull MaterialButton saveBtn) {
    this.rootView = rootView;
    this.addMoreBtn = addMoreBtn;
    this.btnHoursDecrease = btnHoursDecrease;
    this.btnHoursIncrease = btnHoursIncrease;
    this.changeAvailabilityLabel = changeAvailabilityLabel;
    this.dayToggle = dayToggle;
    this.dayTxt = dayTxt;
    this.errorTxt = errorTxt;
    this.hoursButtonContainer = hoursButtonContainer;
    this.hoursCard = hoursCard;
    this.hoursTxt = hoursTxt;
    this.nestedScroll = nestedScroll;
    this.notesContainer = notesContainer;
    this.notesTxt = notesTxt;
    this.parentView = parentView;
    this.rv = rv;
    this.saveBtn = saveBtn;
  }

  /**
   * Returns ConstraintLayout rather than View, so callers need no cast to use the root's layout
   * type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no parent layout params and is not attached anywhere.
   */
  @NonNull
  public static FragmentAvailablilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailablilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_availablility, parent, false);
    // Attaching calls addView on parent, so true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailablilityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it is the id of the view that was missing.
    int id;
    // Lookups stop at the first missing view, and only that id is reported.
    missingId: {
      // Ids are tried in alphabetical order of their names, so when add_more_btn and save_btn are
      // both missing, add_more_btn is the one reported.
      id = R.id.add_more_btn;
      // findChildViewById searches only below rootView, not rootView itself; the result is cast to
      // the declared type at this assignment, so a view of another class under this id throws
      // ClassCastException.
      MaterialButton addMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (addMoreBtn == null) {
        break missingId;
      }

      id = R.id.btn_hours_decrease;
      MaterialButton btnHoursDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnHoursDecrease == null) {
        break missingId;
      }

      id = R.id.btn_hours_increase;
      MaterialButton btnHoursIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnHoursIncrease == null) {
        break missingId;
      }

      id = R.id.change_availability_label;
      TextView changeAvailabilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeAvailabilityLabel == null) {
        break missingId;
      }

      id = R.id.day_toggle;
      ChipGroup dayToggle = ViewBindings.findChildViewById(rootView, id);
      if (dayToggle == null) {
        break missingId;
      }

      id = R.id.day_txt;
      TextView dayTxt = ViewBindings.findChildViewById(rootView, id);
      if (dayTxt == null) {
        break missingId;
      }

      id = R.id.error_txt;
      TextView errorTxt = ViewBindings.findChildViewById(rootView, id);
      if (errorTxt == null) {
        break missingId;
      }

      id = R.id.hours_button_container;
      LinearLayout hoursButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (hoursButtonContainer == null) {
        break missingId;
      }

      id = R.id.hours_card;
      MaterialCardView hoursCard = ViewBindings.findChildViewById(rootView, id);
      if (hoursCard == null) {
        break missingId;
      }

      id = R.id.hours_txt;
      EditText hoursTxt = ViewBindings.findChildViewById(rootView, id);
      if (hoursTxt == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.notes_container;
      TextInputLayout notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.notes_txt;
      TextInputEditText notesTxt = ViewBindings.findChildViewById(rootView, id);
      if (notesTxt == null) {
        break missingId;
      }

      // A LinearLayout found below the root, separate from the root itself.
      id = R.id.parent_view;
      LinearLayout parentView = ViewBindings.findChildViewById(rootView, id);
      if (parentView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.save_btn;
      MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The cast means a layout whose root is not a ConstraintLayout fails here with
      // ClassCastException, after all sixteen lookups have succeeded.
      return new FragmentAvailablilityBinding((ConstraintLayout) rootView, addMoreBtn,
          btnHoursDecrease, btnHoursIncrease, changeAvailabilityLabel, dayToggle, dayTxt, errorTxt,
          hoursButtonContainer, hoursCard, hoursTxt, nestedScroll, notesContainer, notesTxt,
          parentView, rv, saveBtn);
    }
    // getResourceName yields the package:type/entry form, so a missing save button gives a message
    // ending in id/save_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
