/*
 * Launches screens and other apps, awards coins, and hides parts of third-party pages shown in a
 * WebView. Navigation methods build Intents. jump chooses between an installed app (jumpApp) and
 * the in-app BrowserActivity (jumpByWeb), and jumpApp falls back to jumpByWeb when no activity
 * matches. addJifen plays a sound, adds coins locally through SPManager, then reports to the
 * server and stores the returned user through BrowserSPUtil. Each hide method injects a JavaScript
 * function and then calls it, so the targeted elements must already exist in the loaded page. The
 * class has no fields, and getInstance hands out one shared instance from a lazy holder.
 */
package com.qu.browser.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.FileUtils;
import com.base.common.utils.LogUtils;
import com.base.config.Config;
import com.google.gson.Gson;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.activity.MovieActivity;
import com.qu.browser.data.User;
import com.qu.browser.data.VIPData;
import com.qu.browser.feature.home.data.Website;
import com.qu.browser.network.BaseObserver;
import com.qu.browser.network.RetrofitHelper;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*
全局管理
* */
public class AppManager {

    /**
     * Public, so instances other than the shared one can be created; with no fields they all
     * behave the same.
     */
    public AppManager(){

    }

    /**
     * The holder class is initialised by the JVM on first access, which creates the instance
     * lazily and thread-safely without locking.
     */
    public static AppManager getInstance() {
        return AppManagerHolder.INSTANCE;
    }

    /**
     * 打开影视页面
     */
    public void openMoviePage(Context context) {
        Intent intent = new Intent();
        // The component is resolved against the application context, but the start uses the
        // caller's context, and no FLAG_ACTIVITY_NEW_TASK is added.
        intent.setClass(context.getApplicationContext(), MovieActivity.class);
        context.startActivity(intent);
    }


    /**
     * 打开内置浏览器
     */
    public void gotoBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        // The page address travels as the Intent data, not as an extra.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 通过url打开应用
     */
    public void openApp(Context context, String url) {
        Intent intent = new Intent();
        // Implicit ACTION_VIEW lets the system pick the handler by URI scheme; with no try block,
        // ActivityNotFoundException reaches the caller, unlike in openEcommerceApp.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 打开电商应用
     */
    public void openEcommerceApp(Context context, String action, String url, String packageName, String className) {
        // Each Intent part is optional and skipped when empty; every exception, including a
        // missing target activity, is only logged, so the caller gets no failure signal.
        try {
            LogUtils.v("AppManager", "openEcommerceApp");
            LogUtils.v("AppManager", "openEcommerceApp url=" + url);
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
            }
            if (!TextUtils.isEmpty(className)) {
                // An explicit component overrides action-based resolution; packageName is used
                // here even when empty, so a className needs a matching package.
                intent.setComponent(new ComponentName(packageName, className));
            }
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; setFlags
            // replaces any flags set earlier.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.v("AppManager", "openEcommerceApp Exception");
        }
    }

    /**
     * Decision example: packageName empty gives web; packageName set but url empty gives web; both
     * set but package not installed gives web; only url plus installed package opens the app.
     */
    public void jump(Context context, Website website) {
        if (website == null) {
            return;
        }
        // 1.packageName为空，采用网页方式
        if (TextUtils.isEmpty(website.getPackageName())) {
            jumpByWeb(context, website);
            return;
        }

        // 2.url不为空且packageName已安装，跳转App，否则采用网页方式

        if (!TextUtils.isEmpty(website.getUrl()) && CommonUtils.isPackageInstalled(context, website.getPackageName())) {
            jumpApp(context, website);
        } else {
            jumpByWeb(context, website);
        }
    }

