// Stand-in for the common base of Umeng share media (UMWeb, UMVideo, UMImage).
package com.umeng.socialize.media;

public class UMMedia {
    /**
     * The title is dropped here; the real media keeps it for the share.
     */
    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
