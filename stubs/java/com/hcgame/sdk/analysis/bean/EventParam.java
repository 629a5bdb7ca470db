// Stand-in for the publisher's analysis SDK bean (see XJAnalysisManager): the extra text of an event.
package com.hcgame.sdk.analysis.bean;

public class EventParam {
    public String ext;
}
