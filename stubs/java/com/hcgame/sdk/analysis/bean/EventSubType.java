// Stand-in for the publisher's analysis SDK bean (see XJAnalysisManager): the area an event belongs to.
package com.hcgame.sdk.analysis.bean;

public enum EventSubType {
    EVENT_SUB_TYPE_GAME,
    EVENT_SUB_TYPE_ROLE,
    EVENT_SUB_TYPE_PAY,
    EVENT_SUB_TYPE_INIT,
    EVENT_SUB_TYPE_BALL,
    EVENT_SUB_TYPE_AD,
    EVENT_SUB_TYPE_LOGIN
}
