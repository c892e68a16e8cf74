/*
 * Holds app-wide constants as public static final fields: default account settings, page
 * addresses, a storage path, keys, prices and counts, and several JSON documents written as string
 * literals. No logic runs here except the music download path, which is built from the Android
 * external storage API when the class is first initialized. Each String set only from literals,
 * and each int or long set from constant arithmetic, is a compile-time constant that javac copies
 * into every class that reads it, so a changed value only reaches readers that are rebuilt. The
 * JSON strings are not parsed in this class; their keys and nesting are whatever readers of these
 * fields must expect.
 */
package com.qu.browser.config;

import android.os.Environment;

/**
 * Only static fields are declared, so there is no instance state to create, share or set up in any
 * order.
 */
public class Constants {

    /**
     * Default values for the customer key, customer account, tenant, project, password and
     * nickname, grouped as one set of starting settings; as compile-time constants they are
     * inlined into callers.
     */
    public static final String DEFAULT_CUSTOMER_APPKEY = "YOUR_CUSTOMER_APPKEY";
    public static final String DEFAULT_CUSTOMER_ACCOUNT = "YOUR_CUSTOMER_ACCOUNT";
    public static final String DEFAULT_TENANT_ID = "YOUR_TENANT_ID";
    public static final String DEFAULT_PROJECT_ID = "";
    public static final String DEFAULT_ACCOUNT_PWD = "YOUR_ACCOUNT_PASSWORD";
    public static final String DEFAULT_NICK_NAME = "";

    /**
     * Fixed page addresses, each a complete URL string; STUDY_URL and STOCK_FREE_URL use https
     * while APK_URL uses plain http.
     */
    public static final String STUDY_URL = "https://notes.example/cognition";
    public static final String STOCK_FREE_URL = "https://notes.example/stockhunter";
    public static final String APK_URL = "http://downloads.example/html/share_app.html";

    /**
     * A plain-http endpoint whose query string selects a timestamp call; the whole query is part
     * of the constant, so nothing needs to be appended to it.
     */
    public static final String TIME_URL = "http://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp";


    /**
     * A one-element array; final fixes only the array reference, so its element can still be
     * reassigned by any code holding it, and every reader then sees that change.
     */
    public static final String[] NEWS_TITLE = {"推荐"};


    /**
     * A bare directory name with no path separators.
     */
    public static final String APP_CACHE_DIRNAME = "cache";
    /**
     * Unlike the literal constants, this is computed once, when Constants is first initialized, by
     * asking Environment for the public Music directory and appending "/download/". The trailing
     * slash means a file name can be concatenated directly. Because it is not a compile-time
     * constant it is read at run time rather than inlined, and any failure in that storage call
     * surfaces when the class is first loaded.
     */
    public static final String MUSIC_DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() + "/download/";

    /**
     * Three string keys that must stay distinct, since two equal values could not be told apart
     * wherever they are compared; note that MOUSHI_KEY holds "video", not a word matching its own
     * name.
     */
    public static final String FUND_KEY = "fund";
    public static final String STOCK_KEY = "stock";
    public static final String MOUSHI_KEY = "video";
    /**
     * Plain ints with no unit stated in the code; only the number is defined here.
     */
    public static final int STOCK_VIP_PRICE = 288;
    /**
     * 180, with no time unit given in this class.
     */
    public static final int MOUSHI_VEDIO_FREE_TIME = 180;
    /**
     * At these values, 20 single-video prices (20 × 5 = 100) already exceed the VIP price of 99.
     */
    public static final int MOUSHI_VEDIO_VIP_PRICE = 99;
    public static final int MOUSHI_ONE_VEDIO_PRICE = 5;
    /**
     * The literal "all", kept separate from MOUSHI_KEY even though both concern the same group of
     * names.
     */
    public static final String MOUSHI_VEDIO_ALL = "all";

    /**
     * Value 5; nothing in this class ties it to MEINV_VIDEO_AD_MAX, which also happens to be 5.
     */
    public static final int MAX_MEINV_VEDIO_CACHE_COUNT = 5;

    /*
    消息传递意图
     */
    public static final String MESSAGE_TO_INTENT_EXTRA = "message_to";
    public static final String MESSAGE_USER_PHONE = "phone";
    /**
     * A type tag whose value "videoVip" is mixed case, so it only matches the exact spelling.
     */
    public static final String JIFEN_TYPE_VIDEO = "videoVip";

