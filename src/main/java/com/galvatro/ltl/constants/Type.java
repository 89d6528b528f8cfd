/*
 * Push holds notification type codes and Image lists image source kinds with codes 0 to 2; private
 * constructors keep the holder classes from being instantiated.
 */
package com.galvatro.ltl.constants;

public final class Type {
    private Type() {
    }


    public final class Push {
        private Push() {
        }

        public static final int PICK_UP_ASSIGNED = 1;
        public static final int DELIVERY_ASSIGNED = 2;

    }


    public enum Image {
        /**
         * getType returns the explicit code, which stays the same even if the constants are
         * reordered.
         */
        File(0), URL(1), Base64(2);

        int type;

        Image(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
