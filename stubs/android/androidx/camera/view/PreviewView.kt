// Stand-in for CameraX (androidx.camera:camera-view) PreviewView, not the library, which this
// machine's Maven registry does not serve. An empty FrameLayout that layouts can inflate; no
// preview is ever drawn in it.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}
}
