/*
 * Connection states a printer link reports; there is no intermediate connecting state.
 */
package com.galvatro.ltl.printer.enumerate;

public enum ConnectStateEnum {
  NoConnect,
  Connected
}
