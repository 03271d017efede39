/*
 * Gives typed access to the four views of the activity_splash layout under a RelativeLayout root.
 * inflate builds the tree and passes it to bind, which requires all four children. A missing child
 * throws a NullPointerException naming its id.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.ubersari.R;

/**
 * Each field is final and non-null; instances come only from bind, through the private
 * constructor.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppSubtitle;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ProgressBar progressBar, @NonNull TextView tvAppName,
      @NonNull TextView tvAppSubtitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.progressBar = progressBar;
    this.tvAppName = tvAppName;
    this.tvAppSubtitle = tvAppSubtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without parent-derived layout params, since no container is
   * given.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root; addView below attaches it
    // when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Only the first missing view is reported; for example, if progressBar and tvAppName are both
    // absent, the message names progressBar because it is checked earlier.
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppSubtitle;
      TextView tvAppSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSubtitle == null) {
        break missingId;
      }

      // Runs after all four lookups succeed; the cast fails with a ClassCastException if the top
      // view is not a RelativeLayout.
      return new ActivitySplashBinding((RelativeLayout) rootView, ivLogo, progressBar, tvAppName,
          tvAppSubtitle);
    }
    // Turns the stored id into its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
