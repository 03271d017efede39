// Stand-in for CameraX (androidx.camera:camera-core) Preview, not the library, which this
// machine's Maven registry does not serve. Nothing is ever drawn: there is no camera stream.
package androidx.camera.core

class Preview private constructor() : UseCase() {

    /** Where the preview would be drawn, e.g. a PreviewView's. */
    interface SurfaceProvider

    class Builder {
        fun build(): Preview = Preview()
    }

    /** Accepted and not kept: the stand-in has no frames to draw. */
    @Suppress("UNUSED_PARAMETER")
    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
    }
}
