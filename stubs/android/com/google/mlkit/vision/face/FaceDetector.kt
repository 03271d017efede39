// Stand-in for ML Kit face detection (com.google.mlkit:face-detection) FaceDetector, not the
// library, which this machine's Maven registry does not serve. No model runs; the rule, on the
// luminance (0.299 R + 0.587 G + 0.114 B) of the frame's pixels, sampled at most 128 per side:
//  - a near-uniform frame, standard deviation below MIN_STD_DEV (a lens covered by a hand, a dark
//    or blank frame), holds no face;
//  - any other frame holds one face, whose bounding box is the cell of a 3x3 grid over the frame
//    with the highest standard deviation (the region of highest contrast).
// The result is an already completed Task (play-services-tasks); a closed detector fails it.
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable
import kotlin.math.max
import kotlin.math.sqrt

class FaceDetector internal constructor() : Closeable {

    @Volatile
    private var closed = false

    fun process(image: InputImage): Task<List<Face>> {
        if (closed) return Tasks.forException(IllegalStateException("FaceDetector is closed"))
        return try {
            Tasks.forResult(detect(image.bitmap))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    override fun close() {
        closed = true
    }

    private fun detect(bitmap: Bitmap): List<Face> {
        val w = bitmap.width
        val h = bitmap.height
        if (w < GRID || h < GRID) return emptyList()
        val step = max(1, max(w, h) / MAX_SAMPLES_PER_SIDE)
        // Index GRID * GRID holds the whole frame, the others one grid cell each.
        val sum = DoubleArray(GRID * GRID + 1)
        val sumSq = DoubleArray(GRID * GRID + 1)
        val count = IntArray(GRID * GRID + 1)
        fun add(i: Int, lum: Double) {
            sum[i] += lum
            sumSq[i] += lum * lum
            count[i]++
        }
        for (y in 0 until h step step) {
            for (x in 0 until w step step) {
                val c = bitmap.getPixel(x, y)
                val lum = 0.299 * ((c shr 16) and 0xFF) + 0.587 * ((c shr 8) and 0xFF) + 0.114 * (c and 0xFF)
                add((y * GRID / h) * GRID + x * GRID / w, lum)
                add(GRID * GRID, lum)
            }
        }
        fun stdDev(i: Int): Double {
            if (count[i] == 0) return 0.0
            val mean = sum[i] / count[i]
            return sqrt(max(0.0, sumSq[i] / count[i] - mean * mean))
        }
        if (stdDev(GRID * GRID) < MIN_STD_DEV) return emptyList()
        val best = (0 until GRID * GRID).maxBy { stdDev(it) }
        val col = best % GRID
        val row = best / GRID
        return listOf(Face(Rect(col * w / GRID, row * h / GRID, (col + 1) * w / GRID, (row + 1) * h / GRID)))
    }

    private companion object {
        const val GRID = 3
        const val MAX_SAMPLES_PER_SIDE = 128
        const val MIN_STD_DEV = 12.0
    }
}
