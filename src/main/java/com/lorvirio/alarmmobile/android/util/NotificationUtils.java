package com.lorvirio.alarmmobile.android.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;

import java.util.Date;

public class NotificationUtils {

    public static void createNotification(String msgTitle, String msgText, PendingIntent contentIntent, int soundMode) {
        AlarmMobile application = AlarmMobile.getApplicationInstance();

        NotificationManager mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

        // Max priority is used and the timestamp is the time of posting.
        Notification notification = getNotificationBuilder(application, msgText, msgTitle, contentIntent, NotificationCompat.PRIORITY_MAX, new Date(),
                NotificationUtils.getBigContentStyle(msgText, msgTitle)).build();
        setNotificationSound(application, soundMode, notification);

        // dismiss the notification when it is tapped
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // if there is an outstanding notification that didn't do anything, make sure it is removed
        mNotificationManager.cancelAll();

        mNotificationManager.notify(1, notification);
    }

    public static NotificationCompat.Builder getNotificationBuilder(AlarmMobile application, String msgText, String msgTitle, PendingIntent contentIntent,
                                                                    int priority, Date when, NotificationCompat.Style style) {

        // Create an android wear extender to hold the background image
        NotificationCompat.WearableExtender androidWearBackground = new NotificationCompat.WearableExtender()
                .setBackground(getBrandedAndroidWearImage(application, application.getBrandingManager().getBrandingColor()));

        // The channel id must match a channel created by generateNotificationChannel on API 26 and
        // above, or the notification is not shown there.
        return new NotificationCompat.Builder(application.getContext(), "DEFAULT_NOTIFICATION_CHANNEL_ID")
                .setStyle(style)
                .setContentTitle(msgTitle)
                .setContentText(msgText)
                .setContentIntent(contentIntent)
                .setTicker(msgTitle)
                .setPriority(priority)
                .setColor(application.getBrandingManager().getBrandingColor())
                .setSmallIcon(R.drawable.icon_notification)
                .extend(androidWearBackground)
                .setWhen(when.getTime());
    }

    /**
     * This may only be called on API 26 or later, because NotificationChannel does not exist
     * before that.
     */
    @TargetApi(26)
    public static void generateNotificationChannel(Context context, String channelId) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.push_channel_default_name), importance);
        channel.setDescription(context.getString(R.string.push_channel_default_description));

        NotificationManager notificationsManger = context.getSystemService(NotificationManager.class);
        notificationsManger.createNotificationChannel(channel);
    }

    /**
     * For Android Wear - tints the background image with the branding color
     *
     * @param applicationInstance the application instance
     * @param brandingColor       the color to apply
     * @return the tinted image
     */
    private static Bitmap getBrandedAndroidWearImage(AlarmMobile applicationInstance, int brandingColor) {
        Bitmap androidWearImage = BitmapFactory.decodeResource(applicationInstance.getResources(), R.drawable.android_wear_bg_image);

        // color the background bitmap
        // build a paint that is only affected by MULTIPLY mode on the color channel
        Paint grayBackgroundPaint = new Paint();
        // MULTIPLY darkens the image toward the branding color. White areas take the brand color
        // exactly.
        PorterDuffColorFilter mColorFilter = new PorterDuffColorFilter(brandingColor, PorterDuff.Mode.MULTIPLY);
        grayBackgroundPaint.setColorFilter(mColorFilter);

        // create a new bitmap to write out to with the same size as that of the original
        Bitmap mutableImageForDrawing = Bitmap.createBitmap(androidWearImage.getWidth(), androidWearImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas androidWearCanvas = new Canvas(mutableImageForDrawing);

        // draw the bitmap using the paint to the new bitmap
        androidWearCanvas.drawBitmap(androidWearImage, 0, 0, grayBackgroundPaint);

        return mutableImageForDrawing;
    }

    public static NotificationCompat.Style getBigPictureStyle(Bitmap image) {
        return new NotificationCompat.BigPictureStyle()
                .bigPicture(image);
    }

    public static NotificationCompat.Style getBigContentStyle(CharSequence longMessage, CharSequence message) {
        return new NotificationCompat.BigTextStyle()
                .bigText(longMessage)
                .setBigContentTitle(message);
    }

    public static void setNotificationSound(AlarmMobile applicationInstance, int notificationCode, Notification notification) {
        PushRingtoneCategoryEnum categoryEnum;
        String customUri = null;

        // Code 0 is for non-alarm sounds, 1 for alarm sounds and 2 for silent-alarm sounds. Any
        // other code uses the ringtone category with no custom URI, which means the default sound.
        switch (notificationCode) {
            case 0:
                categoryEnum = applicationInstance.getSessionInfoAdapter().getNonAlarmSoundOption();
                customUri = applicationInstance.getSessionInfoAdapter().getNonAlarmSoundUri();
                break;
            case 1:
                categoryEnum = applicationInstance.getSessionInfoAdapter().getAlarmSoundOption();
                customUri = applicationInstance.getSessionInfoAdapter().getAlarmSoundUri();
                break;
            case 2:
                categoryEnum = applicationInstance.getSessionInfoAdapter().getSilentAlarmSoundOption();
                customUri = applicationInstance.getSessionInfoAdapter().getSilentAlarmSoundUri();
                break;
            default:
                categoryEnum = PushRingtoneCategoryEnum.TYPE_RINGTONE;
                break;
        }

        // try to set a custom ringtone on the notification - if there is none, use the default sound
        switch (categoryEnum) {
            // Vibrate-only adds vibration without any sound.
            case TYPE_VIBRATE:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            case TYPE_SIREN:
            case TYPE_RINGTONE: {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                // if the sound uri is null but should use a ringtone, use the default sound
                if (customUri == null) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    // A custom URI replaces the default sound, but vibration still applies.
                    notification.sound = Uri.parse(customUri);
                }
            }
            break;
        }
    }

    public static void cancelAllNotifications() {
        AlarmMobile application = AlarmMobile.getApplicationInstance();

        NotificationManager mNotificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
