/*
 * Lets each request through and checks the reply: when the body's "code" field shows an error that
 * is not allowed for that path, or the send fails with a network error, it logs the error and
 * opens InterceptorActivity with the details as extras. The request is sent at most once through a
 * shared lazy value, so every read of ssResponse sees the same response or the same error. The
 * response goes back to the chain unchanged, and send errors are thrown again after they are
 * reported.
 */
package jaldalix.common.host

import android.content.Context
import android.content.Intent
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity
import com.google.gson.Gson
import org.json.JSONObject
import java.io.IOException
import java.io.Serializable

class DebugModeInterceptor : Interceptor {
    companion object {
        private const val TAG = "DebugModeInterceptor"
    }

    private val contextLazy = lazy(jaldalix.common.host.ContextLoader.contextFactory)

    /**
     * Codes that are not reported for each request path. A path missing from this map allows no
     * codes, so any code other than 0 or -1 on it opens the activity.
     */
    private val allowedCodesByPath: MutableMap<String, List<Int>> = mutableMapOf(
        "/osdk/account/auto_login" to listOf(201101),
        "/osdk/account/login" to listOf(201101),
        "/osdk/account/official/login" to listOf(-5003, 101101, 201101, 201201),
        "/osdk/account/official/auto_login" to listOf(-5003, 101101, 201101, 201201)
    )

    private val context: Context?
        get() {
            return contextLazy.value
        }

    private fun isAllowedCode(path: String, code: Int): Boolean {
        val codes = allowedCodesByPath[path] ?:return false
        return codes.contains(code)
    }

    override fun intercept(chain: Interceptor.Chain?): SsResponse<*>? {
        // Lazy so the request is sent once and every later read reuses the same response. If
        // proceed throws, the error is kept, and every later read throws that same error.
        val sendResult = lazy { runCatching { chain?.proceed(chain.request()) } }
        // This wrapper makes every read throw the send error instead of returning a Result.
        // isInitialized tells whether the send has been tried.
        val ssResponse: Lazy<SsResponse<*>?> = object : Lazy<SsResponse<*>?> {
            override val value: SsResponse<*>?
                get() = sendResult.value.getOrThrow()

            override fun isInitialized(): Boolean = sendResult.isInitialized()
        }
        val intent = Intent(context, InterceptorActivity::class.java)
        val path = chain?.request()?.path
        try {
            val gson = Gson()
            // The body is turned back into JSON text so its fields can be read by name. A body
            // that does not become a JSON object makes JSONObject throw, and control goes to the
            // catch below.
            val serverGetInfoStr = gson.toJson(ssResponse.value?.body())
            val serverGetInfoData = JSONObject(serverGetInfoStr)
            // Codes 0 and -1 are never reported. For example, 101101 on
            // "/osdk/account/official/login" is allowed and skipped, while 101101 on
            // "/osdk/account/login" is reported.
            if (serverGetInfoData.has("code") && serverGetInfoData.getInt("code") != 0 && serverGetInfoData.getInt("code") != -1) {
                if (!isAllowedCode(path ?: "", serverGetInfoData.getInt("code"))) {
                    ALogger.e(TAG, "path: $path status_code: ${ssResponse.value?.code()}")
                    intent.putExtra("status_code", ssResponse.value?.code() as Serializable?)
                    intent.putExtra("path", path)
                    if (serverGetInfoData.has("code") && serverGetInfoData.getInt("code") != 0) {
                        if (ssResponse.value?.headers() != null && ssResponse.value?.headers()?.isEmpty() == false) {
                            // Only the first header whose text contains x-tt-logid, ignoring case,
                            // is attached, in its full string form.
                            for (s in ssResponse.value!!.headers()) {
                                val str = s.toString()
                                if (str.contains("x-tt-logid", true)) {
                                    intent.putExtra("logid", s.toString())
                                    break
                                }
                            }
                        }
                        if (serverGetInfoData.has("message")) {
                            intent.putExtra("msg", serverGetInfoData.getString("message"))
                        }
                        intent.putExtra("code", serverGetInfoData.getInt("code"))
                        // NEW_TASK lets the activity start from a context that may not be an
                        // Activity. When context is null, no activity starts.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
            try {
                // If sending threw in the try, this read throws that same error again. Network
                // errors from the send are reported below.
                return ssResponse.value
            } catch (e1: CronetIOException) {
                // A Cronet error with status code 0 opens nothing, but the final read still throws
                // it.
                if (e1.statusCode != 0) {
                    ALogger.e(TAG, "path: $path status_code: ${e1.statusCode}")
                    intent.putExtra("status_code", e1.statusCode)
                    intent.putExtra("path", path)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(intent)
                }
            } catch (e1: IOException) {
                ///  其他网络异常没有可用的状态码，这里按 -1 处理
                ALogger.e(TAG, "path: $path status_code: -1")
                intent.putExtra("status_code", -1)
                intent.putExtra("path", path)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            }
        }
        // After a caught network error this read throws the original error again, and it
        // propagates to the caller.
        return ssResponse.value
    }

}
