package com.solletor.ubersari.util

import android.graphics.Bitmap
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.util.UUID
import java.util.concurrent.Executor

/**
 * FaceCoveredDetector
 * Analyzer kamera pengawasan: memeriksa wajah peserta di setiap frame dengan ML Kit.
 *
 * A face missing for [CONSECUTIVE_MISSING_FRAMES] frames in a row is one confirmed violation,
 * numbered 1 to [MAX_VIOLATIONS]; the next one counts only after a face has been seen again.
 * Both callbacks run on the thread that finishes the analysis, not on the main thread.
 * onStatusUpdate is called only when the status text changes.
 */
class FaceCoveredDetector(
    private val onViolationConfirmed: (Int, String, Bitmap) -> Unit,
    private val onStatusUpdate: (String, Boolean) -> Unit
) : ImageAnalysis.Analyzer {

    private val faceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .build()
    )

    // The result is handled on the thread that completes the detection, so the frame is closed
    // as soon as it is judged.
    private val directExecutor = Executor { it.run() }

    // Everything below is guarded by lock.
    private val lock = Any()
    private var released = false
    private var missingFrames = 0
    private var violationCount = 0
    private var currentEpisodeCounted = false
    private var lastStatusText: String? = null

    override fun analyze(image: ImageProxy) {
        if (synchronized(lock) { released }) {
            image.close()
            return
        }
        val bitmap: Bitmap
        val detection: Task<List<Face>>
        try {
            bitmap = image.toBitmap()
            detection = faceDetector.process(InputImage.fromBitmap(bitmap, image.imageInfo.rotationDegrees))
        } catch (e: Exception) {
            Log.e(TAG, "Gagal menganalisis frame kamera: ${e.message}")
            image.close()
            return
        }
        detection.addOnCompleteListener(directExecutor) { task ->
            try {
                onDetectionResult(task, bitmap)
            } finally {
                image.close()
            }
        }
    }

    /**
     * Hentikan analisis: frame berikutnya hanya ditutup, tidak ada laporan lagi.
     * Calling it again does nothing.
     */
    fun release() {
        synchronized(lock) {
            if (released) return
            released = true
        }
        faceDetector.close()
    }

    private fun onDetectionResult(task: Task<List<Face>>, bitmap: Bitmap) {
        // Callbacks are made under the lock so none can follow release(); the app's callbacks
        // only post to the main thread.
        synchronized(lock) {
            if (released) return
            // A failed detection counts neither as a face seen nor as a face missing.
            if (!task.isSuccessful) {
                Log.w(TAG, "Deteksi wajah gagal: ${task.exception?.message}")
                return
            }
            if (task.result.isNotEmpty()) {
                missingFrames = 0
                currentEpisodeCounted = false
                reportStatus(STATUS_FACE_VISIBLE, false)
                return
            }
            missingFrames++
            if (!currentEpisodeCounted &&
                missingFrames >= CONSECUTIVE_MISSING_FRAMES &&
                violationCount < MAX_VIOLATIONS
            ) {
                violationCount++
                currentEpisodeCounted = true
                onViolationConfirmed(violationCount, UUID.randomUUID().toString(), bitmap)
            }
            val text = if (currentEpisodeCounted) {
                "$STATUS_FACE_MISSING Pelanggaran $violationCount/$MAX_VIOLATIONS tercatat."
            } else {
                STATUS_FACE_MISSING
            }
            reportStatus(text, true)
        }
    }

    private fun reportStatus(text: String, isWarning: Boolean) {
        if (text == lastStatusText) return
        lastStatusText = text
        onStatusUpdate(text, isWarning)
    }

    companion object {
        private const val TAG = "FaceCoveredDetector"

        /** Frames in a row without a face that make one violation. */
        const val CONSECUTIVE_MISSING_FRAMES = 3

        /** Violations counted at most; the exam ends at the last one. */
        const val MAX_VIOLATIONS = 3

        const val STATUS_FACE_VISIBLE = "Wajah terdeteksi"
        const val STATUS_FACE_MISSING = "Wajah tidak terlihat!"
    }
}
