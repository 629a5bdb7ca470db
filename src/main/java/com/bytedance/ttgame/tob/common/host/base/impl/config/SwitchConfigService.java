/*
 * Answers feature-switch queries by combining integer values from two sources, where only 1 (on)
 * and 0 (off) count as set and any other value means unset. Most switches check SwitchSettings
 * first, then the V2 block of the core config, and default to on if neither is set. The crash and
 * init switches read the V1 block and fall back to the APM or init settings, and the game-crash
 * switch defaults to off. Both sources are captured once in the constructor.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.config;

import com.bytedance.ttgame.tob.common.host.base.api.config.ISwitchConfigService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.common.host.ApmSettings;
import jaldalix.common.host.InitSettings;
import jaldalix.common.host.SwitchSettings;

public class SwitchConfigService implements ISwitchConfigService {

  private final CommonConfig mCommonConfig;
  private final SwitchSettings mSwitchConfig;

  public SwitchConfigService() {
    // The core data service must already be registered when this object is built, because
    // getConfig is called directly on the returned service.
    mCommonConfig = ServiceManager.getService(ICoreDataService.class).getConfig();
    mSwitchConfig = SwitchSettings.getInstance();
  }

  @Override
  public boolean metasecDidEnable() {
    int result = mSwitchConfig.switchConfig.metasecDidEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    result = mCommonConfig.mSwitchConfigV2.metasecDidEnable;

    // Example: a SwitchSettings value of -1 and a V2 value of 0 gives false, while -1 and -1 (or
    // any V2 value other than 0 or 1) gives true.
    return !isValidValue(result) || result == 1;
  }

  @Override
  public boolean metasecSignatureEnable() {
    int result = mSwitchConfig.switchConfig.metasecSignatureEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    result = mCommonConfig.mSwitchConfigV2.metasecSignatureEnable;

    return !isValidValue(result) || result == 1;
  }

  @Override
  public boolean zeusPluginUpdateEnable() {
    int result = mSwitchConfig.switchConfig.zeusPluginUpdateEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    result = mCommonConfig.mSwitchConfigV2.zeusPluginUpdateEnable;

    return !isValidValue(result) || result == 1;
  }

  @Override
  public boolean apmAlogEnable() {
    int result = mSwitchConfig.switchConfig.apmAlogEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    result = mCommonConfig.mSwitchConfigV2.apmAlogEnable;

    return !isValidValue(result) || result == 1;
  }

  @Override
  public boolean apmCrashEnable() {
    int result = mCommonConfig.mSwitchConfigV1.apmCrashEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    // There is no default-on here: an unset V1 value defers entirely to the APM crash setting.
    return ApmSettings.getInstance().apmConfig.crashEnable;
  }

  @Override
  public boolean apmGameCrashEnable() {
    int result = mCommonConfig.mSwitchConfigV1.apmGameCrashEnable;

    // An unset value gives false, unlike most of the other switches.
    return isValidValue(result) && result == 1;
  }

  @Override
  public boolean earlySettingsEnable() {
    int result = mSwitchConfig.switchConfig.earlySettingsEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    result = mCommonConfig.mSwitchConfigV2.earlySettingsEnable;

    return !isValidValue(result) || result == 1;
  }

  @Override
  public boolean initSwitchEnable() {
    int result = mCommonConfig.mSwitchConfigV1.initSwitchEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    return InitSettings.Companion.getInstance().initSwitchEnable;
  }

  @Override
  public boolean robustEnable() {
    int result = mSwitchConfig.switchConfig.robustEnable;
    if (isValidValue(result)) {
      return result == 1;
    }

    result = mCommonConfig.mSwitchConfigV2.robustEnable;

    return !isValidValue(result) || result == 1;
  }

  /**
   * Treats every value other than 0 and 1, such as -1, as not configured.
   */
  private boolean isValidValue(int value) {
    return value == 1 || value == 0;
  }
}
