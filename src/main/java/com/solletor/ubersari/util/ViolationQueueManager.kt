/*
 * Keeps a disk-backed queue of violation records under the app's files directory. Saving a
 * violation scales the photo, writes it as a JPEG into the photos folder, embeds the same bytes as
 * Base64 in the record, and rewrites the whole queue.json list. Each synchronized method reloads
 * the full list from disk, changes it and writes it back, so the file is the only shared state
 * between calls on an instance.
 */
package com.solletor.ubersari.util

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import com.solletor.ubersari.data.model.ViolationQueueItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ViolationQueueManager(private val context: Context) {
    private val queueDir = File(context.filesDir, "violations")
    private val photosDir = File(queueDir, "photos")
    private val queueFile = File(queueDir, "queue.json")
    private val gson = Gson()

    /**
     * Folders are created once at construction, and saveViolation writes into photosDir without
     * checking again.
     */
    init {
        if (!queueDir.exists()) queueDir.mkdirs()
        if (!photosDir.exists()) photosDir.mkdirs()
    }

    @Synchronized
    fun saveViolation(
        incidentId: String,
        idHasil: Int,
        idSiswa: Int,
        idUjian: Int,
        jenis: String,
        nomorPelanggaran: Int,
        bitmap: Bitmap
    ): ViolationQueueItem {
        val timeStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        // The photo name comes only from incidentId, so saving the same id again overwrites the
        // old photo, matching the record replacement below.
        val fileName = "violation_$incidentId.jpg"
        val photoFile = File(photosDir, fileName)

        // Caps the longer side at 800 px: 1600x1200 gives ratio 0.5 and becomes 800x600.
        val scaled = scaleDownBitmap(bitmap, 800f)

        // If compressing or writing fails, the item is still queued with an empty Base64 string.
        var base64Str = ""
        try {
            val baos = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, 75, baos)
            val bytes = baos.toByteArray()
            FileOutputStream(photoFile).use { it.write(bytes) }
            base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.e("ViolationQueue", "Gagal menyimpan foto pelanggaran lokal: ${e.message}")
        }

        val item = ViolationQueueItem(
            incidentId,
            idHasil,
            idSiswa,
            idUjian,
            jenis,
            nomorPelanggaran,
            timeStr,
            photoFile.absolutePath,
            "PENDING",
            base64Str
        )

        val list = getPendingViolations().toMutableList()
        // A record with the same incidentId is replaced, and the new one goes to the end of the
        // list.
        list.removeAll { it.incidentId == incidentId } // avoid duplicates
        list.add(item)
        saveListToDisk(list)
        return item
    }

    private fun scaleDownBitmap(realImage: Bitmap, maxImageSize: Float): Bitmap {
        val ratio = Math.min(maxImageSize / realImage.width, maxImageSize / realImage.height)
        // Images already within the limit are returned as they are: 400x300 gives ratio 2.
        if (ratio >= 1) return realImage
        val width = Math.round(ratio * realImage.width)
        val height = Math.round(ratio * realImage.height)
        return Bitmap.createScaledBitmap(realImage, width, height, true)
    }

    @Synchronized
    fun getPendingViolations(): List<ViolationQueueItem> {
        // A missing, unreadable or malformed file reads as an empty queue. An unreadable file is
        // first renamed aside, so the next save does not overwrite what it holds.
        if (!queueFile.exists()) return emptyList()
        return try {
            val json = queueFile.readText()
            val type = object : TypeToken<List<ViolationQueueItem>>() {}.type
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            Log.e("ViolationQueue", "Error reading queue: ${e.message}")
            queueFile.renameTo(File(queueDir, "queue_unreadable_${System.currentTimeMillis()}.json"))
            emptyList()
        }
    }

    @Synchronized
    fun markAsUploaded(incidentId: String) {
        val list = getPendingViolations().toMutableList()
        val index = list.indexOfFirst { it.incidentId == incidentId }
        if (index != -1) {
            // Hapus file gambar lokal
            val fileToRemove = File(list[index].imageFilePath)
            if (fileToRemove.exists()) {
                fileToRemove.delete()
            }
            // Removes every record with this id, while only the first match's photo is deleted.
            list.removeAll { it.incidentId == incidentId }
            saveListToDisk(list)
        }
    }

    /**
     * Called only from synchronized methods, and it overwrites the whole file. A failed write is
     * only logged, so the file keeps its previous list.
     */
    private fun saveListToDisk(list: List<ViolationQueueItem>) {
        try {
            val json = gson.toJson(list)
            queueFile.writeText(json)
        } catch (e: Exception) {
            Log.e("ViolationQueue", "Gagal menyimpan antrean ke disk: ${e.message}")
        }
    }
}
