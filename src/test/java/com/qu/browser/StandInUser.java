/*
 * Prepares server-side users by posting forms straight to the backend endpoints, then copies the
 * reply into the app's stored preferences as if the app had logged in. login and loginWx each keep
 * a fixed request order, because the SMS code read from BackendStandIn exists only after
 * sendRegisterSms. waitFor polls a condition while letting the main looper run.
 */
package com.qu.browser;

import android.content.Context;

import com.google.gson.Gson;
import com.qu.browser.response.UserResponse;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.standin.BackendStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Test setup through the backend stand-in's own endpoints, and a wait for OkHttp/Rx callbacks. */
public final class StandInUser {

    /** Registers the phone with coins and logs the app in as that user (SP "user" and "phoneNumber"). */
    public static void login(String phone, int jifen) throws Exception {
        post("sendRegisterSms", "phoneNumber=" + phone);
        post("register", "phoneNumber=" + phone + "&password=abc123&verificationCode=" + BackendStandIn.smsCode(phone));
        // The addJifen reply carries the user, so the stored user holds the coin count after the
        // grant.
        save(post("addJifen", "phoneNumber=" + phone + "&jifen=" + jifen), phone);
    }

    /** A WeChat account with coins, logged in with its WeChat info (cash-out pays to the unionid). */
    public static void loginWx(String unionid, String phone, int jifen) throws Exception {
        post("registerAndLoginWithWx", "unionid=" + unionid + "&openid=o-" + unionid + "&nickName=wx");
        post("sendRegisterSms", "phoneNumber=" + phone);
        post("bindPhone", "phoneNumber=" + phone + "&unionid=" + unionid + "&verificationCode=" + BackendStandIn.smsCode(phone));
        save(post("addJifenWx", "unionid=" + unionid + "&amount=" + jifen), phone);
        // Stores WeChat profile JSON so that the app sees a WeChat login for this unionid.
        BrowserSPUtil.setWxUserInfo(RuntimeEnvironment.getApplication(), "{\"unionid\":\"" + unionid + "\",\"openid\":\"o-" + unionid + "\",\"nickname\":\"小明\"}");
    }

    private static void save(String reply, String phone) {
        Context app = RuntimeEnvironment.getApplication();
        // Parses the reply as UserResponse and stores its user re-serialized by toJson; a reply
        // without a user throws here.
        BrowserSPUtil.setUser(app, new Gson().fromJson(reply, UserResponse.class).getUser().toJson());
        BrowserSPUtil.setPhoneNumber(app, phone);
    }

    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.browser-api.example/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \\A delimiter makes next() return the whole body as one token; an empty body makes
        // next() throw NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms sleep, about 15 s, with the main looper idled each round so
        // that OkHttp and Rx results posted to it are delivered.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One last idle, then the test fails if the condition still does not hold.
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }
}
