// Stand-in for CameraX (androidx.camera:camera-core) CameraSelector, not the library, which this
// machine's Maven registry does not serve. There is no device to choose: the one selector exists
// so the app's call compiles and binds.
package androidx.camera.core

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector()
    }
}
