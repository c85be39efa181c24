/*
 * Declares the operations a video player backend must offer: playback control, position and size
 * queries, data-source setup, statistics and event reporting, and attaching its view to a
 * container. The media player and the video view are returned as Object, so callers must cast them
 * to whatever type the implementation uses.
 */
package cn.evvidor.tv.ui.player;

import android.view.ViewGroup;

public interface VideoPlayerControl {

	public int getVideoWidth();

	public int getVideoHeight();

	public Object getMediaPlayer();

	public Object getVideoView();

	public void reset();

	public void start();

	public void stop();

	public void pause();

	public void resume();

	public long getCurrentPosition();

	public long getDuration();

	/**
	 * The source is passed as two separate strings, a prefix and a url, and each implementation
	 * decides how they combine.
	 */
	public void setDataSource(String prefix, String url);

	public void prepare();

	public void seekTo(long position);

	public void reportProgress(String event, long position);

	public void reportPlayEvent(String playEvent, long duration, String quality);

	public void reportVideoSeek();

	public boolean isPlaying();

	public void recordStat(String key, long value);

	public void recordStatDetail(String key, long value, String detail);

	public void setVideoSize(int width, int height);

	public void setSelectedIndex(int mActionPosition);

	public void setPlayerDecode(int mPlayerDecode);

	public void setPlayerScreen(int mPlayerScreen);

	public void setPlayDataSourceForTea(String source);

	public String getPlayDataSource();

	public void release();

	public void destroy();

	public void attachToContainer(boolean iscontrolview, ViewGroup contaier);

	public long getVidDisc();

	public void setSpeed(float currentSpeed);
	public void setPlayerCallback(PlayerCallback callback);

	public void setHasNewDisc(boolean isJumpTail);

	void setStartSeek(long startPlayFrom);
}
