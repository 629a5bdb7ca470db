/*
 * Empty serializable type for the data returned when a verify code is sent, with no fields to
 * read.
 */
package com.calvira.sdk.entity;

import java.io.Serializable;

/**
 * 接口返回的 data，调用方不读取其中字段
 */
public class VerifyCode implements Serializable {
    private static final long serialVersionUID = 1L;
}
