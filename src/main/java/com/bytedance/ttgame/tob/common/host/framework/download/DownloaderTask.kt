/*
 * Downloads one configured URL to disk on a background executor, falling back to the backup URLs
 * and retrying each address a fixed number of times. The retry loop calls the single-attempt
 * download for each queued address, and the listener hears start first, then one success or one
 * failure. A single attempt streams the response into a temp file, sends throttled progress
 * callbacks and then renames the temp file to the final name. Each failure becomes a
 * DownloaderException with a numeric code, and that code decides whether retrying continues. The
 * current stream and the cancel flag are volatile because cancelDownload runs on another thread
 * while the download loop reads them.
 */
package com.bytedance.ttgame.tob.common.host.framework.download

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.download.http.DownloaderStream
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderExecutors
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloaderTask constructor(private val initConfig: DownloaderInitConfig) {

    /**
     * Holds the stream of the attempt in progress so cancelDownload can cancel its request; it is
     * null between attempts.
     */
    @Volatile
    private var downloaderStream: DownloaderStream? = null
    /**
     * Once set it is never cleared, so a canceled task stops retrying for good.
     */
    @Volatile
    private var hasCanceled = false

    /**
     * Appends s count times; a count of zero or less adds nothing.
     */
    private fun addRepeat(list: ArrayList<String>, s: String, count: Int) {
        for (index in 1..count) {
            list.add(s)
        }
    }

    /**
     * Throws code 4 when the interceptor asks to stop, and that code ends retrying at once.
     */
    private fun checkIntercept(interceptor: DownloaderInterceptor?) {
        if ((interceptor?.intercept() == true)) {
            throw DownloaderException(
                4,
                "download fail by downloader interceptor!"
            )
        }
    }

    /**
     * Makes one attempt and returns normally only when the temp file has been fully written and
     * renamed; every failure is rethrown as a DownloaderException.
     */
    private fun downloadOnce(url: String, startTime: Long, info: DownloaderInfo, initConfig: DownloaderInitConfig) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            downloaderStream = getDownloaderStream(url)
            // Cancel is checked right after the stream opens, so a cancel that came in while
            // connecting ends the attempt before any file is written.
            if (hasCanceled) {
                throw DownloaderException(5, "download has been canceled!")
            }
            inputStream = downloaderStream!!.inputStream
            val tempFile = File(info.getFullTempFileName())
            outputStream = getOutputStream(tempFile)
            var readLen = 0
            val data = ByteArray(BUFFER_SIZE)
            var totalReadLen = 0L
            var lastUpdateTime = 0L
            var lastUpdateProcess = 0L
            val fileLen = downloaderStream!!.contentLength
            var index = 0
            while (true) {
                readLen = inputStream.read(data)
                if (readLen != -1) {
                    outputStream.write(data, 0, readLen)
                    index++
                    totalReadLen += readLen
                    // 每64次循环（大约是512KB），走一次callback
                    if ((index and CHECK_COUNT) == 0) {
                        // Percent of the content length, using integer division before the float
                        // conversion: 300 KB of 1000 KB gives 30.0.
                        val currentProcess = (100 * totalReadLen / fileLen).toFloat()
                        val checkProcess = currentProcess - lastUpdateProcess
                        val currentTime = System.currentTimeMillis()
                        val checkTime = currentTime - lastUpdateTime
                        // Progress must rise by at least 3 points and 1200 ms must pass;
                        // lastUpdateTime starts at 0, so the first check passes the time test.
                        // Example: last reported 27, now 30, so a callback is sent.
                        if (checkProcess >= CALLBACK_PROCESS_INTERVAL &&
                            checkTime >= CALLBACK_PROCESS_INTERVAL_TIME
                        ) {
                            initConfig.downloaderListener?.onProgress(
                                info.withProcessInfo(
                                    totalReadLen,
                                    fileLen,
                                    getDownloadTime(startTime)
                                )
                            )
                            // The interceptor is only consulted when a progress callback goes out,
                            // not on every read.
                            checkIntercept(initConfig.downloaderInterceptor)
                            // Stored truncated, so the next 3-point step is measured from a whole
                            // percent.
                            lastUpdateProcess = currentProcess.toLong()
                            lastUpdateTime = currentTime
                        }
                    }
                } else {
                    break
                }
            }
            outputStream.flush()
            // A last progress callback reports the final byte count whatever the throttle state.
            initConfig.downloaderListener?.onProgress(
                info.withProcessInfo(
                    totalReadLen, fileLen, getDownloadTime(
                        startTime
                    )
                )
            )
            val targetFile = File(info.getFullFileName())
            // The old target is removed first so the rename can take its name.
            if (targetFile.exists()) {
                targetFile.delete()
            }
            if (tempFile.exists()) {
                tempFile.renameTo(targetFile)
            }
        } catch (e: Throwable) {
            // On any failure deleteAll is called on the info before the error is rethrown.
            info.deleteAll()
            // Codes: 1 stream creation, 2 output file, 3 I/O during the transfer, 4 interceptor, 5
            // cancel, -1 anything else.
            throw when (e) {
                is DownloaderException -> e
                is IOException -> DownloaderException(
                    3,
                    "io exception when download!",
                    e
                )
                else -> DownloaderException(
                    -1,
                    "unknown error when download!",
                    e
                )
            }
        } finally {
            DownloaderUtils.closeSafely(outputStream)
            DownloaderUtils.closeSafely(inputStream)
            // readEnd is called and the field cleared even on failure, so a later cancel does not
            // reach a finished stream.
            downloaderStream?.readEnd()
            downloaderStream = null
        }
    }

    private fun getDownloadTime(startTime: Long): Long {
        // Converts elapsed nanoseconds to milliseconds.
        return (System.nanoTime() - startTime) / NANO_UNIT
    }

    private fun getDownloaderStream(url: String): DownloaderStream {
        return try {
            DownloaderStream.createDownloaderStream(url)
        } catch (t: Throwable) {
            throw DownloaderException(1, "create downloader stream error!", t)
        }
    }

    private fun getOutputStream(file: File): FileOutputStream {
        return try {
            if (file.exists()) {
                file.delete()
            }
            file.parentFile?.let { dir ->
                if (!dir.exists() && !dir.mkdirs()) {
                    if (!dir.exists()) {
                        throw IOException("can not create file path, parent path = ${dir.absolutePath}")
                    }
                }
            }
            file.createNewFile()
            return FileOutputStream(file)
        } catch (t: Throwable) {
            throw DownloaderException(2, "get output stream error!", t)
        }
    }

    private fun isCompleteCode(code: Int) = completeCodeList.contains(code)

    /**
     * Runs on the download executor. Example: retryCount 2 with one back URL queues [url, url,
     * back, back]. With retryCount of zero or less the queue is empty, so only onStart fires.
     */
    private fun startDownloadSubThread(initConfig: DownloaderInitConfig) {
        val startTime = System.nanoTime()
        val info = DownloaderInfo(
            DownloaderUtils.genDownloaderId(initConfig),
            initConfig.url,
            initConfig.savePath,
            initConfig.fileName,
            initConfig.tempFileName
        )
        val urls = ArrayList<String>()
        addRepeat(urls, initConfig.url, initConfig.retryCount)
        for (backUrl in initConfig.backUrls) {
            addRepeat(urls, backUrl, initConfig.retryCount)
        }
        initConfig.downloaderListener?.onStart(info.withDownloadTime(getDownloadTime(startTime)))
        for ((index, url) in urls.withIndex()) {
            try {
                downloadOnce(url, startTime, info, initConfig)
                initConfig.downloaderListener?.onSuccess(info.withDownloadTime(getDownloadTime(startTime)))
                return
            } catch (e: DownloaderException) {
                ALogger.d(TAG, "downloader error, index = $index, url = $url", e)
                // Stops at the last address, on a code in completeCodeList, or after cancel;
                // otherwise it waits WAIT_TIME ms and tries the next address.
                if (index == urls.size - 1 || isCompleteCode(e.code) || hasCanceled) {
                    if (hasCanceled) {
                        // Cancel is reported as code 5 and wraps the error that ended the last
                        // attempt.
                        initConfig.downloaderListener?.onFail(
                            info.withDownloadTime(getDownloadTime(startTime)),
                            DownloaderException(5, "download has been canceled!", e)
                        )
                    } else {
                        initConfig.downloaderListener?.onFail(
                            info.withDownloadTime(getDownloadTime(startTime)),
                            e
                        )
                    }
                    return
                }
                try {
                    Thread.sleep(WAIT_TIME)
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }
    }

    /**
     * The flag is set before the request is canceled, so the retry loop sees it once the canceled
     * read fails.
     */
    fun cancelDownload() {
        hasCanceled = true
        try {
            downloaderStream?.cancelRequest()
        } catch (t: Throwable) {
            // ignore
        }
    }

    /**
     * Returns at once; all listener calls come from the download thread.
     */
    fun startDownload() {
        ALogger.i(TAG, "startDownload!")
        DownloaderExecutors.downloadIO.execute { startDownloadSubThread(initConfig) }
    }

    companion object {
        private const val TAG = "DownloaderTask"
        private const val BUFFER_SIZE = 8 * 1024
        private const val CALLBACK_PROCESS_INTERVAL = 3
        private const val CALLBACK_PROCESS_INTERVAL_TIME = 1200
        private const val WAIT_TIME = 100L
        // 拦截器中断（code 4）时不再重试
        private val completeCodeList = listOf(4)
        private const val NANO_UNIT = 1000_000L
        private const val CHECK_COUNT = 0x3f
    }
}
