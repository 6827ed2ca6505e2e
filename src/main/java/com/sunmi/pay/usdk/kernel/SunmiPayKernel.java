/*
 * Binds to a payment service over AIDL and keeps the five operation handles it hands out in one
 * shared instance for the whole app. connectPayService starts and binds the service, and the
 * ServiceConnection first checks the returned DeviceProvide and then its isLegal result. On
 * success it fills the public handles and calls the caller's ConnectCallback. A failed bind, a
 * null interface or a RemoteException unbinds where needed and posts message 144, and the
 * main-thread handler answers that by calling connectPayService again. clearOpts nulls the handles
 * on disconnect, so the next connectPayService call binds afresh.
 */
package com.sunmi.pay.usdk.kernel;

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
import android.widget.Toast;

import com.sunmi.pay.usdk.aidl.DeviceProvide;
import com.sunmi.pay.usdk.aidl.emv.EMVOpt;
import com.sunmi.pay.usdk.aidl.pinpad.PinPadOpt;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardOpt;
import com.sunmi.pay.usdk.aidl.security.SecurityOpt;
import com.sunmi.pay.usdk.aidl.system.BasicOpt;

public class SunmiPayKernel {

    private static SunmiPayKernel INSTANCE = new SunmiPayKernel();

    private ConnectCallback mConnectCallback;

    public ReadCardOpt mReadCardOpt;

    public PinPadOpt mPinPadOpt;

    public SecurityOpt mSecurityOpt;

    public BasicOpt mBasicOpt;

    public EMVOpt mEMVOpt;

    private Context mCtx;

    /**
     * Retries made since the last fresh connectPayService call, counted only on the main thread by
     * the handler.
     */
    private int mCount;

    private Handler mHandler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==144){
                mCount++;
                // The count is raised before this check, so three retries run; the fourth failure
                // (mCount 4) shows the toast and stops.
                if (mCount>3){
                    Toast.makeText(mCtx,"SDK初始化失败，请检查对应的app版本是否安装！",Toast.LENGTH_SHORT).show();
                }else {
                    // connectPayService resets the counter; keep the retry count across retries
                    int count = mCount;
                    connectPayService(mConnectCallback,mCtx);
                    mCount = count;
                }
            }
        }
    };
    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public interface ConnectCallback {
        void onServiceConnected();

        void onServiceDisconnected();

        void illegal();
    }

    private ServiceConnection mSC = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            DeviceProvide sunmiPay = DeviceProvide.Stub.asInterface(iBinder);
            try {
                // A null interface or a null BasicOpt is treated like a failed bind: unbind, then
                // retry in 500 ms.
                if (sunmiPay == null || sunmiPay.getBasicOpt() == null) {
                    Log.e("wl", "连接USDK服务返回NUll");
                    disConnectPayService();
                    mHandler.sendEmptyMessageDelayed(144,500);
                    return;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                disConnectPayService();
                mHandler.sendEmptyMessageDelayed(144,500);
                return;
            }
            try {
                if (sunmiPay.isLegal()) {
                    Log.e("wl", "USDK服务连接成功！");
                    // All five handles are set together here and cleared together in clearOpts, so
                    // connectPayService can test mPinPadOpt alone to see whether a connection
                    // exists.
                    mPinPadOpt = sunmiPay.getPinPadOpt();
                    mBasicOpt = sunmiPay.getBasicOpt();
                    mEMVOpt = sunmiPay.getEMVOpt();
                    mReadCardOpt = sunmiPay.getReadCardOpt();
                    mSecurityOpt = sunmiPay.getSecurityOpt();

                    mConnectCallback.onServiceConnected();
                } else {
                    Log.e("wl", "非法调用");
                    disConnectPayService();
                    mConnectCallback.illegal();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The handles died with the service, so the next connectPayService binds again.
            clearOpts();
            mConnectCallback.onServiceDisconnected();
        }
    };



    private SunmiPayKernel() {
    }

    public void connectPayService(ConnectCallback connectCallback,Context context) {
        // When already connected, this returns at once without binding and without storing the new
        // callback or context.
        if (mPinPadOpt!=null){
            connectCallback.onServiceConnected();
        }else {
            mCount=0;
            mConnectCallback = connectCallback;
            final String PAY_SERVICE_ACTION = "sunmi.intent.action.PAY_USDK";
            Intent intent = new Intent(PAY_SERVICE_ACTION);
            intent.setPackage("com.sunmi.pay.usdk");
            // mCtx is set only here, so disConnectPayService and getAppContext need this method to
            // have run first.
            mCtx = context.getApplicationContext();
            // Starting the service as well as binding it lets it keep running after unbindService.
            mCtx.startService(intent);
            boolean isBind = mCtx.getApplicationContext().bindService(
                    intent, mSC, Context.BIND_AUTO_CREATE);
            if (!isBind) {
                Log.e("wl", "服务初始化失败！");
                mHandler.sendEmptyMessageDelayed(144,500);
            }
        }
    }

    /**
     * Unbinding triggers no onServiceDisconnected, so the stored callback is not told; the handles
     * are cleared directly instead.
     */
    public void disConnectPayService(){
        mCtx.unbindService(mSC);
        clearOpts();
    }

    private void clearOpts() {
        mReadCardOpt = null;
        mPinPadOpt = null;
        mSecurityOpt = null;
        mBasicOpt = null;
        mEMVOpt = null;
    }

    /**
     * Returns the application context from the last fresh connectPayService call, or null if none
     * has run.
     */
    public Context getAppContext() {
        return mCtx;
    }

}
