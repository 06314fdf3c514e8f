/*
 * Holds typed references to the four child views of one inflated kc_article_list_item row. The
 * inflate overloads inflate that layout and pass the root to bind. bind looks up the four required
 * children in turn and builds the instance through the private constructor. The fields are final,
 * so a row's views are fixed once bound.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsano.client.R;

public final class KcArticleListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView articleDate;

  @NonNull
  public final TextView articleDesc;

  @NonNull
  public final TextView articleHeader;

  @NonNull
  public final ImageView articleImage;

  private KcArticleListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView articleDate, @NonNull TextView articleDesc,
      @NonNull TextView articleHeader, @NonNull ImageView articleImage) {
    this.rootView = rootView;
    this.articleDate = articleDate;
    this.articleDesc = articleDesc;
    this.articleHeader = articleHeader;
    this.articleImage = articleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KcArticleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KcArticleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView so the parent still provides layout params during
    // inflation. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.kc_article_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KcArticleListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order, and the first one that returns null breaks out with id
    // naming it. Only one missing view is ever reported per call.
    missingId: {
      id = R.id.article_date;
      TextView articleDate = ViewBindings.findChildViewById(rootView, id);
      if (articleDate == null) {
        break missingId;
      }

      id = R.id.article_desc;
      TextView articleDesc = ViewBindings.findChildViewById(rootView, id);
      if (articleDesc == null) {
        break missingId;
      }

      id = R.id.article_header;
      TextView articleHeader = ViewBindings.findChildViewById(rootView, id);
      if (articleHeader == null) {
        break missingId;
      }

      id = R.id.article_image;
      ImageView articleImage = ViewBindings.findChildViewById(rootView, id);
      if (articleImage == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and throws ClassCastException otherwise.
      return new KcArticleListItemBinding((RelativeLayout) rootView, articleDate, articleDesc,
          articleHeader, articleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
