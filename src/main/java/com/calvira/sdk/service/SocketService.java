package com.calvira.sdk.service;

import android.os.Handler;
import android.os.Message;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.manager.UserSessionManager;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.logfeedback.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Keeps one static socket to the red-dot message server and counts the messages pushed on it. All
 * connection state is static, so every caller shares it.
 */
public class SocketService {

    private static String TAG = "a";
    private static Socket socket;
    private static InputStream inputStream;
    private static OutputStream outputStream;
    private static Handler handler;

    public static int lastMsgCount;
    public static int totalMsgCount;

    private static boolean running = false;//标识任务是否运行
    private ThreadPoolManager threadPool;
    private static Boolean serverClosed = true;

    private static SocketService instance = new SocketService();
    private static int reconnectDelay = 60000;//一分钟后发起重连;

    private SocketService() {
    }

    /**
     * Replaces the shared socket and both streams. A non-numeric port throws
     * NumberFormatException, which is not an IOException and so escapes the connect loops. The
     * link counts as open only if sending the user number did not fail.
     */
    public static void connect() throws IOException {
        Config config = SdkConstants.config;
        socket = new Socket(config.cimRedDotUrl, Integer.parseInt(config.cimRedDotUrlPort));
        socket.setKeepAlive(true);
        LogManager.getLogger(false).d(TAG, "========链接开始！========");
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
        serverClosed = !sendUserNo();
    }

    public static SocketService getInstance() {
        return instance;
    }

    /**
     * Blocks for one read of at most 1024 bytes and treats the text as a whole number. Text that
     * is not an integer throws in parseInt and is dropped silently, so the handler is not
     * notified. End of stream is ignored.
     */
    private void readMessages() {
        byte[] bbuf;
        if (!running)
            return;
        try {
            bbuf = new byte[1024];
            int numBytesRead = inputStream.read(bbuf);
            if (numBytesRead > -1) {
                String chat = new String(bbuf, 0, numBytesRead, "utf-8");
                LogManager.getLogger(false).d(TAG, "收到数据CustomSocket.CUSTOM_MSG_NUM:" + chat);
                if (!CheckUtil.checkNull(chat)) {
                    if (Integer.parseInt(chat.trim()) > 0) {
                        totalMsgCount += Integer.parseInt(chat.trim());
                    } else {
                        totalMsgCount = 0;
                    }
                    Message message = new Message();
                    message.what = 8195;
                    handler.sendMessage(message);
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * 重连socket操作
     */
    private static void reconnectLoop() {
        // Loops only while the link is down. Even after a successful connect it waits the full
        // delay before the read loop checks again.
        while (running && serverClosed) {
            LogManager.getLogger(false).d(TAG, "重连socket"+Thread.currentThread().getId());
            try {
                connect();
                Thread.sleep(reconnectDelay);
            } catch (java.io.IOException te) {
                try {
                    Thread.sleep(reconnectDelay);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 传递usernumber
     */
    private static Boolean sendUserNo() {
        try {
            if (UserSessionManager.getCurrentUserInfo() != null)
                outputStream.write(UserSessionManager.getCurrentUserInfo().getUserNo().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 检测服务器是否关闭，需要定时检测
     */
    private static Boolean isServerClosed(Socket master) {
        try {
            master.sendUrgentData(0);//发送一个紧急数据，这个数据包只有一个字节，而且这个字节不会被读取
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * 启动任务
     */
    public void start(Handler handler, boolean close) {
        if (!close)
            return;
        LogManager.getDefaultLogger().d(TAG, "startSocket");
        if (handler == null) {
            return;
        }
        SocketService.handler = handler;
        running = true;
        threadPool = new ThreadPoolManager();
        SocketConnectTask task = new SocketConnectTask();
        threadPool.execute(task);
    }

    /**
     * Clearing running ends both loops, and closing the socket unblocks a pending read. The count
     * at stop is kept in lastMsgCount before totalMsgCount resets.
     */
    public void stop(boolean close) {
        if (!close)
            return;
        LogManager.getDefaultLogger().d(TAG, "关闭socket");
        running = false;
        serverClosed = true;
        lastMsgCount = totalMsgCount;
        totalMsgCount = 0;
        if (threadPool != null)
            threadPool.shutdown();
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接socket
     */
    public class SocketConnectTask implements Runnable {

        @Override
        public void run() {
            // The loop ends once connect() has sent the user number. From then on SocketReadTask
            // does the reading.
            while (running && serverClosed) {
                LogManager.getLogger(false).d(TAG, "连接socket"+Thread.currentThread().getId());
                try {
                    connect();
                    SocketReadTask task = new SocketReadTask();
                    threadPool.execute(task);
                } catch (java.io.IOException te) {
                    try {
                        Thread.sleep(reconnectDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 读取数据
     */
    public class SocketReadTask implements Runnable {

        @Override
        public void run() {
            // Probes the link before every read. reconnectLoop returns at once while the link is
            // up.
            while (running) {
                serverClosed = isServerClosed(socket);
                LogManager.getLogger(false).d(TAG, "isServerClose:" + serverClosed);
                if (!serverClosed) {
                    readMessages();
                }
                reconnectLoop();
            }
        }
    }

}
