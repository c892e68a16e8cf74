// Stand-in for the WeChat Pay wrapper library com.pay.lib (not served): its WeChat app id and secret.
package com.pay.lib.config;

public class PayConfig {
    public static String APPID = "wx_standin_appid";
    public static String APP_SECRET = "wx_standin_secret";
}
