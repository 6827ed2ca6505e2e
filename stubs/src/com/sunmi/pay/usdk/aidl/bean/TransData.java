// Stand-in for the pay SDK's transaction bean (TransData); the fields the app sets.
package com.sunmi.pay.usdk.aidl.bean;

public class TransData {

    /**
     * In cents, digits only.
     */
    public String amount;

    /**
     * Two-digit transaction type ("00" goods and services).
     */
    public String transType;
}
