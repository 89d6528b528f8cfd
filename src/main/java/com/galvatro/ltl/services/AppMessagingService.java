/*
 * Receives Firebase pushes and turns each into a system notification that opens HomeActivity. The
 * payload is a JSON string under the "response" data key. Pickup-assigned and delivery-assigned
 * pushes carry the type and order number as extras and get their own request code and channel; any
 * other type gets a generic channel and no extras. The service also keeps the messaging token:
 * when a new token is issued, it fetches the current token and stores it in preferences,
 * optionally handing it to a listener. Notification ids carry on across service instances through
 * a counter kept in preferences.
 */
package com.galvatro.ltl.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvatro.ltl.R;
import com.galvatro.ltl.activities.HomeActivity;
import com.galvatro.ltl.constants.Extra;
import com.galvatro.ltl.constants.Type;
import com.galvatro.ltl.utils.LogUtils;
import com.galvatro.ltl.utils.PreferenceUtils;

import org.json.JSONObject;

import java.util.Map;

public class AppMessagingService extends FirebaseMessagingService {
    /**
     * Request codes for the PendingIntent, one per push kind; the generic branch uses 0.
     */
    public static final int REQUEST_PICK_UP_LAUNCH = 2731;
    public static final int REQUEST_DELIVERY_LAUNCH = 2732;
    private static final String PICK_UP_CHANNEL_ID = "com.galvatro.ltl.pick_up.channel.id";
    private static final String DELIVERY_CHANNEL_ID = "com.galvatro.ltl.delivery.channel.id";
    /**
     * Passed as the channel name, which Android shows to the user in the app's notification
     * settings.
     */
    private static final String PICK_UP_CHANNEL_NAME = "com.galvatro.ltl.pick_up.channel.name";
    private static final String DELIVERY_CHANNEL_NAME = "com.galvatro.ltl.delivery.channel.name";
    private static final String PICK_UP_CHANNEL = "com.galvatro.ltl.pick_up.channel";
    private static final String DELIVERY_CHANNEL = "com.galvatro.ltl.delivery.channel";
    private static final String TAG = AppMessagingService.class.getCanonicalName();
    private NotificationManager notificationManager;
    private int notificationId;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Goes on from the last id shown, kept in preferences because the service is created
        // again for later pushes. It is pre-incremented, so the first notification gets id 1 and
        // each later one gets a new id instead of replacing the previous one.
        notificationId = PreferenceUtils.getInt(this, PreferenceUtils.KEY_NOTIFICATION_ID);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e(TAG, "onNewToken: " + s);

        // Fetch the current token and save it locally
        fetchAndSaveTokenToLocal(this, null);
    }

    /**
     * Runs asynchronously: on success it hands the token to the listener first, then saves it. A
     * null listener is allowed. With no failure listener registered, a failed fetch neither calls
     * back nor saves anything.
     */
    public static void fetchAndSaveTokenToLocal(final Context context, final OnTokenListener listener) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            LogUtils.i(TAG, instanceIdResult.getToken());
            if (listener != null) listener.onTokenReceived(instanceIdResult.getToken());
            PreferenceUtils.saveToken(context, instanceIdResult.getToken());
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> eventObjectMap = remoteMessage.getData();
            // A malformed "response" value makes this throw; the catch below swallows it, so that
            // push produces no notification.
            JSONObject remoteMessageObject = new JSONObject(eventObjectMap.get("response"));
            LogUtils.logInfo(TAG, "onMessageReceived: " + remoteMessageObject.toString());
            sendNotification(remoteMessageObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendNotification(JSONObject notificationObject) {
        try {
            // The opt getters do not throw on missing fields, so an incomplete payload still
            // produces a notification through the generic branch.
            int pushType = notificationObject.optInt("push_type");
            String orderNumber = notificationObject.optString("order-number");
            Intent intent;
            int requestCode;
            String channelId, channelName;
            if (pushType == Type.Push.PICK_UP_ASSIGNED) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra(Extra.EXTRA_FROM_PUSH, true);
                intent.putExtra(Extra.EXTRA_PUSH_TYPE, pushType);
                intent.putExtra(Extra.EXTRA_PUSH_ORDER_NUMBER, orderNumber);
                requestCode = REQUEST_PICK_UP_LAUNCH;
                channelId = PICK_UP_CHANNEL_ID;
                channelName = PICK_UP_CHANNEL_NAME;
            } else if (pushType == Type.Push.DELIVERY_ASSIGNED) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra(Extra.EXTRA_FROM_PUSH, true);
                intent.putExtra(Extra.EXTRA_PUSH_TYPE, pushType);
                intent.putExtra(Extra.EXTRA_PUSH_ORDER_NUMBER, orderNumber);
                requestCode = REQUEST_DELIVERY_LAUNCH;
                channelId = DELIVERY_CHANNEL_ID;
                channelName = DELIVERY_CHANNEL_NAME;
            } else {
                intent = new Intent(this, HomeActivity.class);
                requestCode = 0;
                channelId = "com.galvatro.ltl.channel_id";
                channelName = "com.galvatro.ltl.channel_name";
            }
            // title and message come straight from the payload and become the notification's title
            // and body.
            pushNotification(requestCode, intent, channelId, channelName, notificationObject.optString("title"), notificationObject.optString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pushNotification(int requestCode, Intent intent, String channelId, String channelName, String title, String messageBody) {
        // FLAG_ONE_SHOT lets the pending intent fire once; the request code keeps the pickup,
        // delivery and generic launches apart, and the notification id in the data gives each
        // notification its own pending intent with its own extras.
        PreferenceUtils.saveInt(this, PreferenceUtils.KEY_NOTIFICATION_ID, ++notificationId);
        intent.setData(Uri.parse("notification:" + notificationId));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // add a second one; it updates the name and description, so the description ends up as the
        // latest message body.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(messageBody);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // The id was just incremented and stored, so with a stored value of 4 this push is shown
        // as id 5 beside the earlier ones instead of replacing them.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Callback for fetchAndSaveTokenToLocal, invoked only when the token fetch succeeds.
     */
    public interface OnTokenListener {
        void onTokenReceived(String token);
    }
}
