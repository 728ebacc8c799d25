/*
 * Keeps one ongoing download notification under id 1. createNotification builds it and stores the
 * manager and notification in fields. progressUpdate then rewrites the text of that same
 * notification and posts it again, and completed cancels it. createNotification has to come first,
 * because progressUpdate uses both fields.
 */
package com.privavan.Vidzo.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privavan.Vidzo.R;

public class NotificationHelper
{
	private Notification mNotification;
	private CharSequence mContentTitle;
	private NotificationManager mNotificationManager;
	private PendingIntent mContentIntent;
	private Context mContext;
	/**
	 * The same id is used for posting and cancelling, so each notify replaces the earlier one
	 * rather than stacking.
	 */
	private int NOTIFICATION_ID = 1;

	public NotificationHelper(Context context)
	{
		mContext = context;
	}

	public void createNotification()
	{
		String ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) mContext.getSystemService(ns);

		int icon = android.R.drawable.stat_sys_download;
		CharSequence tickerText = mContext.getString(R.string.download_ticker);
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);

		mContentTitle = mContext.getString(R.string.content_title);
		// The title goes into the notification's extras bundle; progressUpdate later adds the text
		// beside it.
		mNotification.extras.putCharSequence(Notification.EXTRA_TITLE, mContentTitle);
		Intent notificationIntent = new Intent();

		mContentIntent = PendingIntent.getActivity(
		mContext, 
		0, 
		notificationIntent, 
		0);
		// Plain assignment, so FLAG_ONGOING_EVENT replaces any flags set before it.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * Re-posts the ongoing notification with the percentage as its text
	 */
	public void progressUpdate(int percentageComplete)
	{
		// For example, 42 becomes "42% complete".
		String percentageCompletetext = percentageComplete + "% complete";
		mNotification.extras.putCharSequence(Notification.EXTRA_TEXT, percentageCompletetext);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * Clears the notification, which is ongoing and can't be swiped away.
	 */
	public void completed()
	{
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}
}
