// Stand-in for the publisher's analysis SDK bean (see XJAnalysisManager): the kind of action an event records.
package com.hcgame.sdk.analysis.bean;

public enum EventActionType {
    EVENT_ACTION_TYPE_CLICK,
    EVENT_ACTION_TYPE_SHOW,
    EVENT_ACTION_TYPE_CLOSE,
    EVENT_ACTION_TYPE_REQUEST,
    EVENT_ACTION_TYPE_RESP,
    EVENT_ACTION_TYPE_CALLBACK,
    EVENT_ACTION_TYPE_API
}
