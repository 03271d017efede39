/*
 * Checks DriveUrlHelper.getEmbedUrl against one table of links and their expected results: Drive
 * and Docs share links should become /preview addresses, and any other link should come back
 * unchanged.
 */
package com.solletor.ubersari.util

import org.junit.Assert.assertEquals
import org.junit.Test

class DriveUrlHelperTest {

    @Test
    fun shareLinksBecomePreviewAddressesOtherLinksStayAsTheyAre() {
        // Every Drive file link below expects this same address, whether it uses http, surrounding
        // spaces, open?id=, uc?export=download, or a /drive/u/0/ or /a/<domain>/ prefix.
        val preview = "https://drive.google.com/file/d/1AbC-d_9/preview"
        // With three arguments, assertEquals takes the link as its failure message, so a failing
        // case names its input.
        mapOf(
            "https://drive.google.com/file/d/1AbC-d_9/view?usp=sharing" to preview,
            "  http://drive.google.com/file/d/1AbC-d_9/edit  " to preview,
            "https://drive.google.com/open?id=1AbC-d_9" to preview,
            "https://drive.google.com/uc?export=download&id=1AbC-d_9" to preview,
            "https://drive.google.com/drive/u/0/file/d/1AbC-d_9/view" to preview,
            "https://drive.google.com/a/sekolah.sch.id/file/d/1AbC-d_9/view" to preview,
            "https://docs.google.com/document/d/1AbC-d_9/edit?usp=sharing" to "https://docs.google.com/document/d/1AbC-d_9/preview",
            "https://docs.google.com/presentation/d/1AbC-d_9/pub" to "https://docs.google.com/presentation/d/1AbC-d_9/preview",
            "https://drive.google.com/drive/folders/1AbC-d_9" to "https://drive.google.com/drive/folders/1AbC-d_9",
            "https://example.com/file/d/1AbC-d_9/view" to "https://example.com/file/d/1AbC-d_9/view",
            "https://example.com/bacaan.pdf" to "https://example.com/bacaan.pdf"
        ).forEach { (link, expected) -> assertEquals(link, expected, DriveUrlHelper.getEmbedUrl(link)) }
    }
}
