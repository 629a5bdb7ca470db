/*
 * Holds one download's id, URL and file locations, plus progress figures: bytes so far, total
 * bytes and time. Only the with-methods change these figures. They change the object in place and
 * return the same instance, so copyToAnother is the way to take a snapshot that later updates will
 * not affect. Both file paths join savePath and a file name, and the delete methods remove the
 * final file, the temporary file, or both.
 */
package com.bytedance.ttgame.tob.common.host.framework.download

import java.io.File

/**
 * 下载过程中需要下载需要知道的所有信息
 */
class DownloaderInfo(
    val id: String,
    val url: String,
    val savePath: String,
    val fileName: String,
    val tempFileName: String
) {
    var curBytes: Long = 0L
        private set
    var totalBytes: Long = 0L
        private set
    var downloadTime: Long = 0L
        private set

    override fun toString(): String {
        return "DownloaderInfo(id='$id', url='$url', savePath='$savePath', fileName='$fileName', tempFileName='$tempFileName', curBytes=$curBytes, totalBytes=$totalBytes, downloadTime=$downloadTime)"
    }

    /**
     * Overwrites all three progress figures together and returns this instance, not a copy.
     */
    fun withProcessInfo(curBytes: Long, totalBytes: Long, downloadTime: Long): DownloaderInfo {
        this.curBytes = curBytes
        this.totalBytes = totalBytes
        this.downloadTime = downloadTime
        return this
    }

    fun withDownloadTime(downloadTime: Long): DownloaderInfo {
        this.downloadTime = downloadTime
        return this
    }

    /**
     * Makes a separate instance with equal fields and progress, so updating either one leaves the
     * other unchanged.
     */
    fun copyToAnother(): DownloaderInfo {
        return DownloaderInfo(id, url, savePath, fileName, tempFileName).withProcessInfo(
            curBytes,
            totalBytes,
            downloadTime
        )
    }

    /**
     * 完整的目标存储文件名
     */
    fun getFullFileName(): String {
        // For example, savePath "/data/dl" and fileName "a.apk" give "/data/dl/a.apk". A savePath
        // that already ends in a separator would produce a doubled separator.
        return savePath + File.separator + fileName
    }

    /**
     * 完整的临时存放文件名
     */
    fun getFullTempFileName(): String {
        return savePath + File.separator + tempFileName
    }

    /**
     * 删除最终下载文件
     */
    fun deleteCompletedFile() {
        val completedFile = File(getFullFileName())
        deleteFile(completedFile)
    }

    /**
     * 删除全部相关文件
     */
    fun deleteAll() {
        // 删除最终下载完成的文件
        deleteCompletedFile()
        // 删除临时文件
        deleteTempFile()
    }

    /**
     * 删除临时下载文件
     */
    fun deleteTempFile() {
        val tempFile = File(getFullTempFileName())
        deleteFile(tempFile)
    }

    /**
     * runCatching swallows any exception from exists or delete, and the result of delete is
     * ignored, so callers cannot tell whether the file was removed.
     */
    private fun deleteFile(file: File) {
        runCatching {
            if (file.exists()) {
                file.delete()
            }
        }
    }
}
