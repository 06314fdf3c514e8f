/*
 * Binds the activity_billing_webview layout, exposing its root ConstraintLayout and its single
 * WebView child. inflate builds the tree and delegates to bind, which constructs the binding only
 * once the WebView is found and otherwise throws, naming the missing ID.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class ActivityBillingWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView invoicev2Webview;

  private ActivityBillingWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView invoicev2Webview) {
    this.rootView = rootView;
    this.invoicev2Webview = invoicev2Webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here and attaching happens next, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_billing_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingWebviewBinding bind(@NonNull View rootView) {
    // Set just before the lookup so the code after the labeled block can name the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.invoicev2_webview;
      WebView invoicev2Webview = ViewBindings.findChildViewById(rootView, id);
      if (invoicev2Webview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityBillingWebviewBinding((ConstraintLayout) rootView, invoicev2Webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
