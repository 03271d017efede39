// Stand-in for ML Kit face detection (com.google.mlkit:face-detection) FaceDetection, not the
// library, which this machine's Maven registry does not serve.
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector()
}
