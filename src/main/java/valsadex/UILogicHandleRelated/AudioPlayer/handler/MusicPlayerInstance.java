/*
 * Keeps one shared MediaPlayer along with a play list of FileNode entries and a current index, so
 * that play position and state carry over between screens. A screen calls initMusicPlayer with the
 * list, registers its listeners through the setCur...Listener methods, and calls prepareMusic with
 * a path from getCurPath. The wrapped prepared listener marks the player prepared and starts
 * playback by itself. playMusic, seekTo, getDuration and getCurPosition act only after that
 * callback, and stopMusic releases the player while the list and index stay for the next
 * prepareMusic.
 */
package valsadex.UILogicHandleRelated.AudioPlayer.handler;

import android.media.AudioManager;
import android.media.MediaPlayer;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局唯一的音乐播放器：当前播放列表、当前下标和系统 MediaPlayer。
 * 各播放界面设置自己的监听，准备完成后自动开始播放。
 */
public class MusicPlayerInstance {

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls receive the same
	 * object.
	 */
	private static MusicPlayerInstance sInstance = null;

	private MediaPlayer mMediaPlayer = null;
	private List<FileNode> mData = new ArrayList<FileNode>();
	private int mCurIndex = 0;
	/**
	 * Stored as given and only handed back by getPlayFlag; nothing here interprets it.
	 */
	private int mPlayFlag = 0;
	private boolean mIsInitPlayer = false;
	/**
	 * False from prepareMusic until the onPrepared callback, and again after stopMusic; it guards
	 * the calls that need a prepared player.
	 */
	private boolean mIsPrepared = false;

	/**
	 * Read at callback time inside the wrapper set by setMediaListener, so a replacement takes
	 * effect without reapplying it; the other three listeners are handed to the player directly
	 * and need setMediaListener again after a change.
	 */
	private MediaPlayer.OnPreparedListener mCurPreparedListener;
	private MediaPlayer.OnCompletionListener mCurCompletionListener;
	private MediaPlayer.OnErrorListener mCurErrorListener;
	private MediaPlayer.OnBufferingUpdateListener mCurBufferingUpdateListener;

	private MusicPlayerInstance() {
	}

	public static synchronized MusicPlayerInstance getInstance() {
		if (sInstance == null) {
			sInstance = new MusicPlayerInstance();
		}
		return sInstance;
	}

	/**
	 * 设置播放列表和起始下标，之后 isInitPlayer 为 true
	 */
	public void initMusicPlayer(int playFlag, List<FileNode> data, int curIndex) {
		LogWD.writeMsg(this, 262144, "initMusicPlayer() flag = " + playFlag + " curIndex = " + curIndex);
		mPlayFlag = playFlag;
		setData(data);
		setCurIndex(curIndex);
		// The player is created once here and kept across later calls; only stopMusic drops it.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		mIsInitPlayer = true;
	}

	public boolean isInitPlayer() {
		return mIsInitPlayer;
	}

	public int getPlayFlag() {
		return mPlayFlag;
	}

	public List<FileNode> getData() {
		return mData;
	}

	public void setData(List<FileNode> data) {
		// A null list is swapped for an empty one so that size and lookups never meet null; a
		// non-null list is kept as given.
		mData = data == null ? new ArrayList<FileNode>() : data;
	}

	public int getDataSize() {
		return mData.size();
	}

	public boolean isNotData() {
		return mData.isEmpty();
	}

	public int getCurIndex() {
		return mCurIndex;
	}

	public void setCurIndex(int curIndex) {
		// No range check is made here; getCurFileNode returns null for an out-of-range index.
		mCurIndex = curIndex;
	}

	/** 下一首（true）或上一首（false），到头后循环 */
	public void changeCurIndex(boolean isNext) {
		int size = mData.size();
		if (size == 0) {
			mCurIndex = 0;
			return;
		}
		// Wraps at both ends: with 5 songs, previous from 0 gives (0 - 1 + 5) % 5 = 4, and next
		// from 4 gives 0.
		mCurIndex = isNext ? (mCurIndex + 1) % size : (mCurIndex - 1 + size) % size;
	}

	public void setCurIndexToBegin() {
		mCurIndex = 0;
	}

	public void setCurIndexToEnd() {
		mCurIndex = Math.max(mData.size() - 1, 0);
	}

