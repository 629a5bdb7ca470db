/*
 * Abstract base for server replies that holds three string fields: code, msg and exts. Cloning
 * goes through Object.clone, which copies those field references into a new instance of the
 * runtime subclass.
 */
package com.calvira.sdk.http.base;

import java.io.Serializable;

public abstract class BaseResponse implements Cloneable, Serializable {

  private static final long serialVersionUID = 8332759807975698187L;

  private String            code;
  private String            msg;
  private String            exts;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public String getCode() {
    return this.code;
  }

  public String getExts() {
    return this.exts;
  }

  public String getMsg() {
    return this.msg;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setExts(String exts) {
    this.exts = exts;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  @Override
  public String toString() {
    // The label printed is always BaseResponse, even for subclasses, and unset fields print as
    // null.
    return "BaseResponse{code='" + this.code + '\'' + ", msg='" + this.msg + '\'' + ", exts='" + this.exts + '\'' + '}';
  }
}
