/*
 * Binds the views of the activity_exam layout to typed final fields, among them buttons, nested
 * layouts, text views, a text input, a progress bar, a camera preview, a WebView and a
 * RecyclerView. inflate reads the layout and passes its root to bind. bind looks up every required
 * view by id in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. A successful bind returns a binding whose fields are all non-null and final, so the same
 * view objects stay in place for the binding's whole lifetime.
 */
package com.solletor.ubersari.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solletor.ubersari.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityExamBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts its argument to LinearLayout, so
   * the layout's root must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseGrid;

  @NonNull
  public final MaterialButton btnFinishExam;

  @NonNull
  public final MaterialButton btnNavGrid;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnOrientationToggle;

  @NonNull
  public final MaterialButton btnPrev;

  @NonNull
  public final MaterialButton btnToggleReading;

  @NonNull
  public final CardView cardCameraContainer;

  /**
   * A LinearLayout found beneath the root by id, distinct from rootView, because findChildViewById
   * searches only the children of the view it is given.
   */
  @NonNull
  public final LinearLayout containerMainExam;

  /**
   * TextInputEditText is an EditText subclass, so callers can read and set its text as with any
   * EditText.
   */
  @NonNull
  public final TextInputEditText etAnswer;

  @NonNull
  public final FrameLayout frameReading;

  @NonNull
  public final LinearLayout layoutBottomNav;

  @NonNull
  public final LinearLayout layoutHeaderTop;

  @NonNull
  public final LinearLayout layoutProctoringNotice;

  @NonNull
  public final LinearLayout layoutQuestionGrid;

  @NonNull
  public final LinearLayout layoutReadingToggle;

  @NonNull
  public final LinearLayout layoutStatusBadge;

  @NonNull
  public final LinearLayout layoutTitleGroup;

  @NonNull
  public final LinearLayout layoutTopControls;

  @NonNull
  public final ProgressBar pbDrive;

  /**
   * The binding only stores this CameraX PreviewView; nothing here starts a camera or attaches a
   * preview stream to it.
   */
  @NonNull
  public final PreviewView previewViewCamera;

  /**
   * No adapter or layout manager is set here, and a RecyclerView shows no items until the caller
   * supplies both.
   */
  @NonNull
  public final RecyclerView rvQuestionNav;

  @NonNull
  public final ScrollView scrollQuestionArea;

  @NonNull
  public final TextView tvAutosaveIndicator;

  @NonNull
  public final TextView tvAutosaveStatus;

  @NonNull
  public final TextView tvBobot;

  @NonNull
  public final TextView tvCameraBadge;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvExamTitle;

  @NonNull
  public final TextView tvNetworkStatus;

  @NonNull
  public final TextView tvProctoringNotice;

  @NonNull
  public final TextView tvQuestionNo;

  @NonNull
  public final TextView tvQuestionText;

  @NonNull
  public final TextView tvRealtimeClock;

  @NonNull
  public final TextView tvViolationBadge;

  /**
   * The binding loads no content and changes no settings on this WebView; it holds the view as the
   * layout inflated it.
   */
  @NonNull
  public final WebView webViewDrive;

  /**
   * Parameters follow the same order as the fields and the lookups in bind, which passes them by
   * position; many share a type (several LinearLayout, MaterialButton and TextView), so a
   * reordering that misses the call would still compile but put views into the wrong fields.
   */
  private ActivityExamBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCloseGrid,
      @NonNull MaterialButton btnFinishExam, @NonNull MaterialButton btnNavGrid,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnOrientationToggle,
      @NonNull MaterialButton btnPrev, @NonNull MaterialButton btnToggleReading,
      @NonNull CardView cardCameraContainer, @NonNull LinearLayout containerMainExam,
      @NonNull TextInputEditText etAnswer, @NonNull FrameLayout frameReading,
      @NonNull LinearLayout layoutBottomNav, @NonNull LinearLayout layoutHeaderTop,
      @NonNull LinearLayout layoutProctoringNotice, @NonNull LinearLayout layoutQuestionGrid,
      @NonNull LinearLayout layoutReadingToggle, @NonNull LinearLayout layoutStatusBadge,
      @NonNull LinearLayout layoutTitleGroup, @NonNull LinearLayout layoutTopControls,
      @NonNull ProgressBar pbDrive, @NonNull PreviewView previewViewCamera,
      @NonNull RecyclerView rvQuestionNav, @NonNull ScrollView scrollQuestionArea,
      @NonNull TextView tvAutosaveIndicator, @NonNull TextView tvAutosaveStatus,
      @NonNull TextView tvBobot, @NonNull TextView tvCameraBadge, @NonNull TextView tvCountdown,
      @NonNull TextView tvExamTitle, @NonNull TextView tvNetworkStatus,
      @NonNull TextView tvProctoringNotice, @NonNull TextView tvQuestionNo,
      @NonNull TextView tvQuestionText, @NonNull TextView tvRealtimeClock,
      @NonNull TextView tvViolationBadge, @NonNull WebView webViewDrive) {
    this.rootView = rootView;
    this.btnCloseGrid = btnCloseGrid;
    this.btnFinishExam = btnFinishExam;
    this.btnNavGrid = btnNavGrid;
    this.btnNext = btnNext;
    this.btnOrientationToggle = btnOrientationToggle;
    this.btnPrev = btnPrev;
    this.btnToggleReading = btnToggleReading;
    this.cardCameraContainer = cardCameraContainer;
    this.containerMainExam = containerMainExam;
    this.etAnswer = etAnswer;
    this.frameReading = frameReading;
    this.layoutBottomNav = layoutBottomNav;
    this.layoutHeaderTop = layoutHeaderTop;
    this.layoutProctoringNotice = layoutProctoringNotice;
    this.layoutQuestionGrid = layoutQuestionGrid;
    this.layoutReadingToggle = layoutReadingToggle;
    this.layoutStatusBadge = layoutStatusBadge;
    this.layoutTitleGroup = layoutTitleGroup;
    this.layoutTopControls = layoutTopControls;
    this.pbDrive = pbDrive;
    this.previewViewCamera = previewViewCamera;
    this.rvQuestionNav = rvQuestionNav;
    this.scrollQuestionArea = scrollQuestionArea;
    this.tvAutosaveIndicator = tvAutosaveIndicator;
    this.tvAutosaveStatus = tvAutosaveStatus;
    this.tvBobot = tvBobot;
    this.tvCameraBadge = tvCameraBadge;
    this.tvCountdown = tvCountdown;
    this.tvExamTitle = tvExamTitle;
    this.tvNetworkStatus = tvNetworkStatus;
    this.tvProctoringNotice = tvProctoringNotice;
    this.tvQuestionNo = tvQuestionNo;
    this.tvQuestionText = tvQuestionText;
    this.tvRealtimeClock = tvRealtimeClock;
    this.tvViolationBadge = tvViolationBadge;
    this.webViewDrive = webViewDrive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was passed to bind, the same object on every call.
    return rootView;
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no layout parameters from the root's layout_
    // attributes, so they take effect only once a container adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent says, so parent is used only to build the
    // root's layout parameters, and any attaching is left to the addView below.
    View root = inflater.inflate(R.layout.activity_exam, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since a null one makes addView throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break leaves the block it still holds the id of the
    // view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error. If btnCloseGrid is found but btnFinishExam is not, id is left as
    // R.id.btnFinishExam and no later view is searched. Reaching the return means every lookup
    // succeeded.
    missingId: {
      id = R.id.btnCloseGrid;
      // The generic findChildViewById result is cast by this assignment, so a view of another
      // class under this id throws ClassCastException rather than the missing-view error.
      ImageButton btnCloseGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseGrid == null) {
        break missingId;
      }

      id = R.id.btnFinishExam;
      MaterialButton btnFinishExam = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishExam == null) {
        break missingId;
      }

      id = R.id.btnNavGrid;
      MaterialButton btnNavGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnNavGrid == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnOrientationToggle;
      MaterialButton btnOrientationToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnOrientationToggle == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      MaterialButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnToggleReading;
      MaterialButton btnToggleReading = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleReading == null) {
        break missingId;
      }

      id = R.id.cardCameraContainer;
      // CardView here is the androidx class, so the layout must declare that class or a subclass
      // under this id.
      CardView cardCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCameraContainer == null) {
        break missingId;
      }

      id = R.id.containerMainExam;
      LinearLayout containerMainExam = ViewBindings.findChildViewById(rootView, id);
      if (containerMainExam == null) {
        break missingId;
      }

      id = R.id.etAnswer;
      TextInputEditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      id = R.id.frameReading;
      FrameLayout frameReading = ViewBindings.findChildViewById(rootView, id);
      if (frameReading == null) {
        break missingId;
      }

      id = R.id.layoutBottomNav;
      LinearLayout layoutBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomNav == null) {
        break missingId;
      }

      id = R.id.layoutHeaderTop;
      LinearLayout layoutHeaderTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderTop == null) {
        break missingId;
      }

      id = R.id.layoutProctoringNotice;
      LinearLayout layoutProctoringNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutProctoringNotice == null) {
        break missingId;
      }

      id = R.id.layoutQuestionGrid;
      LinearLayout layoutQuestionGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionGrid == null) {
        break missingId;
      }

      id = R.id.layoutReadingToggle;
      LinearLayout layoutReadingToggle = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingToggle == null) {
        break missingId;
      }

      id = R.id.layoutStatusBadge;
      LinearLayout layoutStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusBadge == null) {
        break missingId;
      }

      id = R.id.layoutTitleGroup;
      LinearLayout layoutTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleGroup == null) {
        break missingId;
      }

      id = R.id.layoutTopControls;
      LinearLayout layoutTopControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopControls == null) {
        break missingId;
      }

      id = R.id.pbDrive;
      ProgressBar pbDrive = ViewBindings.findChildViewById(rootView, id);
      if (pbDrive == null) {
        break missingId;
      }

      id = R.id.previewViewCamera;
      // PreviewView comes from CameraX, so the layout must declare that class under this id or the
      // assignment fails with ClassCastException.
      PreviewView previewViewCamera = ViewBindings.findChildViewById(rootView, id);
      if (previewViewCamera == null) {
        break missingId;
      }

      id = R.id.rvQuestionNav;
      RecyclerView rvQuestionNav = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestionNav == null) {
        break missingId;
      }

      id = R.id.scrollQuestionArea;
      ScrollView scrollQuestionArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollQuestionArea == null) {
        break missingId;
      }

      id = R.id.tvAutosaveIndicator;
      TextView tvAutosaveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvAutosaveIndicator == null) {
        break missingId;
      }

      id = R.id.tvAutosaveStatus;
      TextView tvAutosaveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAutosaveStatus == null) {
        break missingId;
      }

      id = R.id.tvBobot;
      TextView tvBobot = ViewBindings.findChildViewById(rootView, id);
      if (tvBobot == null) {
        break missingId;
      }

      id = R.id.tvCameraBadge;
      TextView tvCameraBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraBadge == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvExamTitle;
      TextView tvExamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExamTitle == null) {
        break missingId;
      }

      id = R.id.tvNetworkStatus;
      TextView tvNetworkStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkStatus == null) {
        break missingId;
      }

      id = R.id.tvProctoringNotice;
      TextView tvProctoringNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvProctoringNotice == null) {
        break missingId;
      }

      id = R.id.tvQuestionNo;
      TextView tvQuestionNo = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNo == null) {
        break missingId;
      }

      id = R.id.tvQuestionText;
      TextView tvQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionText == null) {
        break missingId;
      }

      id = R.id.tvRealtimeClock;
      TextView tvRealtimeClock = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeClock == null) {
        break missingId;
      }

      id = R.id.tvViolationBadge;
      TextView tvViolationBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvViolationBadge == null) {
        break missingId;
      }

      id = R.id.webViewDrive;
      // The last lookup; only after it succeeds is the binding constructed.
      WebView webViewDrive = ViewBindings.findChildViewById(rootView, id);
      if (webViewDrive == null) {
        break missingId;
      }

      // The cast of rootView happens only after every child was found, so a root of the wrong type
      // with all ids present throws ClassCastException rather than the NullPointerException below.
      return new ActivityExamBinding((LinearLayout) rootView, btnCloseGrid, btnFinishExam,
          btnNavGrid, btnNext, btnOrientationToggle, btnPrev, btnToggleReading, cardCameraContainer,
          containerMainExam, etAnswer, frameReading, layoutBottomNav, layoutHeaderTop,
          layoutProctoringNotice, layoutQuestionGrid, layoutReadingToggle, layoutStatusBadge,
          layoutTitleGroup, layoutTopControls, pbDrive, previewViewCamera, rvQuestionNav,
          scrollQuestionArea, tvAutosaveIndicator, tvAutosaveStatus, tvBobot, tvCameraBadge,
          tvCountdown, tvExamTitle, tvNetworkStatus, tvProctoringNotice, tvQuestionNo,
          tvQuestionText, tvRealtimeClock, tvViolationBadge, webViewDrive);
    }
    // For a missing tvBobot the message ends with "com.solletor.ubersari:id/tvBobot".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException even though rootView itself is
    // non-null, so callers that handle a failed bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
