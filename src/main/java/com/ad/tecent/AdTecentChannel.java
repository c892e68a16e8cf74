/*
 * Maps a channel name string to a numeric channel code, filling a static table lazily on the first
 * lookup.
 */
package com.ad.tecent;

import java.util.HashMap;
import java.util.Map;

public class AdTecentChannel {

    private static Map<String, Integer> mChannel = new HashMap<>();

    /**
     * @param channel
     * @return 1 百度
     * * 6 oppo
     * * 7 vivo
     * * 8 华为
     * * 9 腾讯
     * * 10 小米
     * * 999 其他
     */
    public static int getChannel(String channel) {
        // Default for any key not in the table, including null. Matching is exact, so a key that
        // differs only in case, or one such as "other", returns 999.
        int channelGet = 999;
        if (mChannel.size() == 0) {
            initChannel();
        }
        if (mChannel.containsKey(channel)) {
            channelGet = mChannel.get(channel);
        }
        return channelGet;
    }

    private static void initChannel() {
        mChannel.put("baidu", 1);
        mChannel.put("oppo", 6);
        mChannel.put("vivo", 7);
        mChannel.put("huawei", 8);
        mChannel.put("tecent", 9);
        mChannel.put("xiaomi", 10);
    }
}
