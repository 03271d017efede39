/*
 * Gives typed access to the views of the activity_exam_detail layout, so callers never look them
 * up by id themselves. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each of the nine required children and calls the private constructor only when every one
 * was found. If a child is missing, bind throws a NullPointerException naming that id, so any
 * binding that exists has every field set. The binding keeps no other state, and its final fields
 * are each assigned once.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
 * Implements ViewBinding, so getRoot returns the top of the layout; that top view must be a
 * LinearLayout because bind casts to it.
 */
public final class ActivityExamDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is private and reached through getRoot, which returns it with its
   * concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnStartExam;

  @NonNull
  public final CardView cardDriveNotice;

  @NonNull
  public final TextInputEditText etExamToken;

  @NonNull
  public final TextInputLayout tilExamToken;

  @NonNull
  public final TextView tvDetailClass;

  @NonNull
  public final TextView tvDetailDuration;

  @NonNull
  public final TextView tvDetailQuestions;

  @NonNull
  public final TextView tvDetailTitle;

  /**
   * Private, so bind is the only way to create an instance; every argument has already been
   * checked for null there.
   */
  private ActivityExamDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnStartExam, @NonNull CardView cardDriveNotice,
      @NonNull TextInputEditText etExamToken, @NonNull TextInputLayout tilExamToken,
      @NonNull TextView tvDetailClass, @NonNull TextView tvDetailDuration,
      @NonNull TextView tvDetailQuestions, @NonNull TextView tvDetailTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStartExam = btnStartExam;
    this.cardDriveNotice = cardDriveNotice;
    this.etExamToken = etExamToken;
    this.tilExamToken = tilExamToken;
    this.tvDetailClass = tvDetailClass;
    this.tvDetailDuration = tvDetailDuration;
    this.tvDetailQuestions = tvDetailQuestions;
    this.tvDetailTitle = tvDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is returned
   * unattached.
   */
  @NonNull
  public static ActivityExamDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ActivityExamDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false even when attaching, so this call returns the layout root rather
    // than parent; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_exam_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view; Java lets the label share its name with the String below because labels and variables
    // are separate namespaces.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnStartExam;
      MaterialButton btnStartExam = ViewBindings.findChildViewById(rootView, id);
      if (btnStartExam == null) {
        break missingId;
      }

      id = R.id.cardDriveNotice;
      CardView cardDriveNotice = ViewBindings.findChildViewById(rootView, id);
      if (cardDriveNotice == null) {
        break missingId;
      }

      id = R.id.etExamToken;
      TextInputEditText etExamToken = ViewBindings.findChildViewById(rootView, id);
      if (etExamToken == null) {
        break missingId;
      }

      id = R.id.tilExamToken;
      TextInputLayout tilExamToken = ViewBindings.findChildViewById(rootView, id);
      if (tilExamToken == null) {
        break missingId;
      }

      id = R.id.tvDetailClass;
      TextView tvDetailClass = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailClass == null) {
        break missingId;
      }

      id = R.id.tvDetailDuration;
      TextView tvDetailDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDuration == null) {
        break missingId;
      }

      id = R.id.tvDetailQuestions;
      TextView tvDetailQuestions = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailQuestions == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; a root that is not a LinearLayout fails
      // here with a ClassCastException.
      return new ActivityExamDetailBinding((LinearLayout) rootView, btnBack, btnStartExam,
          cardDriveNotice, etExamToken, tilExamToken, tvDetailClass, tvDetailDuration,
          tvDetailQuestions, tvDetailTitle);
    }
    // getResourceName returns the fully qualified name, so a missing btnBack produces a message
    // ending in a name of the form package:id/btnBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
