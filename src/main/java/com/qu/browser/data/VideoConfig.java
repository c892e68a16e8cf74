/*
 * Video configuration holding a list of DouyinVideo entries; the list starts empty rather than
 * null, but the setter accepts any list, including null.
 */
package com.qu.browser.data;

import com.qu.browser.feature.video.data.DouyinVideo;

import java.util.ArrayList;

/*
 * 视频配置表
 * */
public class VideoConfig {

    private ArrayList<DouyinVideo> douyinVideos = new ArrayList<>();

    public ArrayList<DouyinVideo> getDouyinVideos() {
        return douyinVideos;
    }

    public void setDouyinVideos(ArrayList<DouyinVideo> douyinVideos) {
        this.douyinVideos = douyinVideos;
    }
}
