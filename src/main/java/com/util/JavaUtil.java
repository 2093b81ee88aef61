/*
 * Static bridge between the game's script side and Android: each public method either reads
 * device, app or stored data through helper classes, or hands a request to an observer fetched
 * from ObservableManager. Many methods use the Context stored by init, so init has to run before
 * them. Observer-backed calls set their payload first and then notify, and do nothing when no
 * observer of that class is registered. Clipboard writes and toasts are posted to the UI thread
 * through UiUtil, while app launches and browser intents run on the calling thread.
 */
package com.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.util.observable.CommandObservable;
import com.util.observable.JoinQQgroupObservable;
import com.util.observable.ObservableManager;
import com.util.observable.PayProduct;
import com.util.observable.PaymentObservable;
import com.util.observable.UiUtil;
import com.util.observable.UploadAvatarObservable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JavaUtil {

    /**
     * Set only by init and null until then; a method that dereferences it directly, such as
     * openUrlByDefaultBrowser, throws NullPointerException if called first.
     */
    private static Context mContext;

    public static final void test() {
    }

    private static final String TAG = "JavaUtil";

    /**
     * Decides only from Build.PRODUCT; Build.MODEL is read just to be logged.
     */
    private static final boolean isAndroidEmulator() {
        boolean isEmulator = false;
        // 检查Build.MODEL
        String model = Build.MODEL;

        nativeLog(TAG, "model=" + model);
        // 检查Build.PRODUCT
        String product = Build.PRODUCT;
        nativeLog(TAG, "product=" + product);
        // Matches an exact "sdk" or any product containing "_sdk" or "sdk_"; for example
        // "sdk_phone_x86" contains "sdk_" and gives true, while a null product skips the test and
        // gives false.
        if (product != null && (product.equals("sdk") || product.contains("_sdk")
                || product.contains("sdk_"))) {
            isEmulator = true;
        }
        nativeLog(TAG, "isEmulator=" + isEmulator);
        return isEmulator;
    }

    /**
     * Stores the context that every later Context-based call here uses; calling it again replaces
     * the previous one.
     */
    public static void init(Context context) {
        mContext = context;
    }

    public static boolean hasAliPay() {
        return hasApp("com.eg.android.AlipayGphone");
    }

    public static boolean hasWechat() {
        return hasApp("com.tencent.mm");
    }

    /**
     * Package presence is decided by ApplicationUtil.checkApkExist with the stored context;
     * hasAliPay and hasWechat only pass fixed package names to it.
     */
    public static boolean hasApp(String apkName) {
        return ApplicationUtil.checkApkExist(mContext, apkName);
    }

    /**
     * Copies uid, token, payID and payAmount into a new PayProduct; if no PaymentObservable is
     * registered, the request is dropped silently.
     */
    public static void startBay(String uid, String token, int payID, int payAmount, int price) {
        PaymentObservable ob = ObservableManager.getInstance().getObservable(PaymentObservable.class);
        if (ob != null) {
            PayProduct product = new PayProduct();
            product.uid = uid;
            product.token = token;
            product.payID = payID;
            product.payAmount = payAmount;
            // The product has to be set before notifyToPay so the observer reads this request and
            // not an earlier one.
            ob.setPayProduct(product);
            ob.notifyToPay();
        }
    }

    public static void quitGame() {
        CommandObservable ob = ObservableManager.getInstance().getObservable(CommandObservable.class);
        if (ob != null) {
            // Handed to the CommandObservable listener as a URI-style string, cmd=quit_game; the
            // same scheme carries the url and start_watch_network commands below.
            String command = "gamecity://command?cmd=quit_game";
            ob.setCommand(command);
            ob.notifyChanged();
        }
    }

    /*@用户更换头像*/
    public static void changeUserAvatar(int index){
        // The index is passed through unchanged as the avatar type; its meaning is decided by the
        // UploadAvatarObservable listener.
        UploadAvatarObservable ob = ObservableManager.getInstance().getObservable(UploadAvatarObservable.class);
        if (ob != null) {
            ob.setAvatarType(index);
            ob.notifyUploadAvatar();
        }
    }

    /*
        @加QQ群
     */
    public static void joinQQGroup(){
        nativeLog("joinQQGroup", "joinQQGroup");
        JoinQQgroupObservable ob = ObservableManager.getInstance().getObservable(JoinQQgroupObservable.class);
        if (ob != null) {
            ob.notifyJoinQQGroup();
        }
    }



    /*@跳转到web*/
    public static void openUrlByDefaultBrowser(String url){
        // No try/catch here, so when no activity can handle the URI the startActivity exception
        // reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    public static void openUrlByGameCity(String url){
        CommandObservable ob = ObservableManager.getInstance().getObservable(CommandObservable.class);
        if (ob != null) {
            // The url is inserted as is, without URL-encoding, unlike getDeviceInfo below.
            String cmd = String.format("gamecity://url?url=%s", url);
            ob.setCommand(cmd);
            ob.notifyChanged();
        }
    }


    /*@返回设备信息*/
    public static String getDeviceInfo(){

        String deviceInfo = Device.getDeviceInfo();
        try {
            // Encoded so the string can be carried inside a URL; if the encoding is rejected, the
            // stack trace is printed and the raw string is returned.
            deviceInfo = URLEncoder.encode(deviceInfo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        nativeLog("getDeviceInfo", deviceInfo);
        return deviceInfo;
    }
    public static String getDeviceID(){
        String deviceId = Device.getDeviceID();
        nativeLog("getDeviceID", deviceId);
        return deviceId;
    }

    public static String getMacID(){
        String macAddr = Device.getMacAddr();
        nativeLog("getMacID", macAddr);
        return macAddr;
    }



    /*
    @ 返回包名
     */
    public static String getPackageName(){
        String pkg = ApplicationUtil.getPackageName(mContext);
        nativeLog("getPackageName", pkg);
        return pkg;
    }

    public static String getVersionName(){
        String versionName = Device.getVersionName();
        nativeLog("getVersionName", versionName);
        return versionName;
    }

    public static String getVersionCode(){
        String versionCode = Device.getVersionCode();
        nativeLog("getVersionCode", versionCode);
        return versionCode;
    }

    public static String getChannel(){
        String channel = ApplicationUtil.getChannel(mContext);
        nativeLog("getChannel", channel);
        return channel;
    }

    /*
    @复制QQ号并打开QQ
     */
    public static void startQQ(String qq){
        // Clipboard and toast work is posted to the UI thread, while the app launch below runs
        // straight away on the calling thread without waiting for the posted task.
        UiUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, qq));
                Toast.makeText(mContext, "已复制QQ号码", Toast.LENGTH_SHORT).show();
            }
        });
        ApplicationUtil.startAppByPackageName(mContext, "com.tencent.mobileqq");
    }

    /*
    @复制微信号并打开微信
     */
    public static void startWechat(String wechat){
        UiUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, wechat));
                Toast.makeText(mContext, "已复制微信号码", Toast.LENGTH_SHORT).show();
            }
        });
        ApplicationUtil.startAppByPackageName(mContext, "com.tencent.mm");
    }

    public static void copyText(String strText){
        UiUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, strText));
                Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    @参数格式 "类型:号码"，1 为QQ，2 为微信
     */
    public static void startApp(String info){
        // Expects "type:number"; for "1:12345" parts is ["1","12345"] and startQQ("12345") runs,
        // with extra colons ignored after parts[1]. Types 1 and 2 need a colon, otherwise parts[1]
        // throws ArrayIndexOutOfBoundsException, and any other type is ignored.
        String[] parts = info.split(":");
        switch (parts[0]) {
            case "1":
                startQQ(parts[1]);
                break;
            case "2":
                startWechat(parts[1]);
                break;
            default:
                break;
        }
    }



    /*
    @打日志
     */
    public static void nativeLog(String tag, String content){
    }



    /*
    @登录成功
     */
    public static final void onLoginSuccess(String uid, String token){
        // nativeLog has an empty body, so this line produces no output; the login state itself is
        // held by LoginUtil.
        nativeLog("onLoginSuccess", "uid: " + uid + " token: " + token);
        LoginUtil.getInstance().login(uid, token);
    }

    public static final void cleanToken(){
        LoginUtil.getInstance().logOut();
    }



    public static final void saveStringToPreference(String key, String value){
        AppConfigUtils.saveStringToPreference(mContext, key, value);
    }

    public static final String getStringFromPreference(String key){
        return AppConfigUtils.getStringFromPreference(mContext, key);
    }



    public static final void saveStringToKeyChain(String key, String value){
        try{

            // The key is appended directly to the shared directory path, so it becomes the file
            // name and must be a valid one.
            String strKeychainPath = ShareBufDir.GetShareDBPath(mContext, "com.shareqq.id")+key;
            // A null or empty value is not written, so an existing file for the key keeps its old
            // content.
            if (!TextUtils.isEmpty(value)) {
                ShareBufDir.writeFile(strKeychainPath, value);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the file does not exist or when any exception is thrown while building the
     * path or reading.
     */
    public static final String getStringFromKeyChain(String key){
        String strValue = "";
        try{
            String strKeychainPath = ShareBufDir.GetShareDBPath(mContext, "com.shareqq.id")+key;
            if (new File(strKeychainPath).exists()) {
                strValue = ShareBufDir.readFile(strKeychainPath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        nativeLog("----->getStringFromKeyChain ：", strValue);

        return strValue;
    }

    public static boolean isNetworkAvailable(){
        return NetworkUtil.isNetworkAvailable(mContext);
    }

    public static final void startWatchNetWorkState(){
        CommandObservable ob = ObservableManager.getInstance().getObservable(CommandObservable.class);
        if (ob != null) {
            String cmd = "gamecity://command?cmd=start_watch_network";
            ob.setCommand(cmd);
            ob.notifyChanged();
        }
    }

    /* 获取设备号 */
    public static String getUniqueDeviceInfo(){
        // Joins the two stored preference values; for info "abc" and version "3" the result is
        // "abc&v3".
        String v_version = AppConfigUtils.getStringFromPreference(mContext,"idevice_v_ersion_01_");
        String v_info = AppConfigUtils.getStringFromPreference(mContext, "idevice_v_info_01_");
        return v_info + "&v" + v_version;
    }


}
