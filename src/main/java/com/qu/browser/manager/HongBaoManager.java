/*
 * Keeps a list of message groups, each with an ordered list of detail entries. The list is loaded
 * from BrowserSPUtil JSON, or from the group.json asset when nothing is stored. jumpToNextHongBao
 * marks the clicked detail open and then advances the group's current index. It does this either
 * by appending a copy of the last detail or by jumping to the end of a run of entries with empty
 * content, and then saves the whole list. resetUnreadMessage clears a group's unread count and
 * saves. Both change only the first group with a matching id, and before init the list is empty,
 * so they find nothing.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qu.browser.data.HongBao;
import com.qu.browser.data.HongBaoDetail;
import com.qu.browser.utils.BrowserSPUtil;

import java.util.ArrayList;
import java.util.List;

public class HongBaoManager
{
    private static final int HONGBAO_STATE_OVERDUE = -2;
    
    private static final int HONGBAO_STATE_OPEN = -1;
    
    private static final int HONGBAO_STATE_DEFAULT = 0;
    
    /**
     * Groups 3 and 4 always advance by appending in updateHongBao, whatever follows the current
     * index.
     */
    private static final int GROUP_ID_APP = 3;
    
    private static final int GROUP_ID_SELF = 4;
    private List<HongBao> mHongBaoList = new ArrayList<>();
    
    private static class HongBaoManagerHolder
    {
        private static HongBaoManager INSTANCE = new HongBaoManager();
    }
    
    public static HongBaoManager getInstance()
    {
        return HongBaoManagerHolder.INSTANCE;
    }
    
    public List<HongBao> getHongBaoDataList()
    {
        return mHongBaoList;
    }
    
    public void init(Context context)
    {
        String json = BrowserSPUtil.getHongbao(context);
        if (TextUtils.isEmpty(json))
        {
            json = CommonUtils.getJsonFromAsset("group.json", context);
        }
        
        mHongBaoList = new Gson().fromJson(json, new TypeToken<List<HongBao>>()
        {
        }.getType());
    }
    
    public void resetUnreadMessage(Context context, int groupId)
    {
        for (HongBao hongBao : mHongBaoList)
        {
            if (hongBao.getGroupId() == groupId)
            {
                hongBao.setUnReadMessageNumber(0);
                // Saves only when a matching group is found, and the break stops at the first
                // match.
                BrowserSPUtil.setHongbao(context, new Gson().toJson(mHongBaoList));
                break;
            }
        }
    }
    
    public void jumpToNextHongBao(Context context, int groupId, int click)
    {
        for (HongBao hongBao : mHongBaoList)
        {
            if (hongBao.getGroupId() == groupId)
            {
                updateHongBao(hongBao, groupId, click);
                BrowserSPUtil.setHongbao(context, new Gson().toJson(mHongBaoList));
                break;
            }
        }
    }
    
    private HongBao updateHongBao(HongBao hongBao, int groupId, int click)
    {
        List<HongBaoDetail> detailList = hongBao.getHongBaoDetailList();
        // click must be a valid index into the detail list, since List.get throws otherwise.
        detailList.get(click).setState(HONGBAO_STATE_OPEN);
        
        int curIndex = hongBao.getCurrentMessageIndex();
        if (groupId == GROUP_ID_APP || groupId == GROUP_ID_SELF)
        {
            addHongBaoDetail(hongBao, curIndex);
        }
        else
        {
            // At the last index there is nothing to jump to, so a new entry is appended.
            if (curIndex == detailList.size() - 1)
            {
                addHongBaoDetail(hongBao, curIndex);
            }
            else
            {
                int nextHongbaoIndex = searchNextHongbao(hongBao, curIndex);
                // 0 means no empty-content entry follows; the search starts at curIndex + 1, which
                // is at least 1, so a real result is never 0.
                if (nextHongbaoIndex == 0)
                {
                    addHongBaoDetail(hongBao, curIndex);
                }
                else
                {
                    updateHongBaoDetail(hongBao, curIndex, nextHongbaoIndex);
                }
            }
        }
        
        return hongBao;
    }
    
    private void addHongBaoDetail(HongBao hongBao, int curIndex)
    {
        // Advances the index by one, sets one unread message, and appends a copy of the last
        // detail.
        hongBao.setCurrentMessageIndex(curIndex + 1);
        hongBao.setUnReadMessageNumber(1);
        hongBao.setTime(System.currentTimeMillis());
        int size = hongBao.getHongBaoDetailList().size();
        HongBaoDetail lastHongBaoDetail = hongBao.getHongBaoDetailList().get(size - 1);
        hongBao.getHongBaoDetailList().add(copyHongBaoDetail(lastHongBaoDetail));
    }
    
    private void updateHongBaoDetail(HongBao hongBao, int curIndex, int nextHongbaoIndex)
    {
        hongBao.setCurrentMessageIndex(nextHongbaoIndex);
        // Unread equals the distance jumped; for example, moving from 2 to 5 gives 3.
        hongBao.setUnReadMessageNumber(nextHongbaoIndex - curIndex);
        hongBao.setTime(System.currentTimeMillis());
    }
    
    private int searchNextHongbao(HongBao hongBao, int curIndex)
    {
        List<HongBaoDetail> detailList = hongBao.getHongBaoDetailList();
        int nextIndex = 0;
        // Returns the last index of the first run of empty-content entries after curIndex. For
        // example, with curIndex 1 and contents "a", "", "", "b" at indexes 2–5, it returns 4; a
        // run that reaches the end returns the final index.
        for (int index = curIndex + 1; index < detailList.size(); index++)
        {
            if (TextUtils.isEmpty(detailList.get(index).getContent()))
            {
                nextIndex = index;
            }
            else if (nextIndex > 0 && nextIndex == (index - 1))
            {
                return nextIndex;
            }
        }
        return nextIndex;
    }
    
    private HongBaoDetail copyHongBaoDetail(HongBaoDetail hongBaoDetail)
    {
        // A Gson round trip gives a deep copy that shares no objects with the last entry, and its
        // state is reset to 0.
        String json = new Gson().toJson(hongBaoDetail);
        HongBaoDetail detail = new Gson().fromJson(json, HongBaoDetail.class);
        
        detail.setState(HONGBAO_STATE_DEFAULT);
        return detail;
    }
    
}
