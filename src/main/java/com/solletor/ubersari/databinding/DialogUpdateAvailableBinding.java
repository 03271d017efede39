/*
 * Gives typed access to the fourteen views of the dialog_update_available layout under a
 * LinearLayout root. These are two buttons, a nested LinearLayout, a progress bar and ten text
 * views. inflate builds the tree from that layout, optionally adds it to a parent, and passes the
 * root to bind. bind searches for each child in declaration order and calls the private
 * constructor only after all fourteen are found. The first absent child throws a
 * NullPointerException naming it. The binding holds only final references, so the same view
 * objects are returned for as long as it is kept.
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
 * getRoot narrows ViewBinding's View return type to LinearLayout; bind ensures that type by
 * casting before construction.
 */
public final class DialogUpdateAvailableBinding implements ViewBinding {
  /**
   * Private top of the tree; layoutDownloadProgress below is a separate LinearLayout found beneath
   * it, not the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLater;

  @NonNull
  public final MaterialButton btnUpdate;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout or the assignment in
   * bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutDownloadProgress;

  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvLatestVersion;

  @NonNull
  public final TextView tvNotesLabel;

  @NonNull
  public final TextView tvProgressBytes;

  @NonNull
  public final TextView tvProgressPercentage;

  @NonNull
  public final TextView tvProgressStatus;

  @NonNull
  public final TextView tvReleaseNotes;

  @NonNull
  public final TextView tvUpdateError;

  @NonNull
  public final TextView tvUpdateMessage;

  @NonNull
  public final TextView tvUpdateTitle;

  /**
   * Only bind reaches this, so each of the fourteen arguments has already been checked for null.
   */
  private DialogUpdateAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLater, @NonNull MaterialButton btnUpdate,
      @NonNull LinearLayout layoutDownloadProgress, @NonNull ProgressBar progressBarDownload,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvLatestVersion,
      @NonNull TextView tvNotesLabel, @NonNull TextView tvProgressBytes,
      @NonNull TextView tvProgressPercentage, @NonNull TextView tvProgressStatus,
      @NonNull TextView tvReleaseNotes, @NonNull TextView tvUpdateError,
      @NonNull TextView tvUpdateMessage, @NonNull TextView tvUpdateTitle) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpdate = btnUpdate;
    this.layoutDownloadProgress = layoutDownloadProgress;
    this.progressBarDownload = progressBarDownload;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvLatestVersion = tvLatestVersion;
    this.tvNotesLabel = tvNotesLabel;
    this.tvProgressBytes = tvProgressBytes;
    this.tvProgressPercentage = tvProgressPercentage;
    this.tvProgressStatus = tvProgressStatus;
    this.tvReleaseNotes = tvReleaseNotes;
    this.tvUpdateError = tvUpdateError;
    this.tvUpdateMessage = tvUpdateMessage;
    this.tvUpdateTitle = tvUpdateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root keeps default layout params and is not
   * in any hierarchy.
   */
  @NonNull
  public static DialogUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static DialogUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; with true, inflate would
    // return parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.dialog_update_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateAvailableBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // Fourteen lookups run in order, and id is overwritten before each one, so after a break it
    // holds exactly the first missing view.
    missingId: {
      id = R.id.btnLater;
      MaterialButton btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      // A missing btnUpdate is reported even if later views such as tvUpdateTitle are also
      // missing, because the search stops here.
      id = R.id.btnUpdate;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so an id that points at a non-LinearLayout fails
      // with a ClassCastException on this assignment rather than returning null.
      id = R.id.layoutDownloadProgress;
      LinearLayout layoutDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadProgress == null) {
        break missingId;
      }

      id = R.id.progressBarDownload;
      ProgressBar progressBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvLatestVersion;
      TextView tvLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestVersion == null) {
        break missingId;
      }

      id = R.id.tvNotesLabel;
      TextView tvNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesLabel == null) {
        break missingId;
      }

      // The progress text views are required like every other child; leaving any of them out of
      // the layout makes bind throw.
      id = R.id.tvProgressBytes;
      TextView tvProgressBytes = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressBytes == null) {
        break missingId;
      }

      id = R.id.tvProgressPercentage;
      TextView tvProgressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercentage == null) {
        break missingId;
      }

      id = R.id.tvProgressStatus;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      id = R.id.tvReleaseNotes;
      TextView tvReleaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseNotes == null) {
        break missingId;
      }

      id = R.id.tvUpdateError;
      TextView tvUpdateError = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateError == null) {
        break missingId;
      }

      id = R.id.tvUpdateMessage;
      TextView tvUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMessage == null) {
        break missingId;
      }

      id = R.id.tvUpdateTitle;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen views exist; a top view that is not a LinearLayout throws a
      // ClassCastException at this cast.
      return new DialogUpdateAvailableBinding((LinearLayout) rootView, btnLater, btnUpdate,
          layoutDownloadProgress, progressBarDownload, tvCurrentVersion, tvLatestVersion,
          tvNotesLabel, tvProgressBytes, tvProgressPercentage, tvProgressStatus, tvReleaseNotes,
          tvUpdateError, tvUpdateMessage, tvUpdateTitle);
    }
    // Looks up the resource name for the stored id, giving text of the form
    // package:id/tvUpdateError for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
