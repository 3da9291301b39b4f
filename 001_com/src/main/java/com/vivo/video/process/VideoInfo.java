package com.vivo.video.process;

/** What the native video library reports of a video (VideoProcessor.getVideoInfo). */
public class VideoInfo {
}
