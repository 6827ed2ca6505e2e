// Stand-in for the pay SDK's constants (AidlConstants), only the card types the app combines.
package com.sunmi.pay.usdk.aidl;

public class AidlConstants {

    /**
     * Bit flags: a reader call takes the sum of the types it accepts.
     */
    public enum CardType {
        MAGNETIC(1), IC(2), NFC(4);

        private final int value;

        CardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
