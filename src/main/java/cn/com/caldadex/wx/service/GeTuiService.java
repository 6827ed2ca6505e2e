/*
 * Receives callbacks from the push SDK's intent service; only two of them act. onReceiveClientId
 * stores the client id as the push token, which the login request later sends to the server.
 * onReceiveMessageData acknowledges each transparent message, parses its payload as a JSON object
 * and posts an AppointmentEvent carrying its title and content on the default EventBus. The other
 * callbacks are empty.
 */
package cn.com.caldadex.wx.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.caldadex.wx.event.AppointmentEvent;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * des: Push 消息接收
 */
public class GeTuiService extends GTIntentService {

    private static final String TAG = "GeTuiService";

    public GeTuiService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String title = "";
        String content = "";

        // 回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        // The acknowledgement above goes out before the payload is examined, so null, empty and
        // unparseable messages are acknowledged too.
        if (payload == null) {
            Log.d(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Log.i(TAG, "receiver payload = " + data);
            //{"model":"releaseState","remark":"","taskId":"CHE8218","title":"任务已取消","type":3}
            if (!TextUtils.isEmpty(data)) {
                JsonObject msgJson = null;
                try {
                    msgJson = new JsonParser().parse(data).getAsJsonObject();
                } catch (JsonSyntaxException | IllegalStateException e) {
                    e.printStackTrace();
                }
                // Malformed JSON, or JSON that is not an object, leaves msgJson null, and then no
                // event is posted.
                if (msgJson != null) {
                    Log.d(TAG, msgJson.toString());
                    if (msgJson.has("type"))
                        parseObjInt(msgJson, "type");
                    // Missing keys leave title and content as "", so an event is still posted; the
                    // sample payload above yields its title with empty content.
                    if (msgJson.has("title"))
                        title = parseObjString(msgJson, "title");
                    if (msgJson.has("content"))
                        content = parseObjString(msgJson, "content");
                    if (msgJson.has("remark"))
                        parseObjString(msgJson, "remark");
                    // Posted on the thread that delivered the message; subscribers pick their own
                    // thread mode to reach the UI.
                    EventBus.getDefault().post(new AppointmentEvent(title, content));
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("clientid", "clientid:" + clientid);
        // Overwrites any earlier id, so the latest client id is the one sent at the next login.
        SharePreference.getInstance().setPushToken(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }


    /**
     * @param bodyData json对象解析
     * @param objKey   json体的key值
     */
    private String parseObjString(JsonObject bodyData, String objKey) {
        // Any failure yields "", for example a JSON null or an object value; a number value comes
        // back as its text, so 3 gives "3".
        String jsonStr;
        try {
            jsonStr = bodyData.get(objKey).getAsString();
        } catch (Exception e) {
            jsonStr = "";
        }
        return jsonStr;
    }

    /**
     * @param bodyData json对象解析
     * @param objKey   json体的key值
     */
    private int parseObjInt(JsonObject bodyData, String objKey) {
        // Falls back to 0 on any failure: "type":3 gives 3, "type":"3" also gives 3 through string
        // parsing, and "type":"x" gives 0.
        int jsonInt;
        try {
            jsonInt = bodyData.get(objKey).getAsInt();
        } catch (Exception e) {
            jsonInt = 0;
        }
        return jsonInt;
    }
}
