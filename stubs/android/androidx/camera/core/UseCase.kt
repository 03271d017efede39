// Stand-in for CameraX (androidx.camera:camera-core) UseCase, not the library, which this
// machine's Maven registry does not serve. No camera runs here.
package androidx.camera.core

/** What ProcessCameraProvider.bindToLifecycle binds: [Preview] or [ImageAnalysis]. */
abstract class UseCase internal constructor()
