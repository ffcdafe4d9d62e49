/*
 * Posts a notification with the app name as the title and the given text, which opens
 * ChattingActivity when tapped; it can also clear the app's notifications.
 */
package kr.pelvara.drugchat.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import kr.pelvara.drugchat.ChattingActivity;
import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.common.Common;

public class NotificationUtils {
    public static void notification(String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Common.getMainContext());
        builder.setSmallIcon(R.drawable.ic_stat_notification_sms);
        builder.setContentTitle(Common.getMainContext().getString(R.string.app_name));
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        // Uses the device's default sound and vibration, and setAutoCancel removes the
        // notification once it is tapped.
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        Intent notificationIntent = new Intent(Common.getMainContext(), ChattingActivity.class);
        // Request code 0 and no flags mean every call builds a PendingIntent for the same activity
        // intent.
        PendingIntent contentIntent = PendingIntent.getActivity(Common.getMainContext(), 0, notificationIntent, 0);
        builder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) Common.getMainContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1000 makes a new message replace the shown notification rather than add a
        // second one.
        notificationManager.notify(1000, builder.build());
    }

    public static void clear() {
        NotificationManager notificationManager = (NotificationManager) Common.getMainContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only id 1000.
        notificationManager.cancelAll();
    }

}
