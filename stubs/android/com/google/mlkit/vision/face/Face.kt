// Stand-in for ML Kit face detection (com.google.mlkit:face-detection) Face, not the library,
// which this machine's Maven registry does not serve.
package com.google.mlkit.vision.face

import android.graphics.Rect

/** One detected face; [boundingBox] is in the frame bitmap's own (unrotated) pixels. */
class Face internal constructor(val boundingBox: Rect)
