/*
 * Binds the item_question_nav layout, whose root is itself the single bound TextView. The inflate
 * overloads hand the inflated view to bind, which does no child lookup: it checks for null and
 * casts the root, so getRoot() and tvQuestionNumber return the same object.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solletor.ubersari.R;

public final class ItemQuestionNavBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvQuestionNumber;

  private ItemQuestionNavBinding(@NonNull TextView rootView, @NonNull TextView tvQuestionNumber) {
    this.rootView = rootView;
    this.tvQuestionNumber = tvQuestionNumber;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_question_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionNavBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument, so a null root is rejected here with a named
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView tvQuestionNumber = (TextView) rootView;

    return new ItemQuestionNavBinding((TextView) rootView, tvQuestionNumber);
  }
}
