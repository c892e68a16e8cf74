/*
 * A plain mutable holder for three strings taken from a link: path, scene and invite code.
 */
package com.umeng.data;

public class ULinkData {

    private String path;
    private String scene;
    private String inviteCode;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
