// Stand-in for ML Kit face detection (com.google.mlkit:face-detection) FaceDetectorOptions, not
// the library, which this machine's Maven registry does not serve. The stand-in detector has one
// rule for every mode, so the options are accepted and not kept.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor() {

    class Builder {
        @Suppress("UNUSED_PARAMETER")
        fun setPerformanceMode(performanceMode: Int): Builder = this

        fun build(): FaceDetectorOptions = FaceDetectorOptions()
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
    }
}
