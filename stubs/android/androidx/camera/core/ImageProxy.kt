// Stand-in for CameraX (androidx.camera:camera-core) ImageProxy and ImageInfo, not the library,
// which this machine's Maven registry does not serve. Only the members the app reads.
package androidx.camera.core

import android.graphics.Bitmap

/** One camera frame handed to an [ImageAnalysis.Analyzer]; the analyzer must close it. */
interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo

    /** The frame as a bitmap, not rotated. */
    fun toBitmap(): Bitmap

    override fun close()
}

interface ImageInfo {
    /** Clockwise rotation that turns the frame upright. */
    val rotationDegrees: Int
}
