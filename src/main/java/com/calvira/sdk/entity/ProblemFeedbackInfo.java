/*
 * Pair of a feedback type id and its display name, set only through the constructor and read
 * through getters.
 */
package com.calvira.sdk.entity;

/**
 * 问题反馈类型
 */
public class ProblemFeedbackInfo {
    private String id;
    private String problemName;

    public ProblemFeedbackInfo(String id, String problemName) {
        this.id = id;
        this.problemName = problemName;
    }

    public String getId() {
        return id;
    }

    public String getProblemName() {
        return problemName;
    }
}