    /**
     * The three values to store under MESSAGE_TO_INTENT_EXTRA. Pairing that key with getIntExtra
     * and MESSAGE_TO_DEFAULT as the fallback yields 0 when the extra is absent, the same as an
     * explicit default, so the two cases cannot be told apart.
     */
    public static final int MESSAGE_TO_DEFAULT = 0;
    public static final int MESSAGE_TO_PRE_SALES = 1;
    public static final int MESSAGE_TO_AFTER_SALES = 2;

    /**
     * Key and values for the selected image slot. 0 is the default and 1 to 4 name four slots, so
     * valid values run from 0 to 4 with no gaps.
     */
    public static final String INTENT_CODE_IMG_SELECTED_KEY = "img_selected";
    public static final int INTENT_CODE_IMG_SELECTED_DEFAULT = 0;
    public static final int INTENT_CODE_IMG_SELECTED_1= 1;
    public static final int INTENT_CODE_IMG_SELECTED_2 = 2;
    public static final int INTENT_CODE_IMG_SELECTED_3 = 3;
    public static final int INTENT_CODE_IMG_SELECTED_4 = 4;

    /**
     * In milliseconds, 2,678,400,000 = 31 × 24 × 60 × 60 × 1000, which is 31 days. The L suffix is
     * required because the number is above Integer.MAX_VALUE (2,147,483,647); without it the
     * literal does not compile.
     */
    public static final long ONE_MONTH_M = 2678400000L;

    /**
     * The product 10 × 60 × 1000 is computed in int arithmetic as 600,000, well within int range,
     * and only then widened to long, so it cannot overflow.
     */
    public static final long TEN_MINUTE = 10 * 60 * 1000; //10分钟
    /*
    新闻网址
     */
    public static final String NEWS_URL = "http://m.qtoutiao.cn/";
    /**
     * MUSIC_URL has the same value as the webUrl of the music entry in WEBSITES_JSON. A JSON
     * literal cannot refer to this field, so the two strings must be edited together.
     */
    public static final String MOVIE_URL = "http://m.kuhuiv.com/";
    public static final String MUSIC_URL = "http://music.example/music/";

    /**
     * As an int, any division by this value truncates: 50,000 / 36,000 gives 1, not about 1.39.
     */
    public static final int COIN_TO_MONEY = 36000;

    public static final int AD_JIFEN = 300;

