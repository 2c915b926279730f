/*
 * Drives a notification-bar mini player shared with the music screens. changePlayNotification
 * copies the play state and track name from the MusicPlayerInstance singleton into the RemoteViews
 * published by one of two player activities, then reposts notification 7. The control methods
 * change the player first and then call it, so the icon and title follow. One static receiver on
 * the application context pauses playback when audio becomes noisy, such as a headset being
 * unplugged. The receiver field guards start and stop, so repeated calls register it once.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * 迷你播放器: 通知栏 (id 7) 中显示当前音乐并控制播放 (上一首/下一首/播放暂停/关闭),
 * 耳机拔出时暂停播放.
 */
public class MiniPlayerUtils {

	/**
	 * 迷你播放器通知的id (程序崩溃时 AppException 按此id取消)
	 */
	public static final int MINI_PLAYER_NOTIFY_ID = 7;

	private static final String CHANNEL_ID = "mini_player";

	private static BroadcastReceiver mNoisyReceiver = null;

	/**
	 * 显示或刷新通知栏中的迷你播放器
	 */
	public static void changePlayNotification(Context context) {
		// MusicPlayerActivity's view wins when both activities have one; if neither has a view,
		// nothing is shown.
		RemoteViews views = MusicPlayerActivity.miniPlayerView != null ? MusicPlayerActivity.miniPlayerView
				: IMusicPlayerActivity.miniPlayerView;
		if (null == context || null == views) {
			return;
		}
		boolean isPlaying = MusicPlayerInstance.getInstance().getMusicStatus();
		views.setImageViewResource(R.id.mini_player_play,
				isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		views.setTextViewText(R.id.mini_player_name, MusicPlayerInstance.getInstance().getCurMusicName());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (null == nm) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel, and creating an existing channel again
			// does not duplicate it, so this runs on every refresh.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Music", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// The notification is ongoing only while playing, so a paused mini player can be swiped
		// away.
		builder.setSmallIcon(android.R.drawable.ic_media_play).setOngoing(isPlaying).setContent(views);
		// The fixed id makes each call replace the previous notification instead of adding
		// another.
		nm.notify(MINI_PLAYER_NOTIFY_ID, builder.build());
	}

	/**
	 * 上一首 (isNext 为 false) 或下一首
	 */
	public static void playMusic(boolean isNext, Context context) {
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		// With no playlist there is nothing to switch to, and the notification is left as it is.
		if (player.isNotData()) {
			return;
		}
		// The index moves first so prepareMusic loads the new current path. A failure to prepare
		// is logged and the notification is still refreshed.
		player.changeCurIndex(isNext);
		try {
			player.prepareMusic(player.getCurPath());
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
		changePlayNotification(context);
	}

	/**
	 * 播放中则暂停, 暂停中则继续播放
	 */
	public static void playpause(Context context) {
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		if (player.getMusicStatus()) {
			player.pauseMusic();
		} else {
			player.playMusic();
		}
		changePlayNotification(context);
	}

	/**
	 * 暂停播放
	 */
	public static void pauseMusicPlay(Context context) {
		MusicPlayerInstance.getInstance().pauseMusic();
		changePlayNotification(context);
	}

	/**
	 * 停止播放
	 */
	public static void stop() {
		MusicPlayerInstance.getInstance().stopMusic();
	}

	/**
	 * 开始监听耳机拔出 (拔出时暂停播放)
	 */
	public static synchronized void startListenerService(Context context) {
		if (null != mNoisyReceiver) {
			return;
		}
		// The receiver is registered on the application context, and stopListenerService
		// unregisters it from the application context too, so both calls use the same context
		// whatever was passed in.
		final Context appContext = context.getApplicationContext();
		mNoisyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				pauseMusicPlay(appContext);
			}
		};
		appContext.registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
	}

	/**
	 * 停止监听耳机拔出
	 */
	public static synchronized void stopListenerService(Context context) {
		if (null == mNoisyReceiver) {
			return;
		}
		try {
			context.getApplicationContext().unregisterReceiver(mNoisyReceiver);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
		// Cleared even if unregistering failed, so a later start can register again.
		mNoisyReceiver = null;
	}
}
