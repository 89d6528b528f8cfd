/*
 * Checked exception type whose five constructors pass message, cause and the suppression and
 * stack-trace flags unchanged to Exception.
 */
package com.galvatro.ltl.printer.exception;

public class SdkException extends Exception {

  public SdkException() {
  }

  public SdkException(String message) {
    super(message);
  }

  public SdkException(String message, Throwable cause) {
    super(message, cause);
  }

  public SdkException(Throwable cause) {
    super(cause);
  }

  public SdkException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
