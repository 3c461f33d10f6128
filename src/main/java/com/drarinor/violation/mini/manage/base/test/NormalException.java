/*
 * Carries a business error message plus an optional error code, which defaults to an empty string;
 * toString joins the class name, the code and the message.
 */
package com.drarinor.violation.mini.manage.base.test;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 正常业务异常
 */
public class NormalException extends Exception {

  private static final long serialVersionUID = 1L;

  private String errCode = "";

  public NormalException(String detailMessage) {
    super(detailMessage);
  }

  public NormalException(String detailMessage, String errCode) {
    super(detailMessage);
    this.errCode = errCode;
  }

  public NormalException(String detailMessage, String errCode, Throwable throwable) {
    super(detailMessage, throwable);
    this.errCode = errCode;
  }

  public NormalException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  @NonNull
  public String getErrCode() {
    return errCode;
  }

  public void setErrCode(@Nullable String errCode) {
    // Null and empty input both store an empty string, so this setter never stores null.
    if (TextUtils.isEmpty(errCode)) {
      this.errCode = "";
    } else {
      this.errCode = errCode;
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " ErrCode:" + errCode + ", ErrMsg:" + getMessage();
  }

}
