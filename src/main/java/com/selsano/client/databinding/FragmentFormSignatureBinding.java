/*
 * Binds the signature layout into one object whose final fields hold the root ConstraintLayout and
 * nine child views found by id, among them a SignaturePadView and a ProgressBar. The inflate
 * overloads build the layout and pass its root to bind. bind finds each child in a fixed order and
 * throws a NullPointerException naming the first missing id rather than returning a partial
 * object. The bookingDatetimeLayout field holds the root itself, not a looked-up child, so it and
 * getRoot() refer to the same view.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;
import com.selsano.client.view.SignaturePadView;

public final class FragmentFormSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned from the root in bind with no lookup, so it cannot cause a missing-view error and is
   * the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout bookingDatetimeLayout;

  @NonNull
  public final Button formClearSignatureBtn;

  @NonNull
  public final TextView formSignInstructionsTxt;

  @NonNull
  public final Button formSignatureAcceptBtn;

  @NonNull
  public final Button formSignatureBackBtn;

  @NonNull
  public final FrameLayout formSignatureFrame;

  @NonNull
  public final SignaturePadView formSignaturePad;

  @NonNull
  public final TextView formSignaturePadDescription;

  @NonNull
  public final ProgressBar formSignaturePadProgressBar;

  @NonNull
  public final Button formSignatureSignLaterBtn;

  /**
   * Private, so the only way in is bind, after every view has been found.
   */
  private FragmentFormSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bookingDatetimeLayout, @NonNull Button formClearSignatureBtn,
      @NonNull TextView formSignInstructionsTxt, @NonNull Button formSignatureAcceptBtn,
      @NonNull Button formSignatureBackBtn, @NonNull FrameLayout formSignatureFrame,
      @NonNull SignaturePadView formSignaturePad, @NonNull TextView formSignaturePadDescription,
      @NonNull ProgressBar formSignaturePadProgressBar,
      @NonNull Button formSignatureSignLaterBtn) {
    this.rootView = rootView;
    this.bookingDatetimeLayout = bookingDatetimeLayout;
    this.formClearSignatureBtn = formClearSignatureBtn;
    this.formSignInstructionsTxt = formSignInstructionsTxt;
    this.formSignatureAcceptBtn = formSignatureAcceptBtn;
    this.formSignatureBackBtn = formSignatureBackBtn;
    this.formSignatureFrame = formSignatureFrame;
    this.formSignaturePad = formSignaturePad;
    this.formSignaturePadDescription = formSignaturePadDescription;
    this.formSignaturePadProgressBar = formSignaturePadProgressBar;
    this.formSignatureSignLaterBtn = formSignatureSignLaterBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given container layout params; the caller
   * places getRoot() itself.
   */
  @NonNull
  public static FragmentFormSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView, so parent must be supplied whenever
   * attaching.
   */
  @NonNull
  public static FragmentFormSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root, since true would make inflate
    // return parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_form_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // The root is used for this field directly. If rootView is not a ConstraintLayout, the cast
      // throws ClassCastException before any child lookup runs.
      ConstraintLayout bookingDatetimeLayout = (ConstraintLayout) rootView;

      // This is the first lookup. If both the clear button and the pad were missing, the message
      // would name the clear button id, because it is checked first.
      id = R.id.form_clear_signature_btn;
      Button formClearSignatureBtn = ViewBindings.findChildViewById(rootView, id);
      if (formClearSignatureBtn == null) {
        break missingId;
      }

      id = R.id.form_sign_instructions_txt;
      TextView formSignInstructionsTxt = ViewBindings.findChildViewById(rootView, id);
      if (formSignInstructionsTxt == null) {
        break missingId;
      }

      id = R.id.form_signature_accept_btn;
      Button formSignatureAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (formSignatureAcceptBtn == null) {
        break missingId;
      }

      id = R.id.form_signature_back_btn;
      Button formSignatureBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (formSignatureBackBtn == null) {
        break missingId;
      }

      id = R.id.form_signature_frame;
      FrameLayout formSignatureFrame = ViewBindings.findChildViewById(rootView, id);
      if (formSignatureFrame == null) {
        break missingId;
      }

      id = R.id.form_signature_pad;
      // The assignment checks the found view's type. A view with this id that is not a
      // SignaturePadView therefore fails with ClassCastException, not with the missing-view
      // message.
      SignaturePadView formSignaturePad = ViewBindings.findChildViewById(rootView, id);
      if (formSignaturePad == null) {
        break missingId;
      }

      id = R.id.form_signature_pad_description;
      TextView formSignaturePadDescription = ViewBindings.findChildViewById(rootView, id);
      if (formSignaturePadDescription == null) {
        break missingId;
      }

      id = R.id.form_signature_pad_progress_bar;
      ProgressBar formSignaturePadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (formSignaturePadProgressBar == null) {
        break missingId;
      }

      id = R.id.form_signature_sign_later_btn;
      Button formSignatureSignLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (formSignatureSignLaterBtn == null) {
        break missingId;
      }

      // This cast repeats the one done for bookingDatetimeLayout and has already succeeded by this
      // point.
      return new FragmentFormSignatureBinding((ConstraintLayout) rootView, bookingDatetimeLayout,
          formClearSignatureBtn, formSignInstructionsTxt, formSignatureAcceptBtn,
          formSignatureBackBtn, formSignatureFrame, formSignaturePad, formSignaturePadDescription,
          formSignaturePadProgressBar, formSignatureSignLaterBtn);
    }
    // Gives the full resource name for the message, e.g.
    // "com.selsano.client:id/form_signature_pad".
    String missingId = rootView.getResources().getResourceName(id);
    // This is reached only through a break, so id is always one of the ids checked above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