    /**
     * The copy text is put on the clipboard before the launch, so it is already there when the
     * target app opens.
     */
    private void jumpApp(Context context, Website website) {
        if (!TextUtils.isEmpty(website.getCopy())) {
            // 复制文案
            CommonUtils.copyToClipboard(context, website.getCopy());
        }

        Intent intent = new Intent();
        // action
        if (!TextUtils.isEmpty(website.getAction())) {
            intent.setAction(website.getAction());
            if (website.getAction().equals("android.intent.action.qu.BROWSER")) {
                // 传递package name
                intent.putExtra("package_name", website.getPackageName());
            }
        }
        if (!TextUtils.isEmpty(website.getComponent())) {
            String component = website.getComponent();
            // Component is "package/class" split at the first slash; index must be above 0, so a
            // string with no slash or one starting with "/" sets no component. Example:
            // "com.a/com.a.Main" gives package "com.a" and class "com.a.Main".
            int index = component.indexOf("/");
            if (index > 0) {
                intent.setComponent(new ComponentName(component.substring(0, index), component.substring(index + 1)));
            }
        }

        // url is non-empty here because jump, the only caller, checks it before calling jumpApp.
        intent.setData(Uri.parse(website.getUrl()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity handles the intent, the web page is opened instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            jumpByWeb(context, website);
        }
    }

    /**
     * Uses getWebUrl, not getUrl, and passes closeWeb=true to BrowserActivity; public, so callers
     * may skip the app check in jump.
     */
    public void jumpByWeb(Context context, Website website) {
        Intent intent = new Intent();
        Uri uri = Uri.parse(website.getWebUrl());
        intent.putExtra("closeWeb", true);
        intent.setClass(context, BrowserActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Order is sound, then local increment, then server report; the local total rises even if the
     * report later fails.
     */
    public void addJifen(Context context, int amount) {
        // 播放音乐
        Mp3Manager.getInstance().playMp3(context, R.raw.coin);
        // 增加本地积分
        SPManager.getInstance().addJifen(context, amount);
        // 上报服务器
        addJifenWx(context, amount);
    }

    public void addJifenWx(Context context, int amount) {

        String result = BrowserSPUtil.getWxUserInfo(context);
        Gson gson = new Gson();
        // Gson returns null for a null or empty stored string, which routes the award to the
        // phone-number path below.
        WxUserInfo userInfo = gson.fromJson(result, WxUserInfo.class);
        if (userInfo == null) {
            // a phone account: the coins are reported by phone number
            BrowserManager.getInstance().requestAddJifen(context, amount, null);
            return;
        }
        Log.e("AppManager", "addJifenWx unionid=" + userInfo.getUnionid() + " coin=" + amount);
        // Runs the request on a new thread and delivers results on the main thread; onSuccess does
        // nothing, and only onResponse acts.
        RetrofitHelper.getInstance().getServer().addJifenWx(userInfo.getUnionid(), amount)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserResponse>(context) {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onResponse(UserResponse userResponse) {
                        Log.e("AppManager", "addJifenWx onResponse result=" + userResponse);
                        if (userResponse != null) {
                            User userData = userResponse.getUser();
                            if (userData != null) {
                                // Overwrites the stored user JSON with the server's copy.
                                BrowserSPUtil.setUser(context, new Gson().toJson(userData));
                            }
                        }
                    }
                });
    }

    /**
     * 计算vip积分奖励
     */
    public int caculateVipJifen(Context context) {
        // Reads the stored VIP JSON; with no stored data the reward is 0.
        String result = BrowserSPUtil.getVipData(context);
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        Gson gson = new Gson();
        VIPData data = gson.fromJson(result, VIPData.class);
        int method = data.getMethodType();
        // Negative method values give no reward; values above 3 also fall through to 0 below.
        if (method < 0) {
            return 0;
        }
        // method=0,  每天三万
        // method=1,  一天后
        // method=2,  三天后
        // method=3  30天后
        long time = data.getTime();
        long current = System.currentTimeMillis();
        // A start time in the future returns 0, so days below is never negative.
        if (current < time) {
            return 0;
        }
        // Integer division truncates whole days; 86,400,000 ms per day fits in int. Example: 2.9
        // days elapsed gives days=2, so method 0 yields 60000, and method 2 yields 0 until 3 days
        // pass.
        int days = (int)((current - time) / (1000 * 3600 * 24));
        if (method == 0) {
            return 30000 * days;
        } else if (method == 1 && days >= 1) {
            return 300000;
        } else if (method == 2 && days >= 3) {
            return 500000;
        } else if (method == 3 && days >= 30) {
            return 1000000;
        }
        return 0;
    }

    public void handlerCodeScan(Activity activity, String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return;
        }
        if (qrcode.startsWith("http://") || qrcode.startsWith("https://")) {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), BrowserActivity.class);
            intent.setData(Uri.parse(qrcode));
            activity.startActivity(intent);
        } else {
            CommonUtils.copyToClipboard(activity.getApplicationContext(), qrcode);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.scan_content_copied), Toast.LENGTH_SHORT).show();
        }
    }

    public void createUseConfigFile(Context context) {
        // context is not used; the file path comes from Config.USE_CONFIG_FILE.
        FileUtils.createSDFile(Config.USE_CONFIG_FILE);
    }

    public void hideInNews(WebView webview) {
        hideNewsFloat(webview);
        hideNewsToHome(webview);
        hideNewsInvalidItems(webview);
    }

    /**
     * The first loadUrl defines the function in the page's global scope and the second calls it.
     * If no element has the class, indexing [0] fails inside the page script, and nothing is
     * reported back to Java.
     */
    private void hideNewsFloat(WebView webview) {
        String method = "function hideFloat() { document.getElementsByClassName('red-packet')[0].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideFloat();");
    }

    private void hideNewsToHome(WebView webview) {
        String method = "function hideToHome() { document.getElementsByClassName('xszh-toindex')[0].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideToHome();");
    }

    /**
     * Indexes are zero-based positions among elements with class swiper-slide; the statements run
     * in order, so a missing index stops the remaining hides.
     */
    private void hideNewsInvalidItems(WebView webview) {
        // 1 14 19 28 29 30 31 35 36 37 38 39 40

        String method = "function hideInvalidItems() { document.getElementsByClassName('swiper-slide')[1].style.display='none';document.getElementsByClassName('swiper-slide')[14].style.display='none';document.getElementsByClassName('swiper-slide')[19].style.display='none';document.getElementsByClassName('swiper-slide')[28].style.display='none';document.getElementsByClassName('swiper-slide')[29].style.display='none';document.getElementsByClassName('swiper-slide')[30].style.display='none';document.getElementsByClassName('swiper-slide')[31].style.display='none';document.getElementsByClassName('swiper-slide')[35].style.display='none';document.getElementsByClassName('swiper-slide')[36].style.display='none';document.getElementsByClassName('swiper-slide')[37].style.display='none';document.getElementsByClassName('swiper-slide')[38].style.display='none';document.getElementsByClassName('swiper-slide')[39].style.display='none';document.getElementsByClassName('swiper-slide')[40].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideInvalidItems();");
    }

    /**
     * Same pattern as hideNewsInvalidItems, applied to elements with both classes up-item and
     * drag-el.
     */
    private void hideNewsInvalidTabItems(WebView webview) {
        // 0 13 18 27 28 29 30 34 35 36 37 38 39

        String method = "function hideInvalidTabItems() { document.getElementsByClassName('up-item drag-el')[0].style.display='none';document.getElementsByClassName('up-item drag-el')[13].style.display='none';document.getElementsByClassName('up-item drag-el')[18].style.display='none';document.getElementsByClassName('up-item drag-el')[27].style.display='none';document.getElementsByClassName('up-item drag-el')[28].style.display='none';document.getElementsByClassName('up-item drag-el')[29].style.display='none';document.getElementsByClassName('up-item drag-el')[30].style.display='none';document.getElementsByClassName('up-item drag-el')[34].style.display='none';document.getElementsByClassName('up-item drag-el')[35].style.display='none';document.getElementsByClassName('up-item drag-el')[36].style.display='none';document.getElementsByClassName('up-item drag-el')[37].style.display='none';document.getElementsByClassName('up-item drag-el')[38].style.display='none';document.getElementsByClassName('up-item drag-el')[39].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideInvalidTabItems();");
    }

    private void hideMore(WebView webview) {
        String method = "function hideMore() { document.getElementsByClassName('menu-more')[0].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideMore();");
    }

    public void hideInVideo(WebView webview) {
        // webview为空时不处理
        if (webview == null) {
            return;
        }
        hideVideoHeader(webview);
        hideVideoTitle(webview);
        hideVideoAlert(webview);
        disableTitleClick(webview);
    }

    private void hideVideoHeader(WebView webview) {
        String method = "function hideVideoHeader() { document.getElementsByClassName('xigua-download')[0].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideVideoHeader();");
    }

    private void hideVideoTitle(WebView webview) {
        // Hides two bar elements by id, the first channel-bar icon container, then a fixed list of
        // elements by id; a missing id stops the rest of the script.
        String method = "function hideVideoTitle() { document.getElementById('xigua-bar-logo').style.display='none';document.getElementById('xigua-bar-publish').style.display='none';document.getElementsByClassName('xigua-channelbar-iconcontainer')[0].style.display='none';document.getElementById('94349533351').style.display='none';document.getElementById('61887739376').style.display='none';document.getElementById('6141508391').style.display='none';document.getElementById('61887739345').style.display='none';document.getElementById('61887739368').style.display='none';document.getElementById('94349530916').style.display='none';document.getElementById('61887739390').style.display='none';document.getElementById('94349533351').style.display='none';document.getElementById('94349531488').style.display='none';document.getElementById('61887739369').style.display='none';document.getElementById('6141508395').style.display='none';document.getElementById('6141508406').style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideVideoTitle();");
    }

    private void hideVideoAlert(WebView webview) {
        String method = "function hideVideoAlert() { document.getElementsByClassName('xigua-modal')[0].style.display='none';document.getElementsByClassName('xigua-modal hidden')[0].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideVideoAlert();");
    }

    private void disableTitleClick(WebView webview) {
        // 禁止视频标题点击
        String method = "function disableTitleClick() { document.getElementsByClassName('xigua-feedtitle')[0].style.pointerEvents='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:disableTitleClick();");
    }

    public void hideInNover(WebView webview) {
        hideNoverFooter(webview);
    }

    private void hideNoverFooter(WebView webview) {
        String method = "function hideNoverFooter() { document.getElementsByClassName('m-yunyuedu')[0].style.display='none';}";
        webview.loadUrl("javascript:" + method);
        webview.loadUrl("javascript:hideNoverFooter();");
    }

    /**
     * Lazy-holder singleton: INSTANCE is created when getInstance first touches this class.
     */
    private static class AppManagerHolder {
        private static AppManager INSTANCE = new AppManager();
    }
}
