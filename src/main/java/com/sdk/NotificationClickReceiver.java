package com.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.cache.store.NotificationHelper;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.io.File;

/**
 * Receives the click on a download notification of NotificationHelper: a finished download is opened through
 * AppFileProvider.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the download url, under the key of buildNotification or of buildRemoteNotification
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 194));
        if (url == null) {
            url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 146));
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getFile(url);
        if (file == null) {
            // still downloading
            return;
        }
        helper.cancel(url);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, context.getContentResolver().getType(uri));
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(view);
    }
}
