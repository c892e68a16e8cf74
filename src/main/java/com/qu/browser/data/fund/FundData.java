/*
 * Holds lists of FundBanner and FundRecommend items and an allFree flag, plus a local update
 * timestamp kept beside the content. Every member is a plain getter and setter with no checks. The
 * shown code sets neither list, so a new instance returns null from both list getters until they
 * are set.
 */
package com.qu.browser.data.fund;

import java.util.List;

public class FundData {
    private List<FundBanner> fundBanner;
    private List<FundRecommend> fundRecommend;
    private boolean allFree;

    public List<FundBanner> getFundBanner() {
        return fundBanner;
    }

    public void setFundBanner(List<FundBanner> fundBanner) {
        this.fundBanner = fundBanner;
    }

    public List<FundRecommend> getFundRecommend() {
        return fundRecommend;
    }

    public void setFundRecommend(List<FundRecommend> fundRecommend) {
        this.fundRecommend = fundRecommend;
    }

    public boolean isAllFree() {
        return allFree;
    }

    public void setAllFree(boolean allFree) {
        this.allFree = allFree;
    }

    //本地更新的当前时间戳
    private long localUpdateTime;

    public long getLocalUpdateTime() {
        return localUpdateTime;
    }

    public void setLocalUpdateTime(long localUpdateTime) {
        this.localUpdateTime = localUpdateTime;
    }
}
