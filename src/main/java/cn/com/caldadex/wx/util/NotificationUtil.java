/*
 * Posts a notification through NotificationManager with a title, text, ticker, icons and an accent
 * color. It uses the default sound, vibration and lights, and sets a blue blinking LED. The id
 * comes from the clock, so earlier notifications normally stay in place.
 */
package cn.com.caldadex.wx.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

public class NotificationUtil {

    /**
     * Posts a notification that opens contentIntent when tapped and clears itself after the tap.
     */
    public static void createNotification(Context context, String title, String summary, String ticker, int smallIcon, int largeIconId, PendingIntent contentIntent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(summary)
                .setContentIntent(contentIntent)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())//设置发送时间
                .setPriority(Notification.PRIORITY_DEFAULT)//设置优先级别 (通知优先级别：MIN/LOW/DEFAULT/MAX/HIGH)
                .setAutoCancel(true)//ture：点击后消失 ；false：点击后不消失
                .setOngoing(false)//ture：不能消除
                .setDefaults(Notification.DEFAULT_ALL)//(DEFAULT_ALL-通知使用默认的声音与默认的闪光，还有默认的震动；)
                .setSmallIcon(smallIcon)//设置状态栏的小图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId))//设置显示的大图标
                .setColor(Color.parseColor("#21d9cf"));

        Notification notify = builder.build();
        // The LED fields are set on the built Notification after build(), not through the builder.
        notify.flags |= notify.FLAG_SHOW_LIGHTS;//呼吸灯继续闪烁
        notify.ledARGB = Color.BLUE;// 设置闪灯的颜色
        notify.ledOnMS = 300;// 闪的时间
        notify.ledOffMS = 300;

        // The current time in milliseconds is cast to int, keeping only its low 32 bits, and
        // serves as the notification id. Two calls in the same millisecond share an id, and the
        // second replaces the first.
        int requestCode = (int) System.currentTimeMillis();
        notificationManager.notify(requestCode, notify);

    }
}
