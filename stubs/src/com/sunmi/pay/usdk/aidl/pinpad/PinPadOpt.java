// Stand-in for the pay SDK's PIN pad module (PinPadOpt); the app only holds it, so it has no calls.
package com.sunmi.pay.usdk.aidl.pinpad;

import android.os.IInterface;

public interface PinPadOpt extends IInterface {
}
