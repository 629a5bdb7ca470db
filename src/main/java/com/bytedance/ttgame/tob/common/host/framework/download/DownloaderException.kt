/*
 * Describes a download failure with a numeric code, a message, an optional cause and optional JSON
 * extra info. The shorter constructors each pass to the next longer one until the primary is
 * reached, filling in the unknown-error message, a null cause and null extra info.
 */
package com.bytedance.ttgame.tob.common.host.framework.download

import org.json.JSONObject

class DownloaderException(
    val code: Int,
    message: String,
    cause: Throwable?,
    private val rawExtraInfo: JSONObject?
) : RuntimeException(message, cause) {

    val exceptionMessage: String
        get() {
            return super.message ?: MESSAGE_UNKNOWN
        }

    val extraInfo: JSONObject
        get() {
            // Builds a new empty JSONObject on each read when no extra info was given, so anything
            // written into it is not kept.
            return rawExtraInfo ?: JSONObject()
        }

    /**
     * Goes through the code-only constructor, so the result has code -1 and the unknown-error
     * message.
     */
    constructor() : this(
        code = EXCEPTION_CODE_DEFAULT,
    )

    constructor(code: Int) : this(
        code = code,
        message = MESSAGE_UNKNOWN,
    )

    constructor(code: Int, message: String) : this(
        code = code,
        message = message,
        cause = null
    )

    constructor(code: Int, message: String, cause: Throwable?) : this(
        code = code,
        message = message,
        cause = cause,
        rawExtraInfo = null
    )

    companion object {
        private const val MESSAGE_UNKNOWN = "unknown error!"
        const val EXCEPTION_CODE_DEFAULT = -1
        const val EXCEPTION_CODE_SUCCESS = 0
        const val EXCEPTION_CODE_NETWORK_ERROR = 1
        const val EXCEPTION_CODE_FILE_WRITE_ERROR = 2
        const val EXCEPTION_CODE_IO_ERROR = 3
        const val EXCEPTION_CODE_INTERCEPTOR_ERROR = 4
        const val EXCEPTION_CODE_CANCELED_ERROR = 5
    }
}
