// Stand-in for the pay SDK's key store module (SecurityOpt); the app only holds it, so it has no
// calls.
package com.sunmi.pay.usdk.aidl.security;

import android.os.IInterface;

public interface SecurityOpt extends IInterface {
}
