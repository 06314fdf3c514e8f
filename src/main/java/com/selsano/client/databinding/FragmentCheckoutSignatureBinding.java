/*
 * Wraps the inflated checkout-signature layout and exposes its root plus eleven named views as
 * final fields. Callers get an instance either from inflate, which inflates the layout resource
 * and passes the new root to bind, or by calling bind on a root they already inflated. bind
 * resolves the child ids one after another in a fixed order. It builds the instance only when
 * every lookup succeeded, so no field of a returned object is null. Otherwise it throws
 * NullPointerException naming the first id it could not find. bookingDatetimeLayout is never
 * searched for; it is the root view itself.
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

public final class FragmentCheckoutSignatureBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind stores the same object in
   * bookingDatetimeLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final Button backBtn;

  /**
   * Same instance as rootView, because bind fills it by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout bookingDatetimeLayout;

  @NonNull
  public final Button clearSignatureBtn;

  @NonNull
  public final TextView signInstructionsTxt;

  @NonNull
  public final Button signLaterBtn;

  @NonNull
  public final FrameLayout signatureFrame;

  @NonNull
  public final SignaturePadView signaturePad;

  @NonNull
  public final TextView signaturePadDescription;

  @NonNull
  public final ProgressBar signaturePadProgressBar;

  @NonNull
  public final TextView signaturePageCountTxt;

  /**
   * Private, so instances come only from bind, which passes a value for every view only after each
   * lookup succeeded.
   */
  private FragmentCheckoutSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptBtn, @NonNull Button backBtn,
      @NonNull ConstraintLayout bookingDatetimeLayout, @NonNull Button clearSignatureBtn,
      @NonNull TextView signInstructionsTxt, @NonNull Button signLaterBtn,
      @NonNull FrameLayout signatureFrame, @NonNull SignaturePadView signaturePad,
      @NonNull TextView signaturePadDescription, @NonNull ProgressBar signaturePadProgressBar,
      @NonNull TextView signaturePageCountTxt) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.backBtn = backBtn;
    this.bookingDatetimeLayout = bookingDatetimeLayout;
    this.clearSignatureBtn = clearSignatureBtn;
    this.signInstructionsTxt = signInstructionsTxt;
    this.signLaterBtn = signLaterBtn;
    this.signatureFrame = signatureFrame;
    this.signaturePad = signaturePad;
    this.signaturePadDescription = signaturePadDescription;
    this.signaturePadProgressBar = signaturePadProgressBar;
    this.signaturePageCountTxt = signaturePageCountTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view below gives both cases one path; a
    // given parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_checkout_signature, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutSignatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.accept_btn;
      // The view type is taken from the variable, so a view with this id but a different class
      // fails here with ClassCastException instead of returning null.
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // Nothing is looked up here, so this step can never jump to the throw; the cast fails with
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout bookingDatetimeLayout = (ConstraintLayout) rootView;

      id = R.id.clear_signature_btn;
      Button clearSignatureBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSignatureBtn == null) {
        break missingId;
      }

      id = R.id.sign_instructions_txt;
      TextView signInstructionsTxt = ViewBindings.findChildViewById(rootView, id);
      if (signInstructionsTxt == null) {
        break missingId;
      }

      id = R.id.sign_later_btn;
      Button signLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (signLaterBtn == null) {
        break missingId;
      }

      id = R.id.signature_frame;
      FrameLayout signatureFrame = ViewBindings.findChildViewById(rootView, id);
      if (signatureFrame == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      SignaturePadView signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.signature_pad_description;
      TextView signaturePadDescription = ViewBindings.findChildViewById(rootView, id);
      if (signaturePadDescription == null) {
        break missingId;
      }

      id = R.id.signature_pad_progress_bar;
      ProgressBar signaturePadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signaturePadProgressBar == null) {
        break missingId;
      }

      id = R.id.signature_page_count_txt;
      TextView signaturePageCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (signaturePageCountTxt == null) {
        break missingId;
      }

      // Every local is non-null at this point because each earlier null check would have left the
      // block.
      return new FragmentCheckoutSignatureBinding((ConstraintLayout) rootView, acceptBtn, backBtn,
          bookingDatetimeLayout, clearSignatureBtn, signInstructionsTxt, signLaterBtn,
          signatureFrame, signaturePad, signaturePadDescription, signaturePadProgressBar,
          signaturePageCountTxt);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null; if
    // back_btn and sign_later_btn were both absent, the message names back_btn because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
