// Stand-in for Umeng share UMVideo.
package com.umeng.socialize.media;

public class UMVideo extends UMMedia {
    /**
     * The url is ignored here, while the real UMVideo keeps it as the video to share.
     */
    public UMVideo(String url) {
    }
}
