/*
 * Request holder with four public feedback string fields on top of CommonParams, and no accessors.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.http.base.CommonParams;

public class QuestionRequest extends CommonParams {
    public String feedbackDate;
    public String feedbackQuestion;
    public String feedbackTitle;
    public String feedbackType;
}
