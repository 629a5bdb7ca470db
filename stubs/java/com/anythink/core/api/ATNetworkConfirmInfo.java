// Stand-in for the TopOn ads SDK's com.anythink.core.api.ATNetworkConfirmInfo.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
