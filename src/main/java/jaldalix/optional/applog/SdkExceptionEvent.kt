/*
 * Wraps a Throwable as an app-log event whose parameters hold the throwable's message and its
 * printed stack trace, with JSON building handed to the shared converter.
 */
package jaldalix.optional.applog

import android.text.TextUtils
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter

class SdkExceptionEvent(@JvmField val throwable: Throwable) : AppLogEvent {
    override val category = "data_statistics"
    override val eventName = "sdk_exception"
    override val version = 1
    /**
     * A null or empty message falls back to the default keys; otherwise err_underlying_code, which
     * fillParams sets from the message, is required.
     */
    override val requiredKeys: List<String>
        get() = if (TextUtils.isEmpty(throwable.message)) EventDefaults.defaultRequiredKeys()
        else listOf("metrics_category", "metrics_name", "err_underlying_code")
    override val eventType = 7
    override val metricValues: List<Number>
        get() = EventDefaults.metricValues()

    override fun toJson(): JSONObject = EventJsonConverter.instance.convert(this)

    override fun fillParams(params: JSONObject) {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        // The trace is printed into the StringWriter, so the whole trace becomes the err_message
        // text.
        throwable.printStackTrace(printWriter)
        params.put("err_underlying_code", throwable.message ?: "unknown")
        params.put("err_message", stringWriter.toString())
    }
}
