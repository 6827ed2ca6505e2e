// Stand-in for the push SDK's entry point (PushManager). There is no push server here: initialize
// gives this installation a client id, the registered GTIntentService gets it, transmit(...) hands
// that service a message the way the server would; receipts have no server to go to.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private String mClientId;
    private GTIntentService mService;
    private int mMessageCount;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts push: the installation gets its client id (kept for the life of the process), which
     * goes to the registered service now or once one is registered.
     */
    public synchronized void initialize(Context context) {
        mContext = context.getApplicationContext();
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
        }
        handClientId();
    }

    /**
     * Sets the service that receives the client id and the messages.
     */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        mContext = context.getApplicationContext();
        try {
            mService = serviceClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(serviceClass + " needs a public no-arg constructor", e);
        }
        handClientId();
    }

    private void handClientId() {
        if (mService != null && mClientId != null) {
            mService.onReceiveClientId(mContext, mClientId);
        }
    }

    /**
     * Tells the server what became of a message (actionId 90001 and up are the app's own).
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }

    /**
     * What the push server does with a pass-through message: hands the payload, under new task and
     * message ids, to the registered service on the calling thread.
     *
     * @return false when push is not initialized or no service is registered (message dropped)
     */
    public static boolean transmit(byte[] payload) {
        GTIntentService service;
        Context context;
        GTTransmitMessage msg;
        synchronized (INSTANCE) {
            if (INSTANCE.mService == null || INSTANCE.mClientId == null) {
                return false;
            }
            int n = ++INSTANCE.mMessageCount;
            service = INSTANCE.mService;
            context = INSTANCE.mContext;
            msg = new GTTransmitMessage("task" + n, "msg" + n, payload);
        }
        service.onReceiveMessageData(context, msg);
        return true;
    }
}
