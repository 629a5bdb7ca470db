package com.bytedance.ttgame.tob.common.host.framework.download;

/**
 * Asked during a download; true stops it with code 4.
 */
public interface DownloaderInterceptor {
    boolean intercept();
}
