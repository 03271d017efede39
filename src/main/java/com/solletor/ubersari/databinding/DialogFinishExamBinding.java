/*
 * Gives typed access to the six views of the dialog_finish_exam layout: two buttons, a progress
 * bar and three text views under a LinearLayout root. Either inflate overload builds the tree from
 * that layout, may attach it to a parent, and then hands it to bind. bind looks up each child in a
 * fixed order and constructs the binding only when all six exist. A missing child ends the process
 * with a NullPointerException naming that view. Nothing is stored beyond the final view
 * references.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.ubersari.R;
import com.google.android.material.button.MaterialButton;

/**
 * getRoot returns the LinearLayout that bind cast and stored, so callers get the concrete type
 * without casting.
 */
public final class DialogFinishExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelFinish;

  @NonNull
  public final MaterialButton btnConfirmFinish;

  @NonNull
  public final ProgressBar pbFinishLoading;

  @NonNull
  public final TextView tvAnswered;

  @NonNull
  public final TextView tvTotalQuestions;

  @NonNull
  public final TextView tvUnanswered;

  /**
   * Private, so the all-non-null check in bind cannot be bypassed.
   */
  private DialogFinishExamBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelFinish, @NonNull MaterialButton btnConfirmFinish,
      @NonNull ProgressBar pbFinishLoading, @NonNull TextView tvAnswered,
      @NonNull TextView tvTotalQuestions, @NonNull TextView tvUnanswered) {
    this.rootView = rootView;
    this.btnCancelFinish = btnCancelFinish;
    this.btnConfirmFinish = btnConfirmFinish;
    this.pbFinishLoading = pbFinishLoading;
    this.tvAnswered = tvAnswered;
    this.tvTotalQuestions = tvTotalQuestions;
    this.tvUnanswered = tvUnanswered;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false; the returned root has no parent.
   */
  @NonNull
  public static DialogFinishExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true, because it receives addView.
   */
  @NonNull
  public static DialogFinishExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root even when parent is given, so bind
    // gets the expected view; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_finish_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinishExamBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Each step assigns id before its lookup, so when a break exits, id still names the view that
    // was missing; later views are not searched.
    missingId: {
      id = R.id.btnCancelFinish;
      MaterialButton btnCancelFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelFinish == null) {
        break missingId;
      }

      id = R.id.btnConfirmFinish;
      MaterialButton btnConfirmFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmFinish == null) {
        break missingId;
      }

      id = R.id.pbFinishLoading;
      ProgressBar pbFinishLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbFinishLoading == null) {
        break missingId;
      }

      // The three text views come last, so a missing button or progress bar is reported ahead of
      // any of them.
      id = R.id.tvAnswered;
      TextView tvAnswered = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswered == null) {
        break missingId;
      }

      id = R.id.tvTotalQuestions;
      TextView tvTotalQuestions = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalQuestions == null) {
        break missingId;
      }

      id = R.id.tvUnanswered;
      TextView tvUnanswered = ViewBindings.findChildViewById(rootView, id);
      if (tvUnanswered == null) {
        break missingId;
      }

      // The cast requires the top view to be a LinearLayout; otherwise a ClassCastException is
      // thrown instead of the NullPointerException below.
      return new DialogFinishExamBinding((LinearLayout) rootView, btnCancelFinish, btnConfirmFinish,
          pbFinishLoading, tvAnswered, tvTotalQuestions, tvUnanswered);
    }
    // getResourceName expands the int into package:id/entry; a missing tvUnanswered, for instance,
    // appears by that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
