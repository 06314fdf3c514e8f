/*
 * Binds the checkout signatures prompt layout, whose root is a ConstraintLayout, exposing an
 * accept button, a close image button and two text views as final fields. inflate creates the view
 * tree and hands its root to bind. bind checks four child ids in turn and throws
 * NullPointerException naming the first absent one, so a partly filled object is never returned.
 * The public field called ConstraintLayout holds the root itself.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class FragmentCheckoutSignaturesPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root by a cast, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout ConstraintLayout;

  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final TextView signaturePromptInstructionsTxt;

  @NonNull
  public final TextView signaturePromptTitleTxt;

  @NonNull
  public final ImageButton signaturesCloseBtn;

  /**
   * When called from bind, both rootView and the ConstraintLayout argument receive the same root
   * view.
   */
  private FragmentCheckoutSignaturesPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ConstraintLayout, @NonNull Button acceptBtn,
      @NonNull TextView signaturePromptInstructionsTxt, @NonNull TextView signaturePromptTitleTxt,
      @NonNull ImageButton signaturesCloseBtn) {
    this.rootView = rootView;
    this.ConstraintLayout = ConstraintLayout;
    this.acceptBtn = acceptBtn;
    this.signaturePromptInstructionsTxt = signaturePromptInstructionsTxt;
    this.signaturePromptTitleTxt = signaturePromptTitleTxt;
    this.signaturesCloseBtn = signaturesCloseBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutSignaturesPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutSignaturesPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.fragment_checkout_signatures_prompt, parent, false);
    // Calling with attachToParent true and a null parent ends in a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutSignaturesPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root fills this field without a search, so this line cannot reach the throw; it fails
      // with ClassCastException if the root is some other view type.
      ConstraintLayout ConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.accept_btn;
      // Checked first, so when several views are absent the error names accept_btn whenever it is
      // among them.
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.signature_prompt_instructions_txt;
      TextView signaturePromptInstructionsTxt = ViewBindings.findChildViewById(rootView, id);
      if (signaturePromptInstructionsTxt == null) {
        break missingId;
      }

      id = R.id.signature_prompt_title_txt;
      TextView signaturePromptTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (signaturePromptTitleTxt == null) {
        break missingId;
      }

      id = R.id.signatures_close_btn;
      // The type comes from the variable, so a view with this id that is not an ImageButton throws
      // ClassCastException rather than being treated as missing.
      ImageButton signaturesCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (signaturesCloseBtn == null) {
        break missingId;
      }

      return new FragmentCheckoutSignaturesPromptBinding((ConstraintLayout) rootView,
          ConstraintLayout, acceptBtn, signaturePromptInstructionsTxt, signaturePromptTitleTxt,
          signaturesCloseBtn);
    }
    // id holds the id whose lookup came back null, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
