/*
 * Video view that stores the last set address so openVideo can reload it from the start, and loops
 * every prepared video.
 */
package com.synoro.digitalgymnastic.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 引导页视频：铺满所在的页面，循环播放；openVideo 从头打开已设置的视频并播放。
 */
public class CustomerVideoView extends VideoView {
	private Uri uri;

	public CustomerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size the parent offers and ignores the video's own proportions, so the view
		// fills whatever the parent gives; an unspecified spec gives 0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	public void setVideoURI(Uri uri) {
		this.uri = uri;
		super.setVideoURI(uri);
	}

	public void openVideo() {
		if (uri != null) {
			super.setVideoURI(uri);
			start();
		}
	}

	public void play() {
		start();
	}

	public void release(boolean clearTargetState) {
		stopPlayback();
	}
}