	/** 当前是否为列表的最后一首 */
	public boolean isEnd() {
		// With an empty list this is true, since 0 >= -1.
		return mCurIndex >= mData.size() - 1;
	}

	public FileNode getCurFileNode() {
		if (mCurIndex < 0 || mCurIndex >= mData.size()) {
			return null;
		}
		return mData.get(mCurIndex);
	}

	/** 当前歌曲的路径：本机文件为本机路径，设备文件为 http 播放地址 */
	public String getCurPath() {
		FileNode node = getCurFileNode();
		return node == null ? "" : node.getFilePath();
	}

	/** 当前歌曲在设备上的路径 */
	public String getCurDevPath() {
		FileNode node = getCurFileNode();
		return node == null ? "" : node.getFileDevPath();
	}

	public String getCurMusicName() {
		FileNode node = getCurFileNode();
		return node == null ? "" : UtilTools.getUTF8CodeInfoFromURL(node.getFileName());
	}

	/** 列表中路径相同的文件下标，没有返回 -1 */
	public int isExistFileNode(FileNode fileNode) {
		if (fileNode == null) {
			return -1;
		}
		for (int i = 0; i < mData.size(); i++) {
			FileNode node = mData.get(i);
			// Path and local flag must both match, so a local file and a device file with the same
			// path are different entries; null paths in the list never match.
			if (node.getFilePath() != null && node.getFilePath().equals(fileNode.getFilePath())
					&& node.isFileIsLocal() == fileNode.isFileIsLocal()) {
				return i;
			}
		}
		return -1;
	}

	public boolean isPrepared() {
		return mIsPrepared;
	}

	public void setPrepared(boolean isPrepared) {
		mIsPrepared = isPrepared;
	}

	/** 是否正在播放 */
	public boolean getMusicStatus() {
		try {
			// isPlaying throws IllegalStateException in some player states, and that case is
			// reported as not playing.
			return mMediaPlayer != null && mMediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public void setCurPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mCurPreparedListener = listener;
	}

	public void setCurCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCurCompletionListener = listener;
	}

	public void setCurErrorListener(MediaPlayer.OnErrorListener listener) {
		mCurErrorListener = listener;
	}

	public void setCurBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		mCurBufferingUpdateListener = listener;
	}

	/** 把当前界面的监听交给播放器（同一首歌不重新准备时使用） */
	public void setMediaListener() {
		if (mMediaPlayer == null) {
			return;
		}
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mIsPrepared = true;
				mp.start();
				if (mCurPreparedListener != null) {
					mCurPreparedListener.onPrepared(mp);
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(mCurCompletionListener);
		mMediaPlayer.setOnErrorListener(mCurErrorListener);
		mMediaPlayer.setOnBufferingUpdateListener(mCurBufferingUpdateListener);
	}

	/** 准备播放地址 url，准备好后开始播放 */
	public void prepareMusic(String url) throws Exception {
		LogWD.writeMsg(this, 262144, "prepareMusic() url = " + url);
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		mIsPrepared = false;
		// reset returns the player to its idle state, which setDataSource requires; the listeners
		// are reattached after it.
		mMediaPlayer.reset();
		setMediaListener();
		mMediaPlayer.setDataSource(url);
		// Preparation is asynchronous: the wrapped prepared listener starts playback when ready,
		// and until then playMusic does nothing because mIsPrepared is false.
		mMediaPlayer.prepareAsync();
	}

	public void playMusic() {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
		}
	}

	public void pauseMusic() {
		if (getMusicStatus()) {
			mMediaPlayer.pause();
		}
	}

	/** 停止并释放播放器，播放列表保留（上一首/下一首随后即准备新的歌曲） */
	public void stopMusic() {
		LogWD.writeMsg(this, 262144, "stopMusic()");
		if (mMediaPlayer != null) {
			try {
				// stop can throw in states such as idle; the exception is logged so that release
				// still runs.
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				LogWD.writeMsg(e);
			}
			mMediaPlayer.release();
			// Cleared so that the next prepareMusic or initMusicPlayer builds a new player.
			mMediaPlayer = null;
		}
		mIsPrepared = false;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public int getDuration() {
		if (mMediaPlayer == null || !mIsPrepared) {
			return 0;
		}
		return mMediaPlayer.getDuration();
	}

	public int getCurPosition() {
		if (mMediaPlayer == null || !mIsPrepared) {
			return 0;
		}
		return mMediaPlayer.getCurrentPosition();
	}
}