    /**
     * A JSON array of two objects, each with the same eight keys: name, imageUrl, packageName,
     * webUrl, url, action, component and copy. In both, url is a custom-scheme link and webUrl a
     * web address; component and copy are empty. Every quote inside the JSON is escaped as \" so
     * that the Java literal stays one string.
     */
    public static final String LUCKYMONEY_JSON = "[{\"name\":\"美团红包\",\"imageUrl\":\"luckmoney_meituan\",\"packageName\":\"com.sankuai.meituan\",\"webUrl\":\"http://dpurl.cn/qoYFjG2z\",\"url\":\"imeituan://www.meituan.com/web?url=http://dpurl.cn/qoYFjG2z\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"拼多多红包\",\"imageUrl\":\"luckymoney_pdd\",\"packageName\":\"com.xunmeng.pinduoduo\",\"webUrl\":\"https://p.pinduoduo.com/s3kFcxyj\",\"url\":\"pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html?pid=YOUR_PDD_PID&customParameters=test&cpsSign=YOUR_PDD_CPS_SIGN&duoduo_type=2\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"}"+"]";

    /**
     * A JSON array of twelve objects using the same eight keys as LUCKYMONEY_JSON. The seventh to
     * eleventh entries have an empty url, the first, ninth and tenth have an empty packageName,
     * and the ninth and eleventh have an empty action. The eighth entry uses "music" as its
     * packageName. The literal pieces are joined with +, and the blank lines between them do not
     * affect the result. Each entry but the last ends with a comma inside its own piece, so adding
     * an entry at the end means adding a comma to the previous one, or the JSON will not parse.
     */
    public static final String WEBSITES_JSON = "["+
            "{\"name\":\"百度\",\"imageUrl\":\"ic_baidu\",\"packageName\":\"\",\"webUrl\":\"https://www.baidu.com/\",\"url\":\"https://www.baidu.com/\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"拼多多\",\"imageUrl\":\"ic_pdd\",\"packageName\":\"com.xunmeng.pinduoduo\",\"webUrl\":\"https://p.pinduoduo.com/s3kFcxyj\",\"url\":\"pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html?pid=YOUR_PDD_PID&customParameters=test&cpsSign=YOUR_PDD_CPS_SIGN&duoduo_type=2\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"淘宝\",\"imageUrl\":\"ic_taobao\",\"packageName\":\"com.taobao.taobao\",\"webUrl\":\"https://s.click.taobao.com/BSurbpv\",\"url\":\"tbopen://m.taobao.com/tbopen/index.html?h5Url=https://s.click.taobao.com/BSurbpv\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"唯品会\",\"imageUrl\":\"ic_wph\",\"packageName\":\"com.achievo.vipshop\",\"webUrl\":\"https://t.vip.com/1SdSbTeMDT6\",\"url\":\"vipshop://goHome?tra_from=tra%3AC01V4m7vv42uzug2%3A%3Amig_code%3A%3Aac01prp3yq6u0b5i1jzau309qax6n00r\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"京东\",\"imageUrl\":\"ic_jingdong\",\"packageName\":\"com.jingdong.app.mall\",\"webUrl\":\"https://u.jd.com/EZPxKR\",\"url\":\"openapp.jdmobile://virtual?params=%7b%22category%22%3a%22jump%22%2c%22des%22%3a%22m%22%2c%22url%22%3a%22https%3a%2f%2fu.jd.com%2fEZPxKR%22%2c%22keplerID%22%3a%220%22%2c%22keplerFrom%22%3a%221%22%2c%22kepler_param%22%3a%7b%22source%22%3a%22kepler-open%22%2c%22otherData%22%3a%7b%22mopenbp7%22%3a%220%22%7d%7d%2c%22union_open%22%3a%22union_cps%22%7d\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"苏宁易购\",\"imageUrl\":\"ic_suning\",\"packageName\":\"com.suning.mobile.ebuy\",\"webUrl\":\"https://sugs.suning.com/Jax8EWzA\",\"url\":\"suning://m.suning.com/index?adTypeCode=1001&adId=https%3A%2F%2Fsugs.suning.com%2FJax8EWzA&utm_source=union\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"头条\",\"imageUrl\":\"ic_toutiao\",\"packageName\":\"com.ss.android.article.news\",\"webUrl\":\"https://m.toutiao.com/?W2atIF=1\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+

            "{\"name\":\"免费音乐\",\"imageUrl\":\"ic_music\",\"packageName\":\"music\",\"webUrl\":\"http://music.example/music/\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"免费小说\",\"imageUrl\":\"ic_xiaoshuo\",\"packageName\":\"\",\"webUrl\":\"http://m.yuedu.163.com/\",\"url\":\"\",\"action\":\"\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"小游戏\",\"imageUrl\":\"ic_game\",\"packageName\":\"\",\"webUrl\":\"http://m.7k7k.com/\",\"url\":\"\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"},"+
            "{\"name\":\"爱奇艺\",\"imageUrl\":\"ic_aiqiyi\",\"packageName\":\"com.qiyi.video\",\"webUrl\":\"https://m.iqiyi.com/\",\"url\":\"\",\"action\":\"\",\"component\":\"\",\"copy\":\"\"},"+

            "{\"name\":\"美团\",\"imageUrl\":\"ic_meituan\",\"packageName\":\"com.sankuai.meituan\",\"webUrl\":\"http://dpurl.cn/qoYFjG2z\",\"url\":\"imeituan://www.meituan.com/web?url=http://dpurl.cn/qoYFjG2z\",\"action\":\"android.intent.action.VIEW\",\"component\":\"\",\"copy\":\"\"}"+
            "]";

    /**
     * A JSON array of eight objects, each with a name and a boolean shown flag. In this default,
     * four entries are true (main, invest, video and me) and four are false. The names are plain
     * strings, not class references, so renaming a class with the same name leaves these strings
     * unchanged. The array order is the only order the entries carry.
     */
    public static final String TABSHOWN_JSON = "[" +
            "{\"name\":\"HomeMainFragment\",\"shown\":true}," +
            "{\"name\":\"HomeInvestFragment\",\"shown\":true}," +
            "{\"name\":\"HomeSmallVideoFragment\",\"shown\":false}," +
            "{\"name\":\"HomeGameFragment\",\"shown\":false}," +
            "{\"name\":\"HomeNovelFragment\",\"shown\":false}," +
            "{\"name\":\"HomeVideoFragment\",\"shown\":true}," +
            "{\"name\":\"HomeMeiNvVideoFragment\",\"shown\":false}," +
            "{\"name\":\"HomeMeFragment\",\"shown\":true}" +
            "]";


    /**
     * A pair of bounds from 3 to 5. MIN must not exceed MAX for a range between them to be
     * non-empty; whether either end is inclusive is not fixed here.
     */
    public static final int MEINV_VIDEO_AD_MIN = 3;
    public static final int MEINV_VIDEO_AD_MAX = 5;

    /**
     * A JSON object whose single key, videoFiles, holds 163 entries numbered 0 to 162. In each
     * entry the video "N.mp4" and the image "N.jpg" share the same number N. Every piece but the
     * last ends with ", " inside the literal, and the last is followed by the closing "]" and "}"
     * pieces. To add file 163, give entry 162 that trailing comma and append the new entry before
     * "]".
     */
    public static final String MEINV_VIDEO_JSON = "{" +
            "\"videoFiles\": [" +
            "{\"video\": \"0.mp4\", \"image\": \"0.jpg\"}, " +
            "{\"video\": \"1.mp4\", \"image\": \"1.jpg\"}, " +
            "{\"video\": \"2.mp4\", \"image\": \"2.jpg\"}, " +
            "{\"video\": \"3.mp4\", \"image\": \"3.jpg\"}, " +
            "{\"video\": \"4.mp4\", \"image\": \"4.jpg\"}, " +
            "{\"video\": \"5.mp4\", \"image\": \"5.jpg\"}, " +
            "{\"video\": \"6.mp4\", \"image\": \"6.jpg\"}, " +
            "{\"video\": \"7.mp4\", \"image\": \"7.jpg\"}, " +
            "{\"video\": \"8.mp4\", \"image\": \"8.jpg\"}, " +
            "{\"video\": \"9.mp4\", \"image\": \"9.jpg\"}, " +
            "{\"video\": \"10.mp4\", \"image\": \"10.jpg\"}, " +
            "{\"video\": \"11.mp4\", \"image\": \"11.jpg\"}, " +
            "{\"video\": \"12.mp4\", \"image\": \"12.jpg\"}, " +
            "{\"video\": \"13.mp4\", \"image\": \"13.jpg\"}, " +
            "{\"video\": \"14.mp4\", \"image\": \"14.jpg\"}, " +
            "{\"video\": \"15.mp4\", \"image\": \"15.jpg\"}, " +
            "{\"video\": \"16.mp4\", \"image\": \"16.jpg\"}, " +
            "{\"video\": \"17.mp4\", \"image\": \"17.jpg\"}, " +
            "{\"video\": \"18.mp4\", \"image\": \"18.jpg\"}, " +
            "{\"video\": \"19.mp4\", \"image\": \"19.jpg\"}, " +
            "{\"video\": \"20.mp4\", \"image\": \"20.jpg\"}, " +
            "{\"video\": \"21.mp4\", \"image\": \"21.jpg\"}, " +
            "{\"video\": \"22.mp4\", \"image\": \"22.jpg\"}, " +
            "{\"video\": \"23.mp4\", \"image\": \"23.jpg\"}, " +
            "{\"video\": \"24.mp4\", \"image\": \"24.jpg\"}, " +
            "{\"video\": \"25.mp4\", \"image\": \"25.jpg\"}, " +
            "{\"video\": \"26.mp4\", \"image\": \"26.jpg\"}, " +
            "{\"video\": \"27.mp4\", \"image\": \"27.jpg\"}, " +
            "{\"video\": \"28.mp4\", \"image\": \"28.jpg\"}, " +
            "{\"video\": \"29.mp4\", \"image\": \"29.jpg\"}, " +
            "{\"video\": \"30.mp4\", \"image\": \"30.jpg\"}, " +
            "{\"video\": \"31.mp4\", \"image\": \"31.jpg\"}, " +
            "{\"video\": \"32.mp4\", \"image\": \"32.jpg\"}, " +
            "{\"video\": \"33.mp4\", \"image\": \"33.jpg\"}, " +
            "{\"video\": \"34.mp4\", \"image\": \"34.jpg\"}, " +
            "{\"video\": \"35.mp4\", \"image\": \"35.jpg\"}, " +
            "{\"video\": \"36.mp4\", \"image\": \"36.jpg\"}, " +
            "{\"video\": \"37.mp4\", \"image\": \"37.jpg\"}, " +
            "{\"video\": \"38.mp4\", \"image\": \"38.jpg\"}, " +
            "{\"video\": \"39.mp4\", \"image\": \"39.jpg\"}, " +
            "{\"video\": \"40.mp4\", \"image\": \"40.jpg\"}, " +
            "{\"video\": \"41.mp4\", \"image\": \"41.jpg\"}, " +
            "{\"video\": \"42.mp4\", \"image\": \"42.jpg\"}, " +
            "{\"video\": \"43.mp4\", \"image\": \"43.jpg\"}, " +
            "{\"video\": \"44.mp4\", \"image\": \"44.jpg\"}, " +
            "{\"video\": \"45.mp4\", \"image\": \"45.jpg\"}, " +
            "{\"video\": \"46.mp4\", \"image\": \"46.jpg\"}, " +
            "{\"video\": \"47.mp4\", \"image\": \"47.jpg\"}, " +
            "{\"video\": \"48.mp4\", \"image\": \"48.jpg\"}, " +
            "{\"video\": \"49.mp4\", \"image\": \"49.jpg\"}, " +
            "{\"video\": \"50.mp4\", \"image\": \"50.jpg\"}, " +
            "{\"video\": \"51.mp4\", \"image\": \"51.jpg\"}, " +
            "{\"video\": \"52.mp4\", \"image\": \"52.jpg\"}, " +
            "{\"video\": \"53.mp4\", \"image\": \"53.jpg\"}, " +
            "{\"video\": \"54.mp4\", \"image\": \"54.jpg\"}, " +
            "{\"video\": \"55.mp4\", \"image\": \"55.jpg\"}, " +
            "{\"video\": \"56.mp4\", \"image\": \"56.jpg\"}, " +
            "{\"video\": \"57.mp4\", \"image\": \"57.jpg\"}, " +
            "{\"video\": \"58.mp4\", \"image\": \"58.jpg\"}, " +
            "{\"video\": \"59.mp4\", \"image\": \"59.jpg\"}, " +
            "{\"video\": \"60.mp4\", \"image\": \"60.jpg\"}, " +
            "{\"video\": \"61.mp4\", \"image\": \"61.jpg\"}, " +
            "{\"video\": \"62.mp4\", \"image\": \"62.jpg\"}, " +
            "{\"video\": \"63.mp4\", \"image\": \"63.jpg\"}, " +
            "{\"video\": \"64.mp4\", \"image\": \"64.jpg\"}, " +
            "{\"video\": \"65.mp4\", \"image\": \"65.jpg\"}, " +
            "{\"video\": \"66.mp4\", \"image\": \"66.jpg\"}, " +
            "{\"video\": \"67.mp4\", \"image\": \"67.jpg\"}, " +
            "{\"video\": \"68.mp4\", \"image\": \"68.jpg\"}, " +
            "{\"video\": \"69.mp4\", \"image\": \"69.jpg\"}, " +
            "{\"video\": \"70.mp4\", \"image\": \"70.jpg\"}, " +
            "{\"video\": \"71.mp4\", \"image\": \"71.jpg\"}, " +
            "{\"video\": \"72.mp4\", \"image\": \"72.jpg\"}, " +
            "{\"video\": \"73.mp4\", \"image\": \"73.jpg\"}, " +
            "{\"video\": \"74.mp4\", \"image\": \"74.jpg\"}, " +
            "{\"video\": \"75.mp4\", \"image\": \"75.jpg\"}, " +
            "{\"video\": \"76.mp4\", \"image\": \"76.jpg\"}, " +
            "{\"video\": \"77.mp4\", \"image\": \"77.jpg\"}, " +
            "{\"video\": \"78.mp4\", \"image\": \"78.jpg\"}, " +
            "{\"video\": \"79.mp4\", \"image\": \"79.jpg\"}, " +
            "{\"video\": \"80.mp4\", \"image\": \"80.jpg\"}, " +
            "{\"video\": \"81.mp4\", \"image\": \"81.jpg\"}, " +
            "{\"video\": \"82.mp4\", \"image\": \"82.jpg\"}, " +
            "{\"video\": \"83.mp4\", \"image\": \"83.jpg\"}, " +
            "{\"video\": \"84.mp4\", \"image\": \"84.jpg\"}, " +
            "{\"video\": \"85.mp4\", \"image\": \"85.jpg\"}, " +
            "{\"video\": \"86.mp4\", \"image\": \"86.jpg\"}, " +
            "{\"video\": \"87.mp4\", \"image\": \"87.jpg\"}, " +
            "{\"video\": \"88.mp4\", \"image\": \"88.jpg\"}, " +
            "{\"video\": \"89.mp4\", \"image\": \"89.jpg\"}, " +
            "{\"video\": \"90.mp4\", \"image\": \"90.jpg\"}, " +
            "{\"video\": \"91.mp4\", \"image\": \"91.jpg\"}, " +
            "{\"video\": \"92.mp4\", \"image\": \"92.jpg\"}, " +
            "{\"video\": \"93.mp4\", \"image\": \"93.jpg\"}, " +
            "{\"video\": \"94.mp4\", \"image\": \"94.jpg\"}, " +
            "{\"video\": \"95.mp4\", \"image\": \"95.jpg\"}, " +
            "{\"video\": \"96.mp4\", \"image\": \"96.jpg\"}, " +
            "{\"video\": \"97.mp4\", \"image\": \"97.jpg\"}, " +
            "{\"video\": \"98.mp4\", \"image\": \"98.jpg\"}, " +
            "{\"video\": \"99.mp4\", \"image\": \"99.jpg\"}, " +
            "{\"video\": \"100.mp4\", \"image\": \"100.jpg\"}, " +
            "{\"video\": \"101.mp4\", \"image\": \"101.jpg\"}, " +
            "{\"video\": \"102.mp4\", \"image\": \"102.jpg\"}, " +
            "{\"video\": \"103.mp4\", \"image\": \"103.jpg\"}, " +
            "{\"video\": \"104.mp4\", \"image\": \"104.jpg\"}, " +
            "{\"video\": \"105.mp4\", \"image\": \"105.jpg\"}, " +
            "{\"video\": \"106.mp4\", \"image\": \"106.jpg\"}, " +
            "{\"video\": \"107.mp4\", \"image\": \"107.jpg\"}, " +
            "{\"video\": \"108.mp4\", \"image\": \"108.jpg\"}, " +
            "{\"video\": \"109.mp4\", \"image\": \"109.jpg\"}, " +
            "{\"video\": \"110.mp4\", \"image\": \"110.jpg\"}, " +
            "{\"video\": \"111.mp4\", \"image\": \"111.jpg\"}, " +
            "{\"video\": \"112.mp4\", \"image\": \"112.jpg\"}, " +
            "{\"video\": \"113.mp4\", \"image\": \"113.jpg\"}, " +
            "{\"video\": \"114.mp4\", \"image\": \"114.jpg\"}, " +
            "{\"video\": \"115.mp4\", \"image\": \"115.jpg\"}, " +
            "{\"video\": \"116.mp4\", \"image\": \"116.jpg\"}, " +
            "{\"video\": \"117.mp4\", \"image\": \"117.jpg\"}, " +
            "{\"video\": \"118.mp4\", \"image\": \"118.jpg\"}, " +
            "{\"video\": \"119.mp4\", \"image\": \"119.jpg\"}, " +
            "{\"video\": \"120.mp4\", \"image\": \"120.jpg\"}, " +
            "{\"video\": \"121.mp4\", \"image\": \"121.jpg\"}, " +
            "{\"video\": \"122.mp4\", \"image\": \"122.jpg\"}, " +
            "{\"video\": \"123.mp4\", \"image\": \"123.jpg\"}, " +
            "{\"video\": \"124.mp4\", \"image\": \"124.jpg\"}, " +
            "{\"video\": \"125.mp4\", \"image\": \"125.jpg\"}, " +
            "{\"video\": \"126.mp4\", \"image\": \"126.jpg\"}, " +
            "{\"video\": \"127.mp4\", \"image\": \"127.jpg\"}, " +
            "{\"video\": \"128.mp4\", \"image\": \"128.jpg\"}, " +
            "{\"video\": \"129.mp4\", \"image\": \"129.jpg\"}, " +
            "{\"video\": \"130.mp4\", \"image\": \"130.jpg\"}, " +
            "{\"video\": \"131.mp4\", \"image\": \"131.jpg\"}, " +
            "{\"video\": \"132.mp4\", \"image\": \"132.jpg\"}, " +
            "{\"video\": \"133.mp4\", \"image\": \"133.jpg\"}, " +
            "{\"video\": \"134.mp4\", \"image\": \"134.jpg\"}, " +
            "{\"video\": \"135.mp4\", \"image\": \"135.jpg\"}, " +
            "{\"video\": \"136.mp4\", \"image\": \"136.jpg\"}, " +
            "{\"video\": \"137.mp4\", \"image\": \"137.jpg\"}, " +
            "{\"video\": \"138.mp4\", \"image\": \"138.jpg\"}, " +
            "{\"video\": \"139.mp4\", \"image\": \"139.jpg\"}, " +
            "{\"video\": \"140.mp4\", \"image\": \"140.jpg\"}, " +
            "{\"video\": \"141.mp4\", \"image\": \"141.jpg\"}, " +
            "{\"video\": \"142.mp4\", \"image\": \"142.jpg\"}, " +
            "{\"video\": \"143.mp4\", \"image\": \"143.jpg\"}, " +
            "{\"video\": \"144.mp4\", \"image\": \"144.jpg\"}, " +
            "{\"video\": \"145.mp4\", \"image\": \"145.jpg\"}, " +
            "{\"video\": \"146.mp4\", \"image\": \"146.jpg\"}, " +
            "{\"video\": \"147.mp4\", \"image\": \"147.jpg\"}, " +
            "{\"video\": \"148.mp4\", \"image\": \"148.jpg\"}, " +
            "{\"video\": \"149.mp4\", \"image\": \"149.jpg\"}, " +
            "{\"video\": \"150.mp4\", \"image\": \"150.jpg\"}, " +
            "{\"video\": \"151.mp4\", \"image\": \"151.jpg\"}, " +
            "{\"video\": \"152.mp4\", \"image\": \"152.jpg\"}, " +
            "{\"video\": \"153.mp4\", \"image\": \"153.jpg\"}, " +
            "{\"video\": \"154.mp4\", \"image\": \"154.jpg\"}, " +
            "{\"video\": \"155.mp4\", \"image\": \"155.jpg\"}, " +
            "{\"video\": \"156.mp4\", \"image\": \"156.jpg\"}, " +
            "{\"video\": \"157.mp4\", \"image\": \"157.jpg\"}, " +
            "{\"video\": \"158.mp4\", \"image\": \"158.jpg\"}, " +
            "{\"video\": \"159.mp4\", \"image\": \"159.jpg\"}, " +
            "{\"video\": \"160.mp4\", \"image\": \"160.jpg\"}, " +
            "{\"video\": \"161.mp4\", \"image\": \"161.jpg\"}, " +
            "{\"video\": \"162.mp4\", \"image\": \"162.jpg\"}" +
            "]" +
            "}";

    /**
     * A JSON array of twenty objects, each with a title, an image address and a video url; the
     * titles hold free text with hashtags and quotes escaped for Java. Unlike LUCKYMONEY_JSON and
     * WEBSITES_JSON, these entries have only three keys, and unlike MEINV_VIDEO_JSON the top level
     * is a bare array rather than an object.
     */
    public static final String DOUYIN_VIDEO_JSON = "[" +
            "{\"title\":\"#搞笑配音 #万物皆有灵性 #动物 中计了\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/48452a4724c64ecc8fed85b5afb0730b~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f990000btmu1tlnr13jk7unkej0&ratio=720p&line=0\"},"+
            "{\"title\":\"对象不找嘴大的#脱口秀 #小品 #小品搞笑 @抖音小助手 @Dou_re_men\",\"image\":\"https://p6-dy-ipv6.byteimg.com/img/tos-cn-p-0015/a96f2c46b87241008e37c7c19fddeecf~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fd00000btmtlpmbge7ab441d1r0&ratio=720p&line=0\"},"+
            "{\"title\":\"你不着急上厕所吗，打我干什么呀？@抖音小助手 #搞笑 #上厕所#我不要面子的啊\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/5760ad4edaba420e97e3ffff058d022a_1601034822~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f790000btmtjtr6msjhae4b36c0&ratio=720p&line=0\"},"+
            "{\"title\":\"有的男人就是笨 #爆笑  #搞笑视频\",\"image\":\"https://p29-dy.byteimg.com/img/tos-cn-p-0015/7c9d19f4e80e46d3a5678f851f163c9d~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f070000btmtgvp8alkj685uf98g&ratio=720p&line=0\"},"+
            "{\"title\":\"你今天洗头了吗  #爆笑  #搞笑视频\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/2de72230c6154b40a2bd67a8b3157ba0~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fde0000btmtgn5ghc84bdkp21j0&ratio=720p&line=0\"},"+
            "{\"title\":\"你今年挣了个啥 #爆笑  #搞笑视频\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/606e142cd5be47bbaa8c1b945f6ccacd~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f3a0000btmtgbh4qhr8ti1qtd8g&ratio=720p&line=0\"},"+
            "{\"title\":\"借钱这事我帮你解决了！@抖音小助手 #搞笑#借钱#拒绝借钱套路\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/d4659ae458f24b17934641c17c6e0653_1601034044~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f130000btmtdesdlogruradmv70&ratio=720p&line=0\"},"+
            "{\"title\":\"真的，和我在一起你什么都不要管，你只负责家务就行。@抖音小助手 #搞笑反转 #幸福#女主人的重要性\",\"image\":\"https://p6-dy-ipv6.byteimg.com/img/tos-cn-p-0015/e63b69479daf4bdf9bf3f31c9555cb57_1601033904~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f820000btmtc86ri82nbilfee8g&ratio=720p&line=0\"},"+
            "{\"title\":\"我睡还不行吗，求求你别打我！@抖音小助手 #搞笑 #睡觉#专治男友打游戏\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/9a1395b9518943d789203dc451538d47_1601033562~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f480000btmt9u69nasjb4kj386g&ratio=720p&line=0\"},"+
            "{\"title\":\"我相信我的同事不会拿的，除了这玩意儿…@抖音小助手 #搞笑#同事#男人简单的快乐\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/f148d8f1b83342ddbc758646cf30d860_1601033443~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0d00f7b0000btmt8oq7af2kujf92pp0&ratio=720p&line=0\"},"+
            "{\"title\":\"#搞笑 #原创作品 #迷惑行为 @DOU+小助手\",\"image\":\"https://p29-dy.byteimg.com/img/tos-cn-p-0015/a5062d4040e34f5ca71138db4199d85e_1601032104~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300ff00000btmsus2gpn7ipkp9ab5g&ratio=720p&line=0\"},"+
            "{\"title\":\"#搞笑视频 #搞笑段子 #搞笑配音 #沙雕 #上热门\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/c45ea04959be493d8ae46860f871413c_1601031890~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fb20000btmstd5c5len2u1scth0&ratio=720p&line=0\"},"+
            "{\"title\":\"做事情一定要专心、别老是玩手机#搞笑 #连锁反应 @sample_account\",\"image\":\"https://p9-dy.byteimg.com/img/tos-cn-p-0015/795f3841d41341d995b3cf480d8135de~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f1b0000btmsraceqnfjo1aqf3tg&ratio=720p&line=0\"},"+
            "{\"title\":\"#王源 成了  #易烊千玺 和  #王俊凯 互怼专业调解人员  #搞笑   #tfboys  @抖音小助手\",\"image\":\"https://p6-dy-ipv6.byteimg.com/img/tos-cn-i-0813/832204eb19f84f7998be858d47f6f8da~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fb30000btm7bb81pm00u3s3nc5g&ratio=720p&line=0\"},"+
            "{\"title\":\"连个枕头都爬不过，还想爬山????#沙雕 #搞笑\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/4a7b9a6843444fd9b3bf7f045140a093~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200fdb0000btmso2go772lp8s228f0&ratio=720p&line=0\"},"+
            "{\"title\":\"#爱情公寓  美嘉姐斗地主太逗了 #搞笑  #影视\",\"image\":\"https://p29-dy.byteimg.com/img/tos-cn-p-0015/248010fd90264c44bad1f0c671d3b94f_1601030069~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fa90000btmsdq52qvr6a7u29mfg&ratio=720p&line=0\"},"+
            "{\"title\":\"一定不要在医生求婚时做手术，结果很惊喜  #沙雕  #搞笑  #抖音小助手\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-i-0813/84209e30fad7405d937b28661db2fd4d~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300ff10000btmqqlh9jbbaajscg320&ratio=720p&line=0\"},"+
            "{\"title\":\"大地之子另有乾坤……#户外 #搞笑 #官方官方大爱官方热门 #探秘 #剧情\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-p-0015/33b9e9e3e7aa45e6a11b234f8254676c~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300fbd0000btmsadipttpgndomqotg&ratio=720p&line=0\"},"+
            "{\"title\":\"发给你的好姐妹，她会感谢你的??#搞笑#姐妹#哪吒\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-i-0813/1356bcbc998440d9ab53b8f9248f7393~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0200f210000btms8j7lrov5tqvsbm20&ratio=720p&line=0\"},"+
            "{\"title\":\"尽量别得罪女人， 哈哈哈 #搞笑  #沙雕  @抖音小助手\",\"image\":\"https://p3-dy-ipv6.byteimg.com/img/tos-cn-i-0813/1b74f280c9174d68a6dc01aa91189305~c5.jpeg?from=2563711402_large\",\"url\":\"https://aweme.snssdk.com/aweme/v1/playwm/?video_id=v0300f600000btmrnlk1ptvu6ff5ms2g&ratio=720p&line=0\"}"+
            "]";
}
