/*
 * Holds a list of VideoResource entries, empty by default, read and replaced through
 * getMeiNvVideos and setMeiNvVideos, which act on the videoFiles field.
 */
package com.qu.browser.data;

import com.qu.browser.data.videoresource.VideoResource;

import java.util.ArrayList;

public class VideoMeiNvConfig {


	private ArrayList<VideoResource> videoFiles = new ArrayList<VideoResource>();

	public ArrayList<VideoResource> getMeiNvVideos() {
		return videoFiles;
	}

	public void setMeiNvVideos(ArrayList<VideoResource> video_files) {
		this.videoFiles = video_files;
	}
}
