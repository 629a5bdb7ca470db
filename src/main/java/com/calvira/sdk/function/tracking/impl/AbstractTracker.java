/*
 * Shared base for the trackers below. It holds the Application handed over at startup and reads
 * the global SdkConstants.config. logStatus prints an on/off line, then an optional detail line,
 * both built from two subclass hooks.
 */
package com.calvira.sdk.function.tracking.impl;

import android.app.Application;

import com.calvira.sdk.constant.SdkConstants;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.function.tracking.StringUtils;
import com.calvira.sdk.function.tracking.TrackerBase;
import com.calvira.sdk.util.logfeedback.LogManager;

public abstract class AbstractTracker extends TrackerBase {

    /**
     * Set only by initApplication, so subclasses that use it in initWithConfig need
     * initApplication to have run first.
     */
    protected Application application;

    protected boolean isStatusOn(String statusVal) {
        return StringUtils.isHundred(statusVal);
    }

    protected String resolveValue(String value) {
        return StringUtils.trimOrEmpty(value);
    }

    protected Config getConfig() {
        return SdkConstants.config;
    }

    protected abstract String getName();

    protected abstract String getStatusDetail();

    public void logStatus() {
        String ch = getName();
        if (isEnabled()) {
            LogManager.getDefaultLogger().debugTagged("HFTracking", ch + "：已开启");
        } else {
            LogManager.getDefaultLogger().debugTagged("HFTracking", ch + "：未开启");
        }
        // Subclasses return "" when config is null, so the detail line is skipped in that case.
        String detail = getStatusDetail();
        if (!StringUtils.isBlank(detail)) {
            LogManager.getLogger(false).debugTagged("HFTracking", detail);
        }
    }

    @Override
    public void initApplication(Application app) {
        this.application = app;
    }
}
