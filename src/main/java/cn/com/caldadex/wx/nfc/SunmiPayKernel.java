/*
 * Holds one process-wide connection to an external payment SDK service and exposes its five
 * operation handles (PIN pad, basic, EMV, card reading, security) as public fields.
 * connectPayService starts and binds the service through the application context, and the
 * ServiceConnection fills the handles once the provider passes its legality check. A null provider
 * or a failed bind makes the main-looper handler retry after 500 ms. Callers must connect before
 * reading the handles, which stay null until a successful bind and are cleared again when the
 * service dies.
 */
package cn.com.caldadex.wx.nfc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.sunmi.pay.usdk.aidl.DeviceProvide;
import com.sunmi.pay.usdk.aidl.emv.EMVOpt;
import com.sunmi.pay.usdk.aidl.pinpad.PinPadOpt;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardOpt;
import com.sunmi.pay.usdk.aidl.security.SecurityOpt;
import com.sunmi.pay.usdk.aidl.system.BasicOpt;

public class SunmiPayKernel {
    /**
     * Eager singleton; the private constructor keeps this the only instance, so handles and retry
     * state are shared by every caller.
     */
    static private SunmiPayKernel INSTANCE = new SunmiPayKernel();
    /**
     * Callback from the latest call that went down the bind path; the retry handler and both
     * ServiceConnection callbacks report to it.
     */
    private ConnectCallback mConnectCallback;

    /**
     * These five are set together on a legal connection, and a non-null mPinPadOpt is what
     * connectPayService treats as "already connected".
     */
    public PinPadOpt mPinPadOpt;
    public BasicOpt mBasicOpt;
    public EMVOpt mEMVOpt;
    public ReadCardOpt mReadCardOpt;
    public SecurityOpt mSecurityOpt;
    /**
     * Counts retry messages handled; it is reset only when connectPayService finds the handles
     * already set. Four failures in a row give 1, 2 and 3 (each rebinds), then 4 > 3, which
     * reports onServiceDisconnected.
     */
    private int mCount = 0;

    /**
     * Bound to the main looper, so retries and the callbacks they trigger run on the UI thread
     * whatever thread scheduled them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0x90:
                    mCount++;
                    if (mCount > 3) {
                        mConnectCallback.onServiceDisconnected();
                    } else {
                        // Goes back through connectPayService with the stored callback and
                        // context; the handles are still null, so it takes the bind branch again.
                        SunmiPayKernel.getInstance().connectPayService(mConnectCallback, mCtx);
                    }
                    break;
            }
        }
    };

    /**
     * Application context saved on the first bind attempt; it stays null until then, so
     * disConnectPayService and getAppContext need a prior connect that reached the bind branch.
     */
    private Context mCtx;

    private SunmiPayKernel() {
    }

    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public interface ConnectCallback {
        void onServiceConnected();

        void onServiceDisconnected();

        void illegal();
    }

    /**
     * With handles present it answers at once without storing the callback; otherwise the result
     * arrives later through mSC or the retry handler.
     */
    public void connectPayService(ConnectCallback connectCallback, Context context) {

        if (mPinPadOpt != null) {
            mCount = 0;
            connectCallback.onServiceConnected();
        } else {
            mConnectCallback = connectCallback;
            // Naming the package makes the intent explicit, which Android requires for binding
            // services.
            Intent intent = new Intent("sunmi.intent.action.PAY_USDK");
            intent.setPackage("com.sunmi.pay.usdk");
            mCtx = context.getApplicationContext();
            // Starting as well as binding keeps the service running after an unbind, until it is
            // stopped.
            mCtx.startService(intent);
            boolean isBind = mCtx.getApplicationContext().bindService(intent, mSC, Context.BIND_AUTO_CREATE);
            // A false result means no ServiceConnection callback will come, so the retry is the
            // only way forward.
            if (isBind == false) {
                Log.e("wl", "服务初始化失败！");
                mHandler.sendEmptyMessageDelayed(0x90, 500);
            }
        }
    }


    public void disConnectPayService() {
        mCtx.unbindService(mSC);
    }


    private ServiceConnection mSC = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // Wraps the raw binder in the provider's AIDL proxy; every later call on it is a
            // cross-process call that can throw RemoteException.
            DeviceProvide deviceProvide = DeviceProvide.Stub.asInterface(iBinder);
            //连接
            try {
                // A provider that yields no basic handle counts as a failed connection: unbind,
                // then retry through the same counter.
                if (deviceProvide != null && deviceProvide.getBasicOpt() != null) {
                    //合法性检测
                    if (deviceProvide.isLegal() == false) {
                        // An illegal caller is unbound and told via illegal(); no retry is
                        // scheduled, and the handles stay null.
                        Log.e("wl", "非法调用");
                        disConnectPayService();
                        mConnectCallback.illegal();
                    } else {
                        Log.e("wl", "USDK服务连接成功！");
                        // All handles are assigned before the callback runs, so the callback can
                        // use any of them.
                        mPinPadOpt = deviceProvide.getPinPadOpt();
                        mBasicOpt = deviceProvide.getBasicOpt();
                        mEMVOpt = deviceProvide.getEMVOpt();
                        mReadCardOpt = deviceProvide.getReadCardOpt();
                        mSecurityOpt = deviceProvide.getSecurityOpt();
                        mConnectCallback.onServiceConnected();
                    }
                } else {
                    Log.e("wl", "连接USDK服务返回NUll");
                    disConnectPayService();
                    mHandler.sendEmptyMessageDelayed(0x90, 500);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The handles died with the service, so the next connectPayService binds again.
            mPinPadOpt = null;
            mBasicOpt = null;
            mEMVOpt = null;
            mReadCardOpt = null;
            mSecurityOpt = null;
            mConnectCallback.onServiceDisconnected();
        }
    };

    /**
     * Returns the context from the last bind attempt, or null if none was made.
     */
    public Context getAppContext() {
        return mCtx;
    }
}
