/*
 * Gives typed access to the nine required views of the activity_login layout under a ScrollView
 * root. inflate creates the tree from that layout and may add it to a parent, then defers to bind.
 * bind checks each view in a fixed order and builds the binding only when all are found. The first
 * absent view stops the process with a NullPointerException naming it. Fields are public, final
 * and non-null, and nothing else is stored.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.ubersari.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * getRoot narrows ViewBinding's View return type to ScrollView, which bind guarantees by casting
 * before construction.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; it is the same View object that was passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final CardView cardDevInfoLogin;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ImageView ivLoginLogo;

  @NonNull
  public final ProgressBar pbLogin;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final TextView tvError;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogin,
      @NonNull CardView cardDevInfoLogin, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etUsername, @NonNull ImageView ivLoginLogo,
      @NonNull ProgressBar pbLogin, @NonNull TextInputLayout tilPassword,
      @NonNull TextInputLayout tilUsername, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cardDevInfoLogin = cardDevInfoLogin;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivLoginLogo = ivLoginLogo;
    this.pbLogin = pbLogin;
    this.tilPassword = tilPassword;
    this.tilUsername = tilUsername;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching; the caller decides where
   * the root goes.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on a null
   * reference.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView returns the layout root itself, not the parent
    // that the attaching form of inflate would return.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // The search order also sets which id is reported: if both etPassword and tvError are missing,
    // only etPassword is named because it is checked first.
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cardDevInfoLogin;
      CardView cardDevInfoLogin = ViewBindings.findChildViewById(rootView, id);
      if (cardDevInfoLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.ivLoginLogo;
      ImageView ivLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginLogo == null) {
        break missingId;
      }

      id = R.id.pbLogin;
      ProgressBar pbLogin = ViewBindings.findChildViewById(rootView, id);
      if (pbLogin == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tilUsername;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a ScrollView; any other type throws a
      // ClassCastException here instead of returning a binding.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, cardDevInfoLogin, etPassword,
          etUsername, ivLoginLogo, pbLogin, tilPassword, tilUsername, tvError);
    }
    // Resolves id to a name of the form package:id/entry, so the exception names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
