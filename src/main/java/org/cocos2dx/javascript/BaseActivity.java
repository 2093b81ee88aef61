/*
 * Cocos2dxActivity base that drives a two-step payment request and reports its outcome back to the
 * game. startBay(token, uid, payType, payAmount) asks PayHelper for a pay id, stores it in mPayId,
 * then asks for pay info and passes the JSON to startBay(JSONObject), which picks a branch by
 * open_type and opens charge_info through an ACTION_VIEW intent. When the activity returns to the
 * foreground, onResume queries the status of the stored id, shows a toast, sends a paycallback
 * command through CommandObservable and clears mPayId so the same id is not queried on the next
 * resume.
 */
package org.cocos2dx.javascript;

import a.a.PayHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.util.observable.CommandObservable;
import com.util.observable.ObservableManager;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class BaseActivity extends Cocos2dxActivity {
	/**
	 * Matched in onActivityResult to pick out results of the payment request.
	 */
	protected static final int REQUEST_CODE_PAYMENT = 0xABC;

	/**
	 * 通过发起支付 获取到的payid
	 */
	private String mPayId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void startBay(String token, String uid, int payType, String payAmount) {
		// Cleared first so that if the new id request yields nothing, onResume does not query an
		// id left over from an earlier attempt.
		mPayId = null;
		PayHelper.requestPayId(this, payType, new PayHelper.PayIdCallback() {
			@Override
			public void onPayIDLoaded(String appPayId) {
				// Stored even when empty; onResume skips the status query for an empty or null id.
				mPayId = appPayId;
				if (!TextUtils.isEmpty(appPayId)) {
					// Pay info is requested only for a non-empty id, with "{}" as the extra JSON
					// argument.
					PayHelper.requestPayInfo(BaseActivity.this, appPayId, payAmount, "{}", new PayHelper.PayInfoCallback() {

						@Override
						public void onPayInfoLoaded(JSONObject payData) {
							startBay(payData);
						}
					});
				}
			}
		});
	}

	protected void startBay(JSONObject payData) {
		if (payData != null) {
			// optString gives "" for a missing key, so a missing open_type matches no type and
			// falls through to the unsupported toast.
			String openType = payData.optString("open_type");
			// Checked in order app_url, html, sys_html, sys_url, sdk; each handled branch ends in
			// openSysBrowser with charge_info, and both sdk and unknown types show the same
			// unsupported-method toast.
			if (openByJustPayBrowser(openType)) {
				String url = payData.optString("charge_info");
				openJustPayUrl(url);
			}
			else if (openByHtmlBrowser(openType)) {
				String html = payData.optString("charge_info");
				openJustPayHtml(html);
			}
			else if (openBySysHtmlBrowser(openType)) {
				String html = payData.optString("charge_info");
				openSysBrowser(html);
			}
			else if (openBySystemBrowser(openType)) {
				String url = payData.optString("charge_info");
				openSysBrowser(url);
			}
			else if (openBySDK(openType)) {
				Toast.makeText(this, "暂不支持此类支付方式", Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, "暂不支持此类支付方式", Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * 判断支付方式是否为 app_url 类型。
	 *
	 * @param payType
	 * @return true表示生效，不再往下走，否则继续向下分发
	 */
	protected boolean openByJustPayBrowser(String payType) {
		return TextUtils.equals("app_url", payType);
	}

	/**
	 * 判断支付方式是否为 sys_html 类型。
	 *
	 * @param payType
	 * @return true表示生效，不再往下走，否则继续向下分发
	 */
	protected boolean openBySysHtmlBrowser(String payType) {
		return TextUtils.equals("sys_html", payType);
	}

	/**
	 * 判断支付方式是否为 sys_url 类型。
	 *
	 * @param payType
	 * @return true表示生效，不再往下走，否则继续向下分发
	 */
	protected boolean openBySystemBrowser(String payType) {
		return TextUtils.equals("sys_url", payType);
	}

	/**
	 * 判断支付方式是否为 html 类型。
	 *
	 * @param payType
	 * @return true表示生效，不再往下走，否则继续向下分发
	 */
	protected boolean openByHtmlBrowser(String payType) {
		return TextUtils.equals("html", payType);
	}


	/**
	 * 判断支付方式是否为 sdk 类型。
	 *
	 * @param payType
	 * @return
	 */
	protected boolean openBySDK(String payType) {
		return TextUtils.equals("sdk", payType);
	}

	/**
	 * 打开一个支付链接，交由系统处理。
	 *
	 * @param url
	 */
	protected void openJustPayUrl(String url) {
		openSysBrowser(url);
	}

	/**
	 * 打开一个支付页面，交由系统处理。
	 *
	 * @param html
	 */
	protected void openJustPayHtml(String html) {
		openSysBrowser(html);
	}

	/**
	 * 调用系统浏览器 ，打开一个链接。
	 *
	 * @param url
	 */
	protected void openSysBrowser(String url) {
		// startActivity throws ActivityNotFoundException when nothing can handle the URI; the
		// catch turns that into a toast instead of a crash.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
		catch (Exception e) {
			if (TextUtils.isEmpty(url)) {
				Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
			}
			else if (url.startsWith("weixin://")) {
				Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
			}
			else if (url.startsWith("https://qr")) {
				Toast.makeText(this, "请先安装支付宝", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
			}
		}
	}


	private void payWithSwiftPay(final int payType, JSONObject payInfo, final String payId) {
	}

	protected void payWithWPay(String userName, long amount) {
	}


	private String getPayCode(long amount) {
		// Returns a fixed code whatever the amount.
		return "0006";
	}

	private void payWithMTY(JSONObject payInfo) {
	}

	/**
	 * Declared native, so calling it needs its JNI implementation to be registered in the loaded
	 * library.
	 */
	public static native void nativePaymentCallback(int retCode);

	protected void onPaySuccess(String payId) {
	}

	protected void onPayCancel(String payId) {
	}

	protected void onPayFailed(String payId) {
	}

	protected void onPayTypeLoaded(final ArrayList<Object> payTypes) {
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super.onActivityResult runs only inside this branch, so results for any other request
		// code are not passed on to Cocos2dxActivity.
		if (requestCode == REQUEST_CODE_PAYMENT)
		{
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("resultCode");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		// Each message is appended on its own line only when non-null and non-empty; title "A",
		// msg1 null, msg2 "B" gives "A\nB".
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		// A null listener means OK only dismisses the dialog.
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	protected void showLoading(String msg) {
	}

	protected void hideLoading() {
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The query is started with the id's current value, so clearing mPayId right after does
		// not affect it.
		if (!TextUtils.isEmpty(mPayId)) {
			PayHelper.queryPayStatus(this, mPayId, new PayHelper.PayStatusCallback() {
				@Override
				public void onPayStatusLoaded(int payStatus) {
					hideLoading();
					CommandObservable ob = ObservableManager.getInstance().getObservable(CommandObservable.class);
					// Status 2 maps to the command status=0 (success), 4 maps to status=1
					// (failure), and every other value maps to status=2 (still pending).
					if (2 == payStatus) {
						Toast.makeText(BaseActivity.this, "充值成功", Toast.LENGTH_LONG).show();
						if (ob != null) {
							String cmd = "gamecity://command?cmd=paycallback&status=0";
							ob.setCommand(cmd);
                            ob.notifyChanged();
						}
					}
					else if (4 == payStatus) {
						Toast.makeText(BaseActivity.this, "支付失败，请稍后再试", Toast.LENGTH_LONG).show();
						if (ob != null) {
							String cmd = "gamecity://command?cmd=paycallback&status=1";
							ob.setCommand(cmd);
                            ob.notifyChanged();
						}
					}
					else {
						Toast.makeText(BaseActivity.this, "等待支付结果确认中...", Toast.LENGTH_LONG).show();
						if (ob != null) {
                            String cmd = "gamecity://command?cmd=paycallback&status=2";
                            ob.setCommand(cmd);
                            ob.notifyChanged();
                        }
					}

				}
			});
		}
		// Cleared after every resume, so each stored pay id is queried at most once.
		mPayId = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that creates the activity.
	 */
	private Handler payResultHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					Toast.makeText(BaseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(BaseActivity.this, "用户取消支付", Toast.LENGTH_SHORT).show();

					break;
				case 2:
					Toast.makeText(BaseActivity.this, "待支付", Toast.LENGTH_SHORT).show();
					break;
				// For -1 the sender must put a non-null msg.obj, whose text is appended to the
				// failure toast; any other unlisted what value shows a plain failure toast.
				case -1:
					// 支付失败msg.obj
					Toast.makeText(BaseActivity.this, "支付失败 " + msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;

				default:
					Toast.makeText(BaseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					break;
			}
		}

	};
}
