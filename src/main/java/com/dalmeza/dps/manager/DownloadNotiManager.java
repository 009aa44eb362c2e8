/*
 * Shows one progress notification per download, keyed by the id the caller passes in.
 * makeDownloadStartNoti must run first for an id: it posts an indeterminate notification and
 * stores its builder. updateProgressNoti and makeDownloadFinishNoti fetch that builder and repost
 * under the same id, so the shown notification is replaced rather than added.
 * makeDownaldCancelNoti removes the shown notification.
 */
package com.dalmeza.dps.manager;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;

public class DownloadNotiManager {

	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Context context;

	/** From Android 8 a notification shows only on a channel. */
	private static final String CHANNEL_ID = "download";


	/**
	 * Pairs a notification builder with the issue name used as its title.
	 */
	class NotiBuilder{

		public NotiBuilder(String title,Builder builder){
			this.builder = builder;
			this.title = title;
		}

		public Builder builder;
		public String title;


		public Builder getBuilder() {
			return builder;
		}

		public void setBuilder(Builder builder) {
			this.builder = builder;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}


	public DownloadNotiManager(Context context){
		this.context = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android 8; creating the same channel id again leaves the
		// existing channel unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
		}
	}

	public void makeMemoryNoti(){

	}
	/**
	 * download start Noti
	 * @param mediaId
	 * @param issueName
	 * @param icon
	 */
	public void makeDownloadStartNoti(int notiId,String mediaId,String issueNo,String issueName,int icon){

		Builder noti = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			noti.setChannelId(CHANNEL_ID);
		}
		noti.setSmallIcon(icon);
		noti.setTicker(mediaId);
		noti.setWhen(System.currentTimeMillis());

		noti.setContentTitle(issueName);
		noti.setContentText("0% complete");
		noti.setContentIntent(null);

		// Zero max with indeterminate set shows a moving bar until the first percentage arrives.
		noti.setProgress(0, 0, true);

		// Stored before posting so later updates reuse this builder's title, icon and channel.
		notiBuilders.put(notiId, new NotiBuilder(issueName,noti));

		Notification mNotification = noti.getNotification();

		// notification using notificationId
		mNotificationManager.notify(notiId, mNotification);

	}

	private HashMap<Integer,NotiBuilder> notiBuilders = new HashMap<Integer,NotiBuilder>();


	public void changeDownalodNoti(int notiId,String message){

	}

	public void updateProgressNoti(int notiId,int persent){


		// Needs a builder stored by makeDownloadStartNoti for this id; otherwise get returns null
		// and this throws NullPointerException.
		Builder builder = notiBuilders.get(notiId).getBuilder();
		// Determinate bar out of 100, so persent is expected in 0..100; for example 40 fills 40%
		// of the bar.
		builder.setProgress(100, persent, false);
		builder.setContentText("progressbar : " + persent);
		Notification mNotification = builder.getNotification();
		// using the same tag and Id ...
		mNotificationManager.notify(notiId, mNotification);

	}


	/**
	 * download complete
	 * @param notiId
	 */
	public void makeDownloadFinishNoti(int notiId,String mediaId,String issueNo,String issueName){

		Builder builder = notiBuilders.get(notiId).getBuilder();


		builder.setContentText("download complete");
		// Zero max with indeterminate off removes the bar; auto-cancel lets a tap dismiss the
		// finished notification.
		builder.setProgress(0,0,false);
		builder.setAutoCancel(true);

		Notification mNotification = builder.getNotification();

		mNotificationManager.notify(notiId, mNotification);



	}


	/**
	 * Download finish Cancel Noti
	 * @param notiId
	 */
	public void makeDownaldCancelNoti(int notiId,String mediaId,String issueNo,String issueName){

		// The notification is removed, but its builder stays in notiBuilders.
		mNotificationManager.cancel(notiId);

	}

	public void getViewerIntnet(){

	}


}
