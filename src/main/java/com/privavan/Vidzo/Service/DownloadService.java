/*
 * Downloads one video per queued intent on the IntentService worker thread, writing it as
 * "<millis>.mp4" inside MySuperAppApplication.path plus the app name, the folder the picker
 * screens set. It reads the "url" and "receiver" extras, opens the connection, then streams the
 * body in 1024-byte chunks. After each chunk it sends a progress bundle through the ResultReceiver
 * and refreshes the NotificationHelper notification. When the loop ends or an IOException is
 * caught, it sends a last bundle with a "failed" flag and cancels the notification.
 */
package com.privavan.Vidzo.Service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.RemoteViews;

import com.privavan.Vidzo.MySuperAppApplication;
import com.privavan.Vidzo.R;
import com.privavan.Vidzo.Videos.VideoPlayActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	/**
	 * Result code attached to every bundle sent to the receiver, the final one included.
	 */
	public static final int UPDATE_PROGRESS = 8344;
	private NotificationHelper mNotificationHelper;
	@Override
	protected void onHandleIntent(Intent intent) {
		// A fresh helper per intent; its notification only exists after createNotification below,
		// which must run before any progressUpdate call.
		mNotificationHelper=new NotificationHelper(this);
		String urlToDownload = intent.getStringExtra("url");
		ResultReceiver receiver = intent.getParcelableExtra("receiver");
		boolean failed = false;
		try {

			URL url = new URL(urlToDownload);
			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful so that you canshow a typical 0-100% progress bar
			int fileLength = connection.getContentLength();
			Log.d("fileSize:", fileLength+"");
			// Same folder that SettingDialogActivity shows as the save location: the chosen path,
			// a slash, then the app name.
			File saveFolder = new File(MySuperAppApplication.path + "/" + getString(R.string.app_name));
			if (!saveFolder.exists()) {
				// mkdir makes only the last folder level; if it is not made, opening the output
				// file throws and the download is reported as failed.
				saveFolder.mkdir();   // Directory is Created.
			}

			// The current time in milliseconds names the file, so two downloads get distinct names
			// unless they start in the same millisecond.
			long dtMili = System.currentTimeMillis();
			// download the file

			String filePath =saveFolder+ "/"+ dtMili + ".mp4";

			Log.v("log_tag", " down url   "+filePath);
			FileOutputStream f = new FileOutputStream(filePath);
			InputStream in = new BufferedInputStream(connection.getInputStream());
			mNotificationHelper.createNotification();
			byte[] buffer = new byte[1024];
			int len1 = 0;
			long total = 0;

			while ((len1 = in.read(buffer)) != -1) {

				// A long total keeps the percent product total*100 from overflowing an int on
				// files over about 21 MB.
				total += len1; // total = total + len1
				// publishing the progress....

				Bundle resultData = new Bundle();
				// Percent = total*100/fileLength, computed in long before the cast, e.g. 512000 of
				// 1024000 bytes gives 50; 0 while the server gives no length.
				resultData.putInt("progress" ,(int) (fileLength > 0 ? total * 100 / fileLength : 0));
				   progressStatus =(int) (fileLength > 0 ? total * 100 / fileLength : 0);
				resultData.putInt("fileSize" ,fileLength);
				// Byte count is cast to int for the bundle, so it is exact only up to 2147483647
				// bytes.
				resultData.putInt("dowloadedSize" ,(int) (total));
				receiver.send(UPDATE_PROGRESS, resultData);
				
				// Runs once per chunk, so a 1 MB file re-posts the notification about a thousand
				// times.
				mNotificationHelper.progressUpdate(progressStatus);

				// The chunk is written after its progress is sent, so a report can briefly run
				// ahead of the bytes on disk.
				f.write(buffer, 0, len1);
			}

			f.flush();
			f.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace(); 
			failed = true;
		} 

		// A final 100 is sent even after an IOException, so the caller's progress always ends;
		// "failed" tells the caller which way it ended.
		Bundle resultData = new Bundle();
		resultData.putInt("progress" ,100);
		resultData.putBoolean("failed", failed);
		receiver.send(UPDATE_PROGRESS, resultData);
		mNotificationHelper.completed();

	
	}

    private int progressStatus;
	private void loadNotification(){

        Notification notification = new Notification(R.mipmap.ic_launcher, "Downloading", System.currentTimeMillis());
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(getApplicationContext().getPackageName(),R.layout.download_view);
        notification.contentView.setTextViewText(R.id.cur_pg_tv,"Downloading in progress");
        notification.contentView.setProgressBar(R.id.progress_bar, 100, progressStatus, false);
        Intent notificationIntent = new Intent(this, VideoPlayActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
        notification.contentIntent = contentIntent;
        NotificationManager nm = (NotificationManager)getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        nm.notify(1, notification);
    }
}
