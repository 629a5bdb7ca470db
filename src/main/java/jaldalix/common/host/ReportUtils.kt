/*
 * POSTs a JSON body to a URL on a new background thread and reports the outcome with a toast on
 * the main thread. It also reads the app's display label. uploadReport returns at once, and
 * postReport does the blocking I/O. Toasts are posted through a main-looper Handler because the
 * worker thread has no looper.
 */
package jaldalix.common.host

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object ReportUtils {

    /**
     * 上报数据
     *
     * @param urlStr  上报地址URL
     * @param body 上传报文内容, json string
     * @param context
     */
    fun uploadReport(urlStr: String, body: String, context: Context) {
        // Each call starts a new thread, and no result reaches the caller other than the toast.
        Thread(Runnable { postReport(urlStr, body, context) }).start()
    }

    private fun showSuccessToast(context: Context) {
        Toast.makeText(context, "上报成功", Toast.LENGTH_SHORT).show()
    }

    private fun showFailureToast(context: Context, e: IOException) {
        Toast.makeText(context, "上报失败$e", Toast.LENGTH_SHORT).show()
    }

    private fun showFailureToast(context: Context, e: Exception) {
        Toast.makeText(context, "上报失败$e", Toast.LENGTH_SHORT).show()
    }

    private fun postReport(urlStr: String, body: String, context: Context) {
        var conn: HttpURLConnection? = null
        try {
            val url = URL(urlStr)
            conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            // The connect timeout is 3000 ms. No read timeout is set here.
            conn.connectTimeout = 3000
            conn.doOutput = true
            conn.doInput = true
            conn.useCaches = false  //不缓存
            conn.instanceFollowRedirects = true //自动执行HTTP重定向
            conn.addRequestProperty("Content-Type", "application/json")
            conn.connect()
            val outputStream = conn.outputStream
            // Kotlin's toByteArray encodes the body as UTF-8.
            outputStream.write(body.toByteArray())
            outputStream.flush()
            outputStream.close()
            // The body is read and dropped only for 200. Other 2xx codes count as success; any
            // other code is reported as a failure.
            if (conn.responseCode == 200) {
                val bf = BufferedReader(InputStreamReader(conn.inputStream))
                // 读完响应内容
                while (bf.readLine() != null) {
                }
                bf.close()
            } else if (conn.responseCode !in 200..299) {
                // For example, a 404 becomes IOException("HTTP 404") and a failure toast, while a
                // 204 reaches the success toast.
                throw IOException("HTTP ${conn.responseCode}")
            }

            Handler(Looper.getMainLooper()).post { showSuccessToast(context) }
        } catch (e: IOException) {
            // Only IOException is caught here. A malformed URL throws MalformedURLException, a
            // subclass, so it also ends in a failure toast.
            Handler(Looper.getMainLooper()).post { showFailureToast(context, e) }
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect()
                } catch (e: Exception) {
                    // A disconnect error posts a failure toast, which can follow a success toast
                    // that was already posted.
                    Handler(Looper.getMainLooper()).post { showFailureToast(context, e) }
                }
            }
        }
    }

    /**
     * Returns an empty string when the package lookup or the label load fails.
     */
    fun getAppName(context: Context): String {
        var result = ""
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(
                    context.packageName, 0)
            // labelRes is 0 when the label is a plain string. The label is then loaded directly.
            val labelRes = packageInfo.applicationInfo?.labelRes ?: 0
            result = if (labelRes != 0) context.resources.getString(labelRes)
                    else packageInfo.applicationInfo?.loadLabel(packageManager)?.toString() ?: ""
        } catch (e: Exception) {
            // The error is only printed, and result stays empty.
            e.printStackTrace()
        }
        return result
    }


}
