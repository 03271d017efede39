/*
 * Binds the views of the activity_dashboard layout to typed final fields, so callers can use them
 * without their own id lookups. Either inflate overload reads the layout and hands its root to
 * bind. bind looks up each required child by id and throws a NullPointerException naming the first
 * id it cannot find. bind can also be called directly on a view that was inflated elsewhere.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.ubersari.R;

public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the view it is given to LinearLayout, so any other
   * root type makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnLogout;

  @NonNull
  public final CardView cardDevInfo;

  @NonNull
  public final ImageView ivDashLogo;

  @NonNull
  public final RecyclerView rvExams;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvGreeting;

  @NonNull
  public final TextView tvStudentInfo;

  /**
   * Private, so bind is the only way to build an instance, and bind passes each view in only after
   * checking that it is non-null.
   */
  private ActivityDashboardBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnLogout,
      @NonNull CardView cardDevInfo, @NonNull ImageView ivDashLogo, @NonNull RecyclerView rvExams,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvEmpty,
      @NonNull TextView tvGreeting, @NonNull TextView tvStudentInfo) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.cardDevInfo = cardDevInfo;
    this.ivDashLogo = ivDashLogo;
    this.rvExams = rvExams;
    this.swipeRefresh = swipeRefresh;
    this.tvEmpty = tvEmpty;
    this.tvGreeting = tvGreeting;
    this.tvStudentInfo = tvStudentInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed to the inflater as false even when attachToParent is true, so parent
   * only supplies layout parameters and the attaching is done by addView afterwards;
   * attachToParent true with a null parent ends in a NullPointerException at addView.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.btnLogout;
      // findChildViewById returns null when no child of rootView has this id; its result is cast
      // by this assignment, so a view of another type under this id throws ClassCastException
      // instead.
      ImageButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.cardDevInfo;
      CardView cardDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardDevInfo == null) {
        break missingId;
      }

      id = R.id.ivDashLogo;
      ImageView ivDashLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDashLogo == null) {
        break missingId;
      }

      id = R.id.rvExams;
      RecyclerView rvExams = ViewBindings.findChildViewById(rootView, id);
      if (rvExams == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      id = R.id.tvStudentInfo;
      TextView tvStudentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentInfo == null) {
        break missingId;
      }

      return new ActivityDashboardBinding((LinearLayout) rootView, btnLogout, cardDevInfo,
          ivDashLogo, rvExams, swipeRefresh, tvEmpty, tvGreeting, tvStudentInfo);
    }
    // getResourceName gives the full name, such as "com.solletor.ubersari:id/tvEmpty" when tvEmpty
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
