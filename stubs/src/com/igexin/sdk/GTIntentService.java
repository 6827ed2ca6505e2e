// Stand-in for the push SDK's receiving service base (GTIntentService): the app subclasses it and
// PushManager hands it the client id and the messages the push server sends.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    /**
     * A transmitted (pass-through) message from the push server.
     */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /**
     * The id the push server knows this installation by.
     */
    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    /**
     * Not bound: PushManager calls the callbacks.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
