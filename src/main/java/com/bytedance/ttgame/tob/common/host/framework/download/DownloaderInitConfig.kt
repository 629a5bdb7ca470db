/*
 * Collects the settings for one download. The private constructor means instances come only from
 * Builder. When the Builder is created, it adapts the save path and derives the temporary file
 * name through DownloaderUtils. Every other property has a private setter and changes only through
 * Builder methods or updateDownloaderListener, except backUrls, which is an openly mutable list.
 * build returns the very object the Builder keeps changing.
 */
package com.bytedance.ttgame.tob.common.host.framework.download

import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.download.utils.DownloaderUtils

class DownloaderInitConfig {
    /**
     * Assigned in the Builder constructor, which runs before build can hand the config out.
     */
    lateinit var context: Context
        private set

    var url: String = ""
        private set
    var savePath: String = ""
        private set
    var fileName: String = ""
        private set
    var tempFileName: String = ""
        private set
    var retryCount: Int = 1
        private set
    /**
     * Exposed as a mutable list, so outside code can change it. Builder appends in call order and
     * keeps duplicates.
     */
    val backUrls = mutableListOf<String>()
    var downloaderListener: DownloaderListener? = null
        private set
    var callbackInMainThread: Boolean = false
        private set
    var downloaderInterceptor: DownloaderInterceptor? = null
        private set

    private constructor()

    /**
     * Replaces only the listener. callbackInMainThread keeps the value the Builder chose.
     */
    fun updateDownloaderListener(downloaderListener: DownloaderListener): DownloaderInitConfig {
        this.downloaderListener = downloaderListener
        return this
    }

    override fun toString(): String {
        return "DownloaderInitConfig(context=$context, url='$url', savePath='$savePath', fileName='$fileName', tempFileName='$tempFileName', retryCount=$retryCount, backUrls=$backUrls, downloaderListener=$downloaderListener, callbackInMainThread=$callbackInMainThread, downloaderInterceptor=$downloaderInterceptor)"
    }

    class Builder {
        private val initConfig = DownloaderInitConfig()

        constructor(context: Context, url: String, savePath: String, fileName: String) {
            initConfig.run {
                this.context = context
                this.url = url
                // The stored savePath is the adapted one, not necessarily the string the caller
                // passed in.
                this.savePath = DownloaderUtils.adaptSavePath(context, savePath)
                this.fileName = fileName
                this.tempFileName = DownloaderUtils.adaptTempFileName(fileName)
            }
        }

        fun withBackUrl(backUrl: String): Builder {
            initConfig.backUrls.add(backUrl)
            return this
        }

        fun withBackUrls(backUrls: List<String>): Builder {
            initConfig.backUrls.addAll(backUrls)
            return this
        }

        /**
         * Setting a listener also resets the thread flag, so the last listener method called
         * decides both.
         */
        fun withDownloaderListener(downloaderListener: DownloaderListener): Builder {
            initConfig.run {
                this.downloaderListener = downloaderListener
                this.callbackInMainThread = false
            }
            return this
        }

        fun withDownloaderListenerMainThread(downloaderListener: DownloaderListener): Builder {
            initConfig.run {
                this.downloaderListener = downloaderListener
                this.callbackInMainThread = true
            }
            return this
        }

        fun withDownloaderInterceptor(downloaderInterceptor: DownloaderInterceptor): Builder {
            initConfig.downloaderInterceptor = downloaderInterceptor
            return this
        }

        /**
         * Stores a count of attempts, not retries. For example, 2 becomes 3, while 0 or any
         * negative value becomes 1. Int.MAX_VALUE wraps to a negative number and also ends at 1.
         * Without this call, the default is 1.
         */
        fun withRetryCount(retryCount: Int): Builder {
            initConfig.retryCount =
                (retryCount + 1).coerceAtLeast(1) // 经过此处修改retryCount至少会拥有第一次执行的机会
            return this
        }

        /**
         * Returns the Builder's own instance rather than a copy. Builder calls made after build
         * still change it, and repeated build calls return the same object.
         */
        fun build(): DownloaderInitConfig = initConfig
    }
}
