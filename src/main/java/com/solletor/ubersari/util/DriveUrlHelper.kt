package com.solletor.ubersari.util

/**
 * Turns a Google Drive or Docs share link into its /preview address, which shows the file inside
 * a WebView. Any other link is returned as it is.
 */
object DriveUrlHelper {

    private val pathId = Regex("""^https?://(drive|docs)\.google\.com/(?:[\w.-]+/)*?(file|document|spreadsheets|presentation)/d/([\w-]+)""")
    private val queryId = Regex("""^https?://drive\.google\.com/(?:open|uc)\?(?:.*&)?id=([\w-]+)""")

    fun getEmbedUrl(link: String): String {
        val url = link.trim()
        pathId.find(url)?.let { m ->
            val (host, kind, id) = m.destructured
            return "https://$host.google.com/$kind/d/$id/preview"
        }
        queryId.find(url)?.let { m ->
            return "https://drive.google.com/file/d/${m.groupValues[1]}/preview"
        }
        return link
    }
}
