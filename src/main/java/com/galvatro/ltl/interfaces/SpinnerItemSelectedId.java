/*
 * Callback that reports a chosen spinner row by its position, id and name.
 */
package com.galvatro.ltl.interfaces;

public interface SpinnerItemSelectedId {
    void onSelected(int position,String id,String name);
}
