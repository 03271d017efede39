// Stand-in for ML Kit (com.google.mlkit:vision-common) InputImage, not the library, which this
// machine's Maven registry does not serve. Holds the bitmap for the stand-in FaceDetector; the
// rotation is not applied (the stand-in's rule does not depend on it).
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(internal val bitmap: Bitmap) {
    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap)
    }
}
