// Stand-in for CameraX (androidx.camera:camera-lifecycle) ProcessCameraProvider, not the library,
// which this machine's Maven registry does not serve. No camera is opened: binding only records
// the use cases, and deliverFrame is how a test or a run plays the camera, pushing one frame to
// every bound ImageAnalysis that has an analyzer. The lifecycle owner is not observed; unbindAll
// clears what is bound. One provider per process, as with the library.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {

    private val bound = mutableListOf<UseCase>()

    @Suppress("UNUSED_PARAMETER")
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase
    ) {
        synchronized(bound) {
            useCases.filterNot { it in bound }.forEach { bound += it }
        }
    }

    fun unbindAll() {
        synchronized(bound) { bound.clear() }
    }

    /**
     * Stand-in only: hands [bitmap] as one frame to each bound ImageAnalysis analyzer, on that
     * analyzer's executor. True when at least one analyzer got it.
     */
    fun deliverFrame(bitmap: Bitmap): Boolean {
        val analyses = synchronized(bound) { bound.filterIsInstance<ImageAnalysis>() }
        return analyses.count { it.deliver(bitmap) } > 0
    }

    /** Already completed; addListener runs the listener on the given executor. */
    private class CompletedFuture<V>(private val value: V) : ListenableFuture<V> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean): Boolean = false
        override fun isCancelled(): Boolean = false
        override fun isDone(): Boolean = true
        override fun get(): V = value
        override fun get(timeout: Long, unit: TimeUnit): V = value
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CompletedFuture(instance)
    }
}
