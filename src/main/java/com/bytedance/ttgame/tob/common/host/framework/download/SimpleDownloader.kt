/*
 * Entry point that starts downloads and keeps one running task per generated download id, so a
 * repeated start with the same config returns the existing id. startDownload wraps the caller's
 * listener in a proxy that posts each callback to the main or listener executor and removes the
 * task from the map when a success or failure arrives. cancelDownload looks up the id in the same
 * map.
 */
package com.bytedance.ttgame.tob.common.host.framework.download

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderExecutors
import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * 对外Downloader，包含正在下载的downloader缓存功能
 */
object SimpleDownloader {

    private const val TAG = "SimpleDownloader"

    /**
     * Maps download id to running task; entries are added in startDownload and removed by the
     * proxy on success or fail.
     */
    @JvmField
    val downloadTaskMap = ConcurrentHashMap<String, DownloaderTask>()

    private fun getCallbackExecutor(mainThread: Boolean) =
        if (mainThread) DownloaderExecutors.mainThread else DownloaderExecutors.listenerThread

    /**
     * 取消下载
     */
    fun cancelDownload(downloadId: String) {
        ALogger.i(TAG, "cancel download, downloadId = $downloadId")
        // An unknown or already finished id does nothing.
        downloadTaskMap[downloadId]?.cancelDownload()
    }

    /**
     * 开始下载
     */
    @Synchronized
    fun startDownload(initConfig: DownloaderInitConfig): String {
        ALogger.i(TAG, "start download, config = $initConfig")
        val id = DownloaderUtils.genDownloaderId(initConfig)
        // 检查当前downloader是否存在缓存，存在 -> 直接返回id
        if (downloadTaskMap[id] == null) {
            val task = DownloaderTask(
                initConfig.updateDownloaderListener(
                    ProxyDownloaderListener(
                        initConfig.downloaderListener,
                        getCallbackExecutor(initConfig.callbackInMainThread)
                    )
                )
            )
            downloadTaskMap[id] = task
            task.startDownload()
        }
        return id
    }


    /**
     * 代理类, 用于切换callback线程，并在下载结束时移除缓存
     */
    class ProxyDownloaderListener(private val originListener: DownloaderListener?, private val executor: Executor) :
        DownloaderListener {

        override fun onFail(info: DownloaderInfo, exception: DownloaderException) {
            // The entry is removed before the callback is posted, so a new start with this id can
            // begin while the callback is still pending.
            downloadTaskMap.remove(DownloaderUtils.genDownloaderId(info))
            // The executor receives the result of copyToAnother, not the info object the download
            // thread keeps using.
            val tempInfo = info.copyToAnother()
            executor.execute { originListener?.onFail(tempInfo, exception) }
        }

        override fun onProgress(info: DownloaderInfo) {
            val tempInfo = info.copyToAnother()
            executor.execute { originListener?.onProgress(tempInfo) }
        }

        override fun onStart(info: DownloaderInfo) {
            val tempInfo = info.copyToAnother()
            executor.execute { originListener?.onStart(tempInfo) }
        }

        override fun onSuccess(info: DownloaderInfo) {
            downloadTaskMap.remove(DownloaderUtils.genDownloaderId(info))
            val tempInfo = info.copyToAnother()
            executor.execute { originListener?.onSuccess(tempInfo) }
        }
    }
}
