/*
 * Shows and updates one status-bar notification per download URL, as either a plain progress
 * notification or a custom RemoteViews layout. show derives a notification id from the URL with
 * hashKey, builds the notification, records the builder, remote view and id under that URL, and
 * posts it. updateProgress and markFinished later look those records up by URL to redraw the
 * progress or the finished state, and markFinished also stores the downloaded file for getFile.
 * All state sits in plain HashMaps shared through the one instance from getInstance, so show must
 * run for a URL before any update for it has an effect.
 */
package app.cache.store;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sdk.NotificationClickReceiver;
import com.yh.jjsdzz.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;

/**
 * 通知管理类
 */
public class NotificationHelper {

    /**
     * Downloaded files keyed by URL: markFinished fills it, getFile reads it and cancel removes
     * the entry.
     */
    public HashMap<String, File> fileMap;

    // 上下文
    public Context context;

    // 通知管理器
    public NotificationManager notificationManager;

    // 通知实例
    public Notification notification;

    /**
     * Remote view made by the last buildRemoteNotification call. show sets it to null for plain
     * notifications, and mode 3 reuses whatever value is left here.
     */
    public RemoteViews remoteViews;

    /**
     * Builder from the last show call. Mode 3 posts this same builder again under the new URL.
     */
    public NotificationCompat.Builder builder;

    // 各下载地址的通知建造者与远程界面（普通通知无远程界面）
    public HashMap<String, NotificationCompat.Builder> builders;

    /**
     * A null value marks a plain notification, which sends updateProgress and markFinished to
     * their text-and-progress branch.
     */
    public HashMap<String, RemoteViews> remoteViewsMap;

    public static NotificationHelper instance;

    /**
     * Maps a URL to the decimal text of its notification id, so callers have to parse it back with
     * Integer.parseInt.
     */
    public HashMap<String, String> notificationIds;

    public int iconResId = R.drawable.zlr;

