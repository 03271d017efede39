/*
 * Gives typed access to the two buttons and the progress bar of the dialog_exit_warning layout,
 * under a LinearLayout root. inflate creates the tree and optionally attaches it before calling
 * bind. bind returns a binding only if all three views are found. Otherwise it throws a
 * NullPointerException that names the first absent id.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.ubersari.R;
import com.google.android.material.button.MaterialButton;

/**
 * Fields are assigned once in the private constructor and never change afterwards.
 */
public final class DialogExitWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelExit;

  @NonNull
  public final MaterialButton btnConfirmExit;

  @NonNull
  public final ProgressBar pbExitLoading;

  /**
   * Called only from bind, with views already checked for null.
   */
  private DialogExitWarningBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelExit, @NonNull MaterialButton btnConfirmExit,
      @NonNull ProgressBar pbExitLoading) {
    this.rootView = rootView;
    this.btnCancelExit = btnCancelExit;
    this.btnConfirmExit = btnConfirmExit;
    this.pbExitLoading = pbExitLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the caller places getRoot wherever it is needed.
   */
  @NonNull
  public static DialogExitWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_exit_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitWarningBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order, btnCancelExit first, and the first failure decides the reported
    // id.
    missingId: {
      id = R.id.btnCancelExit;
      MaterialButton btnCancelExit = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelExit == null) {
        break missingId;
      }

      id = R.id.btnConfirmExit;
      MaterialButton btnConfirmExit = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmExit == null) {
        break missingId;
      }

      id = R.id.pbExitLoading;
      ProgressBar pbExitLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbExitLoading == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new DialogExitWarningBinding((LinearLayout) rootView, btnCancelExit, btnConfirmExit,
          pbExitLoading);
    }
    // The message carries the resource name, such as package:id/pbExitLoading, not the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
