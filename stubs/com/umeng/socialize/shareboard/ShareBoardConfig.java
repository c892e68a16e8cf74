// Stand-in for Umeng share ShareBoardConfig.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    /**
     * The shape is ignored here; the real config applies it to board items.
     */
    public void setMenuItemBackgroundShape(int shape) {
    }
}
