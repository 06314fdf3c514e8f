/*
 * Binds the views of the activity_photo_text_update layout to typed, final fields: two images, a
 * scroll view, a button, an edit field, and the root itself under a second name. The inflate
 * overloads inflate the layout and pass its root to bind. bind resolves each child id in order and
 * throws on the first one it cannot find.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityPhotoTextUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView capturePhotoToSend;

  @NonNull
  public final LinearLayout mLayout;

  @NonNull
  public final ScrollView mScroll;

  @NonNull
  public final ImageView photoToSend;

  @NonNull
  public final Button submitPhotoTextButton;

  @NonNull
  public final EditText textUpdate;

  private ActivityPhotoTextUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView capturePhotoToSend, @NonNull LinearLayout mLayout,
      @NonNull ScrollView mScroll, @NonNull ImageView photoToSend,
      @NonNull Button submitPhotoTextButton, @NonNull EditText textUpdate) {
    this.rootView = rootView;
    this.capturePhotoToSend = capturePhotoToSend;
    this.mLayout = mLayout;
    this.mScroll = mScroll;
    this.photoToSend = photoToSend;
    this.submitPhotoTextButton = submitPhotoTextButton;
    this.textUpdate = textUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoTextUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoTextUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than parent.
    // Attaching, if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_text_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoTextUpdateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the missing view's id for the exception.
    // capture_photo_to_send is checked first, so it is the one reported when several views are
    // missing.
    missingId: {
      id = R.id.capture_photo_to_send;
      ImageView capturePhotoToSend = ViewBindings.findChildViewById(rootView, id);
      if (capturePhotoToSend == null) {
        break missingId;
      }

      // mLayout is not looked up; it is the root view itself cast to LinearLayout, so mLayout and
      // getRoot return the same object. findChildViewById searches only the descendants of
      // rootView, so a lookup by the root's own id would not find it.
      LinearLayout mLayout = (LinearLayout) rootView;

      id = R.id.m_scroll;
      ScrollView mScroll = ViewBindings.findChildViewById(rootView, id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.photo_to_send;
      ImageView photoToSend = ViewBindings.findChildViewById(rootView, id);
      if (photoToSend == null) {
        break missingId;
      }

      id = R.id.submit_photo_text_button;
      Button submitPhotoTextButton = ViewBindings.findChildViewById(rootView, id);
      if (submitPhotoTextButton == null) {
        break missingId;
      }

      id = R.id.text_update;
      EditText textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      return new ActivityPhotoTextUpdateBinding((LinearLayout) rootView, capturePhotoToSend,
          mLayout, mScroll, photoToSend, submitPhotoTextButton, textUpdate);
    }
    // This is reached only through break. getResourceName turns the numeric id into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
