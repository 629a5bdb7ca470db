// Stand-in for the TapTap SDK's com.taptap.sdk.core.TapTapLanguage.
package com.taptap.sdk.core;

public enum TapTapLanguage {
    AUTO
}
