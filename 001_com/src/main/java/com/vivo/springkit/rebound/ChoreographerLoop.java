package com.vivo.springkit.rebound;

import android.annotation.TargetApi;
import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Chreographer-based implementation of the AnimationLoop abstract class. All Springs handled
 * by a SpringSystem that is configured with this loop will be advanced with dt set to the
 * time elapsed since the last callback. In this way updates will happen roughly per animation
 * frame on a 16ms schedule for devices operating at or near 60fps. Higher or lower frequency
 * loops will follow the display refresh cycle.
 */

@TargetApi(16)
public class ChoreographerLoop extends AnimationLoop {
	
	//保存Choreographer
	public final Choreographer choreographer;
	//回调方法
	public final Choreographer.FrameCallback frameCallback;
	//标志位
	public boolean running;
	//最近一次的时间
	public long lastFrameTime;
	
	public ChoreographerLoop(Choreographer choreographer) {
		this.choreographer = choreographer;
		
		frameCallback = new Choreographer.FrameCallback() {
			@Override
			public void doFrame(long timeNanos) {
				// Once stop clears running, a frame already posted does nothing and does not
				// repost, ending the loop.
				if (running && springSystem != null) {
					long now = SystemClock.uptimeMillis();
					// Uses uptime milliseconds and ignores timeNanos; SpringSystem divides by 1000
					// to get seconds.
					springSystem.advance((now - lastFrameTime)); // ms
					lastFrameTime = now;
					choreographer.postFrameCallback(frameCallback);
				}
			}
		};
	}
	
	//开启状态
	@Override
	public void start() {
		if (running) {
			return;
		}
		running = true;
		// Resets the baseline so the first delta counts only time since start, not time spent
		// stopped.
		lastFrameTime = SystemClock.uptimeMillis();
		
		// Removing first keeps the callback from being queued twice.
		choreographer.removeFrameCallback(frameCallback);
		choreographer.postFrameCallback(frameCallback);
	}
	
	//停止
	@Override
	public void stop() {
		running = false;
		choreographer.removeFrameCallback(frameCallback);
	}
}
