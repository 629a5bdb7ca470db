/*
 * Unchecked SDK exception carrying an integer error code with its message; the one-argument
 * constructor sets the code to 0.
 */
package com.calvira.sdk.base.exception;

/**
 * SDK 异常的基类：错误码 + 简要信息。不受检，SDK 内部抛出时不必声明 throws。
 */
public class XJBaseException extends RuntimeException {

    private final int errorCode;

    public XJBaseException(String msg) {
        this(0, msg);
    }

    public XJBaseException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 不带错误码的信息，用于提示和回传给 CP
     */
    public String getSimpleMsg() {
        // Returns the message given to the constructor, without the code that toString adds.
        return super.getMessage();
    }

    @Override
    public String toString() {
        // Example: new XJBaseException(5, "fail").toString() gives XJBaseException{errorCode=5,
        // msg=fail}; a subclass shows its own simple name.
        return getClass().getSimpleName() + "{errorCode=" + errorCode + ", msg=" + getSimpleMsg() + "}";
    }
}
