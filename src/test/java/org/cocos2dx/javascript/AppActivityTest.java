/*
 * Robolectric tests that launch a fresh AppActivity before each test through the manifest's
 * launcher intent. They drive the JavaUtil calls the game uses, plus the activity's own methods,
 * and check what reaches Android: started intents, toasts, clipboard text, preferences, files and
 * dialogs. Tests run on the main thread, so work the activity sends through runOnUiThread happens
 * inline, while clipboard and broadcast checks idle the main looper first. PayHelper's static pay
 * status outlives a test, so the pay test puts it back itself.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import a.a.PayHelper;

import com.util.JavaUtil;
import com.util.observable.CommandObservable;
import com.util.observable.JoinQQgroupObservable;
import com.util.observable.ObservableManager;
import com.util.observable.PaymentObservable;
import com.util.observable.UploadAvatarObservable;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The jobs of shared/JOBS.md, each run from AppActivity launched from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Proves the manifest's launcher really is AppActivity, so each test starts the app the
        // way a user would.
        assertEquals(AppActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so onCreate has initialised
        // JavaUtil and registered the observables before any test body runs.
        controller = Robolectric.buildActivity(AppActivity.class, launcher).setup();
        activity = controller.get();
    }

    private Intent nextStarted() {
        // Pops the next intent the activity started, or null when none is left, so asserting null
        // proves nothing was launched.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void installWithLauncher(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Adding the activity makes the package count as installed, and the MAIN/LAUNCHER filter
        // is what lets getLaunchIntentForPackage find it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private String clipboard() {
        // Runs anything queued on the main looper first so that a copy posted there has landed; if
        // nothing was ever copied, getPrimaryClip is null and this throws.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void job1_startInitialisesJavaUtilAndRegistersObservables() {
        // com.game is the package of the test build.
        assertEquals("com.game", JavaUtil.getPackageName());
        ObservableManager manager = ObservableManager.getInstance();
        for (Class<? extends java.util.Observable> cls : java.util.List.of(CommandObservable.class,
                PaymentObservable.class, UploadAvatarObservable.class, JoinQQgroupObservable.class)) {
            // Exactly one observer on each: the activity, which onCreate registered on the
            // instance the manager now holds.
            assertEquals(1, manager.getObservable(cls).countObservers());
        }
    }

    @Test
    public void job2_hasApp() {
        // Neither app is installed at first; installing com.tencent.mm with a launcher turns on
        // hasWechat and hasApp for that package only.
        assertFalse(JavaUtil.hasAliPay());
        assertFalse(JavaUtil.hasWechat());
        installWithLauncher("com.tencent.mm");
        assertTrue(JavaUtil.hasWechat());
        assertTrue(JavaUtil.hasApp("com.tencent.mm"));
        assertFalse(JavaUtil.hasApp("com.eg.android.AlipayGphone"));
    }

    @Test
    public void job3_payOpensChargeInfoAndShowsStatusOnResume() throws Exception {
        // For pay type 3 PayHelper gives pay id "3-<millis>" and a sys_url charge link with
        // amount=600, and that link opens as a browser VIEW intent.
        JavaUtil.startBay("u1", "t1", 3, 600, 6);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().matches("https://pay\\.example\\.com/charge\\?pay_id=3-\\d+&amount=600"));
        // Pausing and resuming queries the status, and status 0 (unpaid) gives the
        // waiting-for-confirmation toast.
        controller.pause().resume();
        assertEquals("等待支付结果确认中...", ShadowToast.getTextOfLatestToast());

        JavaUtil.startBay("u1", "t1", 1, 100, 1);
        try {
            // Status 2 means paid and gives the recharge-success toast. The finally block resets
            // it because the stub's status is static and would leak into later tests.
            PayHelper.setPayStatus(2);
            controller.pause().resume();
        } finally {
            PayHelper.setPayStatus(0);
        }
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Takes the browser intent from the second payment so the null check below sees only what
        // the type-0 payment starts.
        nextStarted();

        // a pay type of 0 gets an empty pay id: no browser, and nothing queried on resume
        ShadowToast.reset();
        JavaUtil.startBay("u1", "t1", 0, 100, 1);
        controller.pause().resume();
        assertNull(nextStarted());
        // The toast was reset above, so null here shows that resume showed no status.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job3_payDataDispatchesByOpenType() throws Exception {
        for (String type : new String[] {"app_url", "html", "sys_html", "sys_url"}) {
            // Each of these four open types opens charge_info as the data of the started intent.
            activity.startBay(new JSONObject().put("open_type", type).put("charge_info", "https://p.example.com/" + type));
            assertEquals("https://p.example.com/" + type, nextStarted().getDataString());
        }
        // sdk and any unknown type start nothing and show the unsupported-payment toast.
        for (String type : new String[] {"sdk", "other"}) {
            ShadowToast.reset();
            activity.startBay(new JSONObject().put("open_type", type).put("charge_info", "https://p.example.com/"));
            assertNull(nextStarted());
            assertEquals("暂不支持此类支付方式", ShadowToast.getTextOfLatestToast());
        }
        // Null pay data is ignored rather than throwing.
        activity.startBay((JSONObject) null);
        assertNull(nextStarted());
    }

    @Test
    public void job3_openSysBrowserToastsWhenNoAppTakesTheUrl() {
        // With activity checking on, starting an intent that nothing can handle throws, and that
        // is what sends openSysBrowser to its fallback toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A weixin url asks the user to install WeChat, the Alipay url asks for Alipay, and an
        // empty or unknown-scheme url gives the unknown-error toast.
        String[][] cases = {{"weixin://pay?x=1", "请先安装微信"}, {"https://qr.alipay.example/x", "请先安装支付宝"},
                {"", "未知错误"}, {"ftp://other", "未知错误"}};
        for (String[] c : cases) {
            activity.openSysBrowser(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void job4_quitGameFinishes() {
        assertFalse(activity.isFinishing());
        JavaUtil.quitGame();
        // No looper idle is needed: finish has been reached before quitGame returns.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void job5_openUrlByDefaultBrowser() {
        JavaUtil.openUrlByDefaultBrowser("https://www.example.com/a");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/a", intent.getDataString());
    }

    @Test
    public void job6_openUrlByGameCityKeepsTheUrlsOwnQuery() {
        // The url carries its own url= and & parameters, and the started intent's data must equal
        // it unchanged.
        JavaUtil.openUrlByGameCity("https://www.example.com/b?url=x&y=2");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/b?url=x&y=2", intent.getDataString());
    }

    @Test
    public void job7_deviceInfo() throws Exception {
        String info = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        // JavaUtil returns the device string URL-encoded as UTF-8, so spaces become "+".
        assertEquals(URLEncoder.encode(info, "utf-8"), JavaUtil.getDeviceInfo());
        // ANDROID_ID is written into the shadow settings so getDeviceID reads a known value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", JavaUtil.getDeviceID());
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("12:34:56:78:9a:bc");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifiInfo);
        assertEquals("12:34:56:78:9a:bc", JavaUtil.getMacID());
    }

    @Test
    public void job8_appInfoFromTheManifest() {
        assertEquals("com.game", JavaUtil.getPackageName());
        // Values come from the test manifest: versionCode 1 comes back as the string "1" and the
        // CHANNEL meta-data as "official".
        assertEquals("1.0", JavaUtil.getVersionName());
        assertEquals("1", JavaUtil.getVersionCode());
        assertEquals("official", JavaUtil.getChannel());
    }

    @Test
    public void job9_copyAndOpenQQAndWechat() {
        JavaUtil.startQQ("10001");
        assertEquals("10001", clipboard());
        assertEquals("已复制QQ号码", ShadowToast.getTextOfLatestToast());
        // QQ is not installed yet, so the number is copied and the toast shown, but nothing is
        // started.
        assertNull("QQ is not installed", nextStarted());

        installWithLauncher("com.tencent.mobileqq");
        installWithLauncher("com.tencent.mm");
        // startApp takes "type:id", and type 1 is QQ, so 10002 is copied and QQ is launched.
        JavaUtil.startApp("1:10002");
        assertEquals("10002", clipboard());
        assertEquals("com.tencent.mobileqq", nextStarted().getPackage());
        // Type 2 is WeChat, and only the second field is copied: "2:wx_3:x" copies "wx_3" and
        // drops the trailing ":x".
        JavaUtil.startApp("2:wx_3:x");
        assertEquals("wx_3", clipboard());
        assertEquals("已复制微信号码", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mm", nextStarted().getPackage());

        // Unknown type 7 copies nothing, so the clipboard still holds wx_3, and starts nothing.
        JavaUtil.startApp("7:123");
        assertEquals("wx_3", clipboard());
        assertNull(nextStarted());

        JavaUtil.copyText("hello");
        assertEquals("hello", clipboard());
        // copyText shows the generic copied-to-clipboard toast.
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job10_loginStateIsSavedAndTheTokenCleared() {
        JavaUtil.onLoginSuccess("u42", "tok42");
        assertEquals("u42", JavaUtil.getStringFromPreference("uid"));
        assertEquals("tok42", JavaUtil.getStringFromPreference("token"));
        // cleanToken blanks only the token, and the uid survives.
        JavaUtil.cleanToken();
        assertEquals("", JavaUtil.getStringFromPreference("token"));
        assertEquals("u42", JavaUtil.getStringFromPreference("uid"));
    }

    @Test
    public void job11_preferences() {
        // A key that was never saved reads as "", not null.
        assertEquals("", JavaUtil.getStringFromPreference("never"));
        JavaUtil.saveStringToPreference("idevice_v_info_01_", "abc");
        JavaUtil.saveStringToPreference("idevice_v_ersion_01_", "3");
        assertEquals("abc", JavaUtil.getStringFromPreference("idevice_v_info_01_"));
        // The unique device info joins the saved info key and version key as info + "&v" +
        // version, so "abc" and "3" give "abc&v3".
        assertEquals("abc&v3", JavaUtil.getUniqueDeviceInfo());
    }

    @Test
    public void job12_keychain() {
        JavaUtil.saveStringToKeyChain("openid", "v1");
        // Keychain values are files named by key in the com.shareqq.id folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.shareqq.id/openid").exists());
        assertEquals("v1", JavaUtil.getStringFromKeyChain("openid"));
        // Saving an empty value keeps the earlier value, and an unknown key reads as "".
        JavaUtil.saveStringToKeyChain("openid", "");
        assertEquals("v1", JavaUtil.getStringFromKeyChain("openid"));
        assertEquals("", JavaUtil.getStringFromKeyChain("unknown"));
    }

    @Test
    public void job13_networkStateAndWatch() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected active network, and clearing it makes the check
        // return false.
        assertTrue(JavaUtil.isNetworkAvailable());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(JavaUtil.isNetworkAvailable());

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // No receiver exists before the watch starts, so this broadcast shows no toast; idling
        // above delivered it.
        assertNull("not watching yet", ShadowToast.getTextOfLatestToast());
        JavaUtil.startWatchNetWorkState();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Once watching has started, the same broadcast with the network gone gives the
        // disconnected toast.
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job14_changeAvatarStartsCameraOrGallery() {
        JavaUtil.changeUserAvatar(1);
        // 1 starts the camera capture, and 2, like any other value, starts the image picker.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
        JavaUtil.changeUserAvatar(2);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void job15_joinQQGroupOpensQQ() {
        installWithLauncher("com.tencent.mobileqq");
        JavaUtil.joinQQGroup();
        Intent intent = nextStarted();
        assertNotNull(intent);
        // joinQQGroup opens only QQ's launch intent, and that intent names QQ's package.
        assertEquals("com.tencent.mobileqq", intent.getPackage());
    }

    @Test
    public void job16_showMsg() {
        activity.showMsg("T", "", "B");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // With an empty second argument, the message is the first and third arguments joined by a
        // newline, under a fixed title.
        assertEquals("T\nB", shadowOf(dialog).getMessage().toString());
    }
}
