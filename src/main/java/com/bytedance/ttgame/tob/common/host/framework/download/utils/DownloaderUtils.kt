/*
 * Path and id helpers for downloads. Save paths are resolved against the app's files dir and temp
 * names get a .temp suffix. An id is derived from the URL, save path and file name, so a config
 * and its info with equal fields map to the same id.
 */
package com.bytedance.ttgame.tob.common.host.framework.download.utils

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInfo
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInitConfig
import java.io.Closeable
import java.io.File

object DownloaderUtils {
    private const val TEMP_SUFFIX = ".temp"

    /**
     * A blank path saves into the app's files dir; a relative one is taken under it.
     */
    fun adaptSavePath(context: Context, savePath: String): String = when {
        savePath.isBlank() -> context.filesDir.absolutePath
        // For example, "cache/a" becomes filesDir/cache/a, while "/data/x" is kept as given.
        !savePath.startsWith(File.separator) -> File(context.filesDir, savePath).absolutePath
        else -> savePath
    }

    fun adaptTempFileName(fileName: String): String = fileName + TEMP_SUFFIX

    fun genDownloaderId(config: DownloaderInitConfig): String = genId(config.url, config.savePath, config.fileName)

    fun genDownloaderId(info: DownloaderInfo): String = genId(info.url, info.savePath, info.fileName)

    private fun genId(url: String, savePath: String, fileName: String): String =
        Integer.toHexString("$url|$savePath${File.separator}$fileName".hashCode())

    fun closeSafely(closeable: Closeable?) {
        // Accepts null and swallows Exceptions from close, so cleanup in a finally block does not
        // throw an Exception.
        try {
            closeable?.close()
        } catch (ignore: Exception) {
        }
    }
}
