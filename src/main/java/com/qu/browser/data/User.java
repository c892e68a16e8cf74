/*
 * The account as the app holds it: phone, nickname, avatar URL and invite code, points, three VIP
 * values kept as strings, and the registration time. Only jifen and videoVip can be changed after
 * parsing. toJson writes every field through Gson under its field name, so those names are the
 * JSON keys.
 */
package com.qu.browser.data;

import com.google.gson.Gson;

public class User {

    private String phoneNumber;
    private String nickName;
    private String headImgUrl;
    private String inviteCode;
    private int jifen;
    private String videoVip;
    private String stockVip;
    private String fundVip;
    private long registerTime;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public String getVideoVip() {
        return videoVip;
    }

    public void setVideoVip(String videoVip) {
        this.videoVip = videoVip;
    }

    public String getStockVip() {
        return stockVip;
    }

    public String getFundVip() {
        return fundVip;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
