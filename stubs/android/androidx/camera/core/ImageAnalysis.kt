// Stand-in for CameraX (androidx.camera:camera-core) ImageAnalysis, not the library, which this
// machine's Maven registry does not serve. No camera runs here: a frame arrives only when a test
// or a run pushes a Bitmap through ProcessCameraProvider.deliverFrame, and then goes to the
// analyzer on the analyzer's executor. Every pushed frame is delivered (none is dropped), upright
// (rotation 0).
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

class ImageAnalysis private constructor() : UseCase() {

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        /** Accepted; the stand-in delivers every frame it is given, whatever the strategy. */
        @Suppress("UNUSED_PARAMETER")
        fun setBackpressureStrategy(strategy: Int): Builder = this

        fun build(): ImageAnalysis = ImageAnalysis()
    }

    @Synchronized
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    /** Queues [bitmap] to the analyzer on its executor; false when none is set or it refuses. */
    internal fun deliver(bitmap: Bitmap): Boolean {
        val target: Executor
        val receiver: Analyzer
        synchronized(this) {
            target = executor ?: return false
            receiver = analyzer ?: return false
        }
        return try {
            target.execute { receiver.analyze(BitmapFrame(bitmap)) }
            true
        } catch (e: RejectedExecutionException) {
            false
        }
    }

    private class BitmapFrame(private val bitmap: Bitmap) : ImageProxy {
        override val imageInfo: ImageInfo = object : ImageInfo {
            override val rotationDegrees: Int = 0
        }

        override fun toBitmap(): Bitmap = bitmap

        override fun close() {
        }
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
