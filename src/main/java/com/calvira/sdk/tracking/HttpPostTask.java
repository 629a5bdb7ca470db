/*
 * Sends one HTTP POST with a UTF-8 form-encoded body and reports the outcome to a callback, on
 * whatever thread runs this Runnable. A call counts as successful only when the HTTP status is 200
 * and the JSON body's "code" field equals 100. Otherwise onFailure receives an exception and a
 * "response Code=N" message. N is the HTTP status, or a negative number chosen by the exception
 * type: -2 malformed URL, -3 I/O, -4 missing algorithm, -5 key management, -6 bad JSON, -500
 * anything else. HTTPS connections get a trust manager that checks certificate dates before the
 * platform's default validation.
 */
package com.calvira.sdk.tracking;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostTask implements Runnable{

    /**
     * The fields are read only when run executes. callback must be non-null, because every path
     * calls it.
     */
    public String url;
    public String body;
    public HttpCallback callback;

    public HttpPostTask(String url, String body, HttpCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        BufferedReader bufferedReader = null;
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.addRequestProperty("Accept-Charset", "UTF-8");
            conn.setConnectTimeout(5000);   //设置连接超时时间
            conn.setReadTimeout(5000);      //设置读取数据超时时间
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream can be called for the body.
            conn.setDoOutput(true);

            if (conn instanceof HttpsURLConnection) {
                // 系统默认的证书校验
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                tmf.init((KeyStore) null);
                // Only the first trust manager is used. If it isn't an X509TrustManager, the cast
                // fails and the catch-all reports -500.
                final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, new TrustManager[]{new X509TrustManager() {

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        // An empty chain or auth type is rejected with IllegalArgumentException
                        // before any certificate is examined.
                        if (chain == null || chain.length == 0) {
                            throw new IllegalArgumentException(
                                "parameter [chain] is not used");
                        }
                        if (authType == null || authType.length() == 0) {
                            throw new IllegalArgumentException(
                                "parameter [authType] is not used");
                        }
                        try {
                            // Each certificate's validity dates are checked first. One expired or
                            // not-yet-valid certificate fails the whole chain with
                            // CertificateException.
                            for (X509Certificate sChain : chain) {
                                sChain.checkValidity();
                            }
                        } catch (Exception e) {
                            throw new CertificateException(
                                "Certificate not valid or trusted.");
                        }
                        // Chain building and signature checks are left to the default trust
                        // manager.
                        defaultTrustManager.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain,
                                                   String authType) {
                    }
                }}, null);

                ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
            }

            // A null body sends the POST with no payload.
            if (body != null) {
                DataOutputStream outStr = new DataOutputStream(conn.getOutputStream());
                outStr.write(body.getBytes("UTF-8"));
                outStr.flush();
                outStr.close();
            }

            // For statuses of 400 and above, getInputStream throws IOException, so those end in
            // the -3 path. The else branch below then sees only other non-200 statuses.
            bufferedReader = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));

            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                String readLine;
                StringBuilder responseSB = new StringBuilder();
                // readLine drops line breaks, so the body is joined into one line before JSON
                // parsing.
                while ((readLine = bufferedReader.readLine()) != null) {
                    responseSB.append(readLine);
                }

                JSONObject jsonObj = new JSONObject(responseSB.toString());
                TrackingLogger.getLogger(false).info(" => doPost",
                    "url:" + url + " response json:" + jsonObj.toString());

                // optInt gives -1 when "code" is missing or not numeric, which counts as failure.
                int code = jsonObj.optInt("code", -1);
                if (code == 100) {
                    callback.onSuccess(responseCode, jsonObj);
                } else {
                    TrackingLogger.getLogger(false).info(" => doPost",
                        "url:" + url + " 请求码异常:code=" + code);
                    // optString yields an empty message when "message" is absent.
                    callback.onFailure(new Exception("Request server failed! response Code=" + code),
                        jsonObj.optString("message"));
                }

            } else {
                TrackingLogger.getLogger(false).info(" => doPost",
                    "url:" + url + " 请求码异常:code=" + responseCode);
                callback.onFailure(new Exception("Request http server failed!"),
                    "response Code=" + responseCode);
            }
        } catch (MalformedURLException e) {
            if (TrackConfig.debugMode) e.printStackTrace();
            callback.onFailure(e, "response Code=-2");
        } catch (IOException e) {
            if (TrackConfig.debugMode) {
                e.printStackTrace();
                TrackingLogger.getLogger(false).info(" => doPost",
                    StringBuilderHelper.newBuilder("url:").append(url).append(" 异常信息:").append(e).toString());
            }
            callback.onFailure(e, "response Code=-3");
        } catch (NoSuchAlgorithmException e) {
            TrackingLogger.getLogger(false).info(" => doPost",
                StringBuilderHelper.newBuilder("url:").append(url).append(" 异常信息:").append(e).toString());
            if (TrackConfig.debugMode) e.printStackTrace();
            callback.onFailure(e, "response Code=-4");
        } catch (KeyManagementException e) {
            TrackingLogger.getLogger(false).info(" => doPost",
                StringBuilderHelper.newBuilder("url:").append(url).append(" 异常信息:").append(e).toString());
            if (TrackConfig.debugMode) e.printStackTrace();
            callback.onFailure(e, "response Code=-5");
        } catch (JSONException e) {
            TrackingLogger.getLogger(false).info(" => doPost",
                StringBuilderHelper.newBuilder("url:").append(url).append(" 异常信息:").append(e).toString());
            if (TrackConfig.debugMode) e.printStackTrace();
            callback.onFailure(e, "response Code=-6");
        } catch (Exception e) {
            TrackingLogger.getLogger(false).info(" => doPost",
                StringBuilderHelper.newBuilder("url:").append(url).append(" 异常信息:").append(e).toString());
            if (TrackConfig.debugMode) e.printStackTrace();
            callback.onFailure(e, "response Code=-500");
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // This end marker is logged after every outcome, because it follows the whole try block.
        TrackingLogger.getLogger(false).info(" => doPost end",
            StringBuilderHelper.newBuilder(
                "**********Post Request End ******************************************************************************url=")
                .append(url).toString());
    }
}
