package com.galvatro.ltl.printer.cmd;

/**
 * Returns a new, empty ESC/POS command on every call.
 */
public class EscFactory {
  public Cmd create() {
    return new EscCmd();
  }
}
