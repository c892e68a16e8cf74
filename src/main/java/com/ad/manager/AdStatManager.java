/*
 * Reports how long an ad was shown, along with the device IMEI, to a fixed stats endpoint as a
 * JSON POST. A single shared instance builds the parameter map, serializes it with Gson and hands
 * it to the async HTTP helper, whose callbacks only log the server reply or the failure.
 */
package com.ad.manager;

import android.content.Context;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.base.common.utils.OkHttpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AdStatManager
{
  private String STAT_URL ="https://203.0.113.10/w2018/wtools/ad_imeis.php";

  /**
   * The holder class creates the instance on the first call, and JVM class initialization makes
   * that creation thread-safe.
   */
  public static AdStatManager getInstance()
  {
    return CustomAdManagerHolder.sInstance;
  }

  /**
   *    参数
    imei 设备imei
    showtime 广告播放时长
   */
  public void requestStat(Context con, long time){
    // Any exception while building or sending the request is swallowed, so callers never see a
    // failure.
    try
    {
      Map<String,Object> statParams = new HashMap<>();
      statParams.put("imei", CommonUtils.getIMEI(con));
      statParams.put("showtime",time);
      LogUtils.v("AdStatManager", "requestStat imei:"+statParams.get("imei")+" showtime:"+time);
      OkHttpUtils.getInstance().postJsonAsyn(STAT_URL, new Gson().toJson(statParams),
              new OkHttpUtils.NetCall()
              {

                @Override
                public void success(Call call, Response response) throws IOException
                {
                  try
                  {
                      // An OkHttp body can be read only once, so this call consumes the response.
                      String result = response.body().string();
                      LogUtils.v("AdStatManager", "requestStat success result:" + result);
                  }
                  catch (Exception e)
                  {
                    LogUtils.v("AdStatManager", "requestStat Exception=" + e.toString());
                  }
                }

                @Override
                public void failed(Call call, IOException e)
                {
                  LogUtils.v("AdStatManager", "requestConfig failed");
                }
              });
    }
    catch (Exception e)
    {
    }
  }
  private static class CustomAdManagerHolder
  {
    private static final AdStatManager sInstance = new AdStatManager();
  }

}
