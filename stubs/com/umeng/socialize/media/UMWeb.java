// Stand-in for Umeng share UMWeb.
package com.umeng.socialize.media;

public class UMWeb extends UMMedia {
    /**
     * The url is ignored here, while the real UMWeb keeps it as the link to share.
     */
    public UMWeb(String url) {
    }
}