    /**
     * 初始化参数
     */
    public NotificationHelper(Context context) {
        // 初始化一个NotificationManager对象
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 113));
        // 获取上下文
        this.context = context;
        // Every map is created empty here, so no lookup ever runs against a null map.
        notificationIds = new HashMap<>();
        fileMap = new HashMap<>();
        builders = new HashMap<>();
        remoteViewsMap = new HashMap<>();
    }

    /**
     * Lazy and unsynchronized. Only the first caller's context is kept, and later contexts are
     * ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }


    /**
     * 展示普通的通知
     *
     * @param id             id
     * @param title          通知标题
     * @param description    通知内容
     * @param downLoadBarUrl 下载地址
     * @param iconResId      app icon图片资源id
     * @param mode           模式，随广播一同发送
     * @return NotificationCompat.Builder通知建造者
     */
    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String description, String downLoadBarUrl, int iconResId, int mode) {

        // 点击通知时发送的广播
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        // The action and extra keys are decoded strings. The broadcast to
        // NotificationClickReceiver carries the mode, the id and the URL.
        intent.setAction(StringDecoder.decode(new byte[]{}, 140));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 165), mode);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 229), id);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 194), downLoadBarUrl);

        //申请PendingIntent 延时意图，该Flag为如果该意图已经存在则更新其中的数据
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the notification id, so each URL gets its own silent,
            // vibration-free channel at minimum importance. Creating a channel with an existing id
            // only updates its name and description.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(description);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 得到NotificationCompat.Builder
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(iconResId)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                .setContentIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public void cancel(String downloadUrl) {
        if (notificationManager != null) {
            // 拿到通知id
            String idValue = notificationIds.get(downloadUrl);
            if (!TextUtils.isEmpty(idValue)) {
                notificationManager.cancel(Integer.parseInt(idValue));
                notificationIds.remove(downloadUrl);
            }
            // 删除文件缓存
            fileMap.remove(downloadUrl);
        }
    }

    public void cancelById(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);

            notificationIds.remove(String.valueOf(id));
        }
    }

    /**
     * 使用远程界面展示通知
     *
     * @param id             id
     * @param title          通知标题
     * @param description    通知内容
     * @param downLoadBarUrl 下载地址
     * @param iconResId      app icon图片资源id
     * @param mode           模式，随广播一同发送
     * @return NotificationCompat.Builder通知建造者
     */
    public final NotificationCompat.Builder buildRemoteNotification(Context context, int id, String title, String description, String downLoadBarUrl, int iconResId, int mode) {

        // 远程UI
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.vtk);
        // Puts the icon, title and description into the custom layout's views.
        remoteViews.setImageViewResource(R.id.bc7, iconResId);
        remoteViews.setTextViewText(R.id.w4i, title);
        remoteViews.setTextViewText(R.id.yna, description);

        // 点击通知时发送的广播
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        // Same broadcast payload as the plain notification, though the action and keys come from
        // different decoded strings.
        intent.setAction(StringDecoder2.decode(new byte[]{}, 204));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 230), mode);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 41), id);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 146), downLoadBarUrl);

        //申请PendingIntent 延时意图，该Flag为如果该意图已经存在则更新其中的数据
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Same per-id silent channel as buildNotification, and it must exist before the builder
        // below posts on that channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(description);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 得到NotificationCompat.Builder
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(iconResId)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                .setContentIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * Shows the done state and records the file. Nothing happens unless show has already stored a
     * builder for this URL.
     */
    public void markFinished(File file, String downlaodUrl) {
        // 该下载的通知
        NotificationCompat.Builder builder = builders.get(downlaodUrl);
        RemoteViews remoteViews = remoteViewsMap.get(downlaodUrl);
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // Custom layout: hides the progress bar, puts a decoded finished text into the
                // title and shows the description again.
                remoteViews.setViewVisibility(R.id.awx, View.GONE);
                remoteViews.setTextViewText(R.id.w4i, StringDecoder.decode(new byte[]{}, 42));
                remoteViews.setViewVisibility(R.id.yna, View.VISIBLE);
                remoteViews.setProgressBar(R.id.awx, 100, 100, false);
            } else {
                // Plain notification: swaps in a decoded finished text and fills the bar to 100 of
                // 100.
                builder.setContentText(StringDecoder2.decode(new byte[]{}, 43));
                // 最大进度100
                builder.setProgress(100, 100, false);
            }
            // A decoded default id, used only if the URL has no recorded id. If the result is
            // empty, no notify happens, but the file is still recorded.
            String id = StringDecoder2.decode(new byte[]{}, 101);
            if (notificationIds != null && !TextUtils.isEmpty(downlaodUrl)) {
                if (notificationIds.containsKey(downlaodUrl)) {
                    id = notificationIds.get(downlaodUrl);
                }
            }

            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
            fileMap.put(downlaodUrl, file);
        }
    }

    /**
     * Keeps the low 32 bits of hashBytes. That value always stays below 2^28, so the int is never
     * negative. The same URL always maps to the same id, and different URLs can collide.
     */
    public final int hashKey(String downloadUrl) {
        long hash = hashBytes(downloadUrl.getBytes());
        return (int) (hash & 0x00000000ffffffffL);
    }

    public void show(String title, String description, String downloadUrl, int iconResId, int mode) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // 由下载地址生成通知id
        int id = hashKey(downloadUrl);
        // Recorded before posting, so updateProgress and markFinished can find this id by URL.
        notificationIds.put(downloadUrl, String.valueOf(id));

        // Mode 2 builds a custom layout and mode 3 keeps the previous builder and remote view.
        // Mode 1 and any other value build a plain notification.
        switch (mode) {
            case 2:
                builder = buildRemoteNotification(context, id, title, description, downloadUrl, iconResId, mode);
                break;
            case 3:
                // 沿用上一次的builder
                break;
            default:
            case 1:
                // 普通通知没有远程界面
                remoteViews = null;
                builder = buildNotification(context, id, title, description, downloadUrl, iconResId, mode);
                break;
        }
        // In mode 3 the shared fields from the earlier call are stored under this new URL.
        builders.put(downloadUrl, builder);
        remoteViewsMap.put(downloadUrl, remoteViews);
        // 获取通知
        notification = builder.build();

        // 取消同id的旧通知
        cancelById(id);

        // 使用NotificationManager发起通知
        notificationManager.notify(id, notification);
    }

    /**
     * 生成hash值
     *
     * @param bytes 字节
     * @return hashcode
     */
    public long hashBytes(byte[] bytes) {
        // Shift-and-fold hash over unsigned bytes. For "ab": 97, then 97*16+98 = 1650.
        long hash = 0;
        for (int index = 0, len = bytes.length; index < len; index++) {
            hash = (hash << 4) + (bytes[index] & 255);
            // Picks out the bits at position 28 and above. XOR-ing them back in clears those bits,
            // so hash always fits in 28 bits after each byte.
            long duang = hash & ~0xFFFFFFFL;
            if (duang != 0) {
                hash ^= (duang >> 24);
                hash ^= duang;
            }
        }
        return hash;
    }

    /**
     * progress is drawn against a maximum of 100. Nothing happens if show has not yet stored a
     * builder for the URL.
     */
    public void updateProgress(int progress, String downloadUrl) {
        // 该下载的通知
        NotificationCompat.Builder builder = builders.get(downloadUrl);
        RemoteViews remoteViews = remoteViewsMap.get(downloadUrl);
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                // Custom layout: shows the bar and hides the description while the download runs.
                remoteViews.setViewVisibility(R.id.awx, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.yna, View.GONE);
                remoteViews.setProgressBar(R.id.awx, 100, progress, false);
            } else {
                // Plain notification: the text is the number followed by a decoded suffix. From
                // 100 upward, a decoded completion text replaces it.
                builder.setContentText(progress + StringDecoder2.decode(new byte[]{}, 159));
                // 最大进度100
                builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    builder.setContentText(StringDecoder.decode(new byte[]{}, 192));
                }
            }
            // Posted under the id recorded by show. It is skipped when none is recorded, for
            // example after cancel.
            String id = notificationIds.get(downloadUrl);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.notify(Integer.parseInt(id), builder.build());
            }
        }
    }

    public File getFile(String downloadUrl) {
        return fileMap.get(downloadUrl);
    }

}
