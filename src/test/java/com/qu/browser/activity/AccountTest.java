/*
 * Robolectric tests of the account screens against BackendStandIn, which the rule starts fresh for
 * each test. Each screen is driven through its views: type fills an EditText, click presses and
 * idles the main looper, and waitFor polls until a server reply has landed. Server state is
 * checked directly through BackendStandIn, and local state through BrowserSPUtil. serverAccount
 * and login build a registered, logged-in user for the tests that need one, and weChatCallback
 * supplies the WeChat sign-in reply.
 */
package com.qu.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.oauth.lib.WxOauthManager;
import com.oauth.lib.data.WxUserInfo;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.StandInRule;
import com.qu.browser.data.User;
import com.qu.browser.utils.BrowserSPUtil;
import com.qu.standin.BackendStandIn;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * An 11-digit number; the register test also uses its first ten digits as an invalid phone.
     */
    private static final String PHONE = "13800001234";

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** Polls up to 5 s, letting the main looper (and its clock) run between polls. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the looper clock by 100 ms, so 300
        // rounds bound the wait at 15 s real and 30 s looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a toast with the same text that is still the
        // latest from an earlier step also satisfies the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks, then runs the main loop so ButterKnife's debounce re-arms (its flag is static: a re-arm left queued is lost with the test). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** An account made on the server the way the app's register screen makes it. */
    static void serverAccount(String phone, String password) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The code request must come before smsCode is read, since smsCode stays null until
        // BackendStandIn has issued a code; each response is closed to free its connection.
        client.newCall(new Request.Builder().url("https://www.register-api.example/sendRegisterSms?phoneNumber=" + phone).build()).execute().close();
        FormBody body = new FormBody.Builder().add("phoneNumber", phone).add("password", password)
                .add("verificationCode", BackendStandIn.smsCode(phone)).build();
        client.newCall(new Request.Builder().url("https://www.register-api.example/register").post(body).build()).execute().close();
    }

    /** Logs in through the login screen; returns it finished. */
    static LoginActivity login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        ((android.widget.CheckBox) login.findViewById(R.id.use_confirm_checkbox)).setChecked(true);
        // The agreement box is ticked first, because without it the login button only shows the
        // select-agreement toast.
        click(login, R.id.login);
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void registerCreatesTheAccountAndBadInputShowsTheError() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A 10-digit phone keeps the get-code button disabled, and a register attempt with a
        // made-up code is refused with a code-error toast and no account.
        type(register, R.id.register_phone, "1380000123");
        assertFalse(register.findViewById(R.id.register_get_code).isEnabled());
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_code, "123456");
        click(register, R.id.register_login);
        waitForToast("验证码错误");
        assertNull(BackendStandIn.userByPhone("1380000123"));

        type(register, R.id.register_phone, PHONE);
        click(register, R.id.register_get_code);
        waitFor(() -> BackendStandIn.smsCode(PHONE) != null);
        String code = BackendStandIn.smsCode(PHONE);
        // Picks a code that surely differs from the real one: if the real code is 111111, then
        // 222222 is typed.
        type(register, R.id.register_code, code.equals("111111") ? "222222" : "111111");
        click(register, R.id.register_login);
        waitForToast("验证码错误");
        assertNull(BackendStandIn.userByPhone(PHONE));

        type(register, R.id.register_code, code);
        click(register, R.id.register_login);
        waitFor(register::isFinishing);
        // A correct code registers the account with the typed password, stores the phone locally
        // and finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("abc123", BackendStandIn.userByPhone(PHONE).password);
        assertEquals(PHONE, BrowserSPUtil.getPhoneNumber(register));

        // once the minute is up, a second code request counts down again
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // After 61 s of looper time the button is enabled again, and a new request restarts the
        // label at 60s.
        TextView getCode = register.findViewById(R.id.register_get_code);
        assertTrue(getCode.isEnabled());
        click(register, R.id.register_get_code);
        assertEquals("60s", getCode.getText().toString());
    }

    @Test
    public void loginWithPasswordOrCodeStoresTheUser() throws Exception {
        serverAccount(PHONE, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.login);
        // Without the agreement box ticked, the login attempt only shows this toast.
        assertEquals(login.getString(R.string.use_confirm_select_agreement), ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) login.findViewById(R.id.use_confirm_checkbox)).setChecked(true);
        click(login, R.id.login);
        waitForToast(login.getString(R.string.login_fail_msg));
        assertFalse(login.isFinishing());
        // A failed login leaves the stored user as the empty string and keeps the screen open.
        assertEquals("", BrowserSPUtil.getUser(login));

        login = login(PHONE, "abc123");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The default nickname ends in the last four digits of PHONE.
        assertEquals("用户1234", new Gson().fromJson(BrowserSPUtil.getUser(login), User.class).getNickName());

        // Clears the stored user so that the code login below starts logged out.
        BrowserSPUtil.setUser(login, "");
        LoginActivity byCode = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(byCode, R.id.login_with_verity_code);
        // The mode switch is checked through the title text before the code path is used.
        assertEquals(login.getString(R.string.login_title_code), ((TextView) byCode.findViewById(R.id.tv_login_title)).getText().toString());
        type(byCode, R.id.login_phone, PHONE);
        click(byCode, R.id.login_get_code);
        waitFor(() -> BackendStandIn.smsCode(PHONE) != null);
        type(byCode, R.id.login_code, BackendStandIn.smsCode(PHONE));
        ((android.widget.CheckBox) byCode.findViewById(R.id.use_confirm_checkbox)).setChecked(true);
        click(byCode, R.id.login);
        waitFor(byCode::isFinishing);
        assertEquals(PHONE, BrowserSPUtil.getPhoneNumber(byCode));
    }

    @Test
    public void accountPageShowsTheUserResetsThePasswordAndLogsOut() throws Exception {
        serverAccount(PHONE, "abc123");
        login(PHONE, "abc123");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("用户1234", ((TextView) user.findViewById(R.id.tv_user_nickname)).getText().toString());
        assertEquals(PHONE, ((TextView) user.findViewById(R.id.tv_register_phone)).getText().toString());
        // The page shows the nickname, the phone and the invite code the server assigned.
        assertEquals(BackendStandIn.userByPhone(PHONE).inviteCode, ((TextView) user.findViewById(R.id.tv_invite_code)).getText().toString());

        click(user, R.id.rl_user_change_password);
        // The reset dialog needs a fresh SMS code and the new password typed twice; success shows
        // up as a toast and is checked on the server.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.reset_password_get_code).performClick();
        waitFor(() -> BackendStandIn.smsCode(PHONE) != null);
        ((EditText) dialog.findViewById(R.id.ev_verify_code)).setText(BackendStandIn.smsCode(PHONE));
        ((EditText) dialog.findViewById(R.id.et_reset_password_1)).setText("xyz789");
        ((EditText) dialog.findViewById(R.id.et_reset_password_2)).setText("xyz789");
        dialog.findViewById(R.id.positive).performClick();
        waitForToast(user.getString(R.string.user_reset_password_success));
        assertEquals("xyz789", BackendStandIn.userByPhone(PHONE).password);

        // Logout finishes with RESULT_OK and clears both the stored user and the phone to empty
        // strings.
        click(user, R.id.logout);
        assertTrue(user.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
        assertEquals("", BrowserSPUtil.getUser(user));
        assertEquals("", BrowserSPUtil.getPhoneNumber(user));
    }

    /** What WXEntryActivity hands the sign-in library after WeChat's OAuth reply. */
    static void weChatCallback(String unionid) {
        // Sets the profile on WxOauthManager directly, with the openid formed as o- plus the
        // unionid, the same form StandInUser uses.
        WxOauthManager.getInstance().setWxUserInfo(new Gson().fromJson(
                "{\"openid\":\"o-" + unionid + "\",\"unionid\":\"" + unionid + "\",\"nickname\":\"微信用户\",\"headimgurl\":\"\"}", WxUserInfo.class));
    }

    @Test
    public void weChatOnlyAccountBindsAPhone() throws Exception {
        // Consent is saved and the post-consent init is run before the login screen is built, as
        // in the ad tests.
        BrowserSPUtil.setUserAgreed(RuntimeEnvironment.getApplication(), true);
        APPAplication.handlerInitAfterUserAgree();
        ActivityController<CommonLoginActivity> controller = Robolectric.buildActivity(CommonLoginActivity.class).setup();
        click(controller.get(), R.id.login_wx);
        weChatCallback("u-1");
        // The test relies on the pause and resume after the callback to let the screen's resume
        // handling see the WeChat profile and carry the login on.
        controller.pause().resume();
        waitFor(() -> controller.get().isFinishing());
        assertNotNull(BackendStandIn.userByUnionid("u-1"));

        // After creating the WeChat-only account, the screen starts BindPhoneActivity with the
        // unionid as an extra.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("u-1", intent.getStringExtra(BindPhoneActivity.UNIONID));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(bind, R.id.et_bind_phone, PHONE);
        click(bind, R.id.bind_get_code);
        waitFor(() -> BackendStandIn.smsCode(PHONE) != null);
        type(bind, R.id.bind_code, BackendStandIn.smsCode(PHONE));
        click(bind, R.id.bind_phone);
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Binding writes the phone both to the server's WeChat account and to local storage.
        assertEquals(PHONE, BackendStandIn.userByUnionid("u-1").phoneNumber);
        assertEquals(PHONE, BrowserSPUtil.getPhoneNumber(bind));
    }

    @Test
    public void phoneAccountSignsInWithWeChat() throws Exception {
        // Starts from a phone login and then links WeChat; afterwards both the WeChat profile and
        // the phone are stored locally.
        serverAccount(PHONE, "abc123");
        login(PHONE, "abc123");
        ActivityController<BindWeiXinActivity> controller = Robolectric.buildActivity(BindWeiXinActivity.class).setup();
        click(controller.get(), R.id.bind_wx);
        weChatCallback("u-2");
        controller.pause().resume();
        waitFor(() -> controller.get().isFinishing());
        assertNotNull(BackendStandIn.userByUnionid("u-2"));
        assertTrue(BrowserSPUtil.getWxUserInfo(controller.get()).contains("u-2"));
        assertEquals(PHONE, BrowserSPUtil.getPhoneNumber(controller.get()));
    }
}
