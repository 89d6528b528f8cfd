/*
 * Key names for extras that go with push-triggered intents; the private constructor keeps the
 * class from being instantiated.
 */
package com.galvatro.ltl.constants;

public final class Extra {
    private Extra(){}

    public static final String EXTRA_PUSH_TYPE = "extra_push_type";
    public static final String EXTRA_PUSH_ORDER_NUMBER = "extra_push_order_number";
    public static final String EXTRA_FROM_PUSH = "extra_from_push";
}
