/*
 * Names shipment kinds and statuses. Type pairs a numeric code with a display title, and Status
 * carries server-side numeric codes.
 */
package com.galvatro.ltl.constants;

public final class Shipment {
    private Shipment(){}

    public static final String PICKUP = "pickup";
    public static final String DELIVERY = "delivery";

    public enum Type{
        /**
         * The codes are stored explicitly, so reordering the constants does not change what
         * getValue returns.
         */
        PICKUP(0,"Pick Up"),DELIVERY(1,"Delivery"),BOTH(2,"Both");

        String title;
        int type;
        Type(int type, String title){
            this.type = type;
            this.title = title;
        }

        public int getValue() {
            return type;
        }

        public String getTitle(){
            return title;
        }

    }

    public enum Status {
        /**
         * Codes are not contiguous, so use getValue and not ordinal(): DELIVERED.ordinal() is 2
         * but getValue() is 4.
         */
        PENDING(0), PICKUP(3), DELIVERED(4), PARTIALLY(5);
        int value;

         Status(int value){
            this.value = value;
        }

        public int getValue(){
            return this.value;
        }

    }
}
