/*
 * Binds the views of the item_exam layout, whose root is a CardView, to typed fields so callers
 * reach the exam card's action button, score row and text views without repeated lookups. Either
 * inflate overload ends in bind, and callers holding an inflated view can call bind directly. bind
 * resolves seven child views by id and throws a NullPointerException naming the first one it
 * cannot find, so it never returns a partly filled binding.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.ubersari.R;
import com.google.android.material.button.MaterialButton;

/**
 * Its references are fixed at construction, and only bind creates instances, after every lookup
 * has succeeded.
 */
public final class ItemExamBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnExamAction;

  @NonNull
  public final LinearLayout layoutScore;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvScoreLabel;

  @NonNull
  public final TextView tvScoreValue;

  private ItemExamBinding(@NonNull CardView rootView, @NonNull MaterialButton btnExamAction,
      @NonNull LinearLayout layoutScore, @NonNull TextView tvDuration,
      @NonNull TextView tvExamTitle, @NonNull TextView tvQuestionCount,
      @NonNull TextView tvScoreLabel, @NonNull TextView tvScoreValue) {
    this.rootView = rootView;
    this.btnExamAction = btnExamAction;
    this.layoutScore = layoutScore;
    this.tvDuration = tvDuration;
    this.tvExamTitle = tvExamTitle;
    this.tvQuestionCount = tvQuestionCount;
    this.tvScoreLabel = tvScoreLabel;
    this.tvScoreValue = tvScoreValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching; the parent is still used to build layout
    // params, and the view is added below only when asked.
    View root = inflater.inflate(R.layout.item_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup skip the constructor and jump to the error path with
    // id still set; for example, if tvDuration is absent, id equals R.id.tvDuration on exit.
    missingId: {
      id = R.id.btnExamAction;
      MaterialButton btnExamAction = ViewBindings.findChildViewById(rootView, id);
      if (btnExamAction == null) {
        break missingId;
      }

      id = R.id.layoutScore;
      LinearLayout layoutScore = ViewBindings.findChildViewById(rootView, id);
      if (layoutScore == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvExamTitle;
      TextView tvExamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExamTitle == null) {
        break missingId;
      }

      id = R.id.tvQuestionCount;
      TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvScoreLabel;
      TextView tvScoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLabel == null) {
        break missingId;
      }

      id = R.id.tvScoreValue;
      TextView tvScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreValue == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the root is cast to CardView, so a root
      // of another type throws ClassCastException here.
      return new ItemExamBinding((CardView) rootView, btnExamAction, layoutScore, tvDuration,
          tvExamTitle, tvQuestionCount, tvScoreLabel, tvScoreValue);
    }
    // Converts the numeric id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
