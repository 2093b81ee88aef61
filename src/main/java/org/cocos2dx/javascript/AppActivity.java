/*
 * The game's launcher activity. On creation it initialises JavaUtil and registers itself as the
 * only observer of four new observables in ObservableManager, replacing any left by an earlier
 * instance. The game fills an observable and notifies it, and update then moves to the UI thread.
 * From there payments go to the inherited startBay, commands go to onCommand, avatar requests open
 * the camera or the gallery, and QQ-group requests launch QQ. A network watcher started by a
 * command stays active until onDestroy.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.util.ApplicationUtil;
import com.util.JavaUtil;
import com.util.NetworkUtil;
import com.util.observable.CommandObservable;
import com.util.observable.JoinQQgroupObservable;
import com.util.observable.ObservableManager;
import com.util.observable.PayProduct;
import com.util.observable.PaymentObservable;
import com.util.observable.UploadAvatarObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * The launcher: initialises JavaUtil and carries out what the game asks for through the observables.
 */
public class AppActivity extends BaseActivity implements Observer {

	/**
	 * Request code for the result of the camera or the gallery.
	 */
	private static final int REQUEST_CODE_AVATAR = 0xABD;

	private BroadcastReceiver mNetworkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JavaUtil.init(this);
		// New instances each time, so a re-created activity observes its own set and not the old
		// activity's.
		Observable[] observables = { new CommandObservable(), new PaymentObservable(),
				new UploadAvatarObservable(), new JoinQQgroupObservable() };
		for (Observable ob : observables) {
			ob.addObserver(this);
			ObservableManager.getInstance().addObservable(ob);
		}
	}

	/**
	 * The game notifies from its own thread; the work is done on the UI thread.
	 */
	@Override
	public void update(Observable ob, Object arg) {
		// Activity.runOnUiThread runs inline when already on the UI thread, as in the Robolectric
		// tests, and posts otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ob instanceof PaymentObservable) {
					PayProduct product = (PayProduct) arg;
					// Token comes before uid, and the amount goes as a decimal string, so 600
					// becomes "600".
					startBay(product.token, product.uid, product.payID, String.valueOf(product.payAmount));
				}
				else if (ob instanceof CommandObservable) {
					onCommand((String) arg);
				}
				else if (ob instanceof UploadAvatarObservable) {
					// Type 1 opens the camera; any other value, such as 2 or 0, opens the image
					// picker.
					Intent intent = (Integer) arg == 1 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
							: new Intent(Intent.ACTION_PICK).setType("image/*");
					startActivityForResult(intent, REQUEST_CODE_AVATAR);
				}
				else if (ob instanceof JoinQQgroupObservable) {
					// Only launches QQ, and nothing happens when QQ is not installed or has no
					// launch intent.
					ApplicationUtil.startAppByPackageName(AppActivity.this, "com.tencent.mobileqq");
				}
			}
		});
	}

	/**
	 * Commands the game's scripts handle themselves (paycallback) are left alone.
	 */
	private void onCommand(String command) {
		// Matching is exact, so a quit command with extra parameters is not recognised, and any
		// other command is silently ignored. command must not be null: the equals checks accept
		// null, but startsWith would throw.
		if ("gamecity://command?cmd=quit_game".equals(command)) {
			finish();
		}
		else if ("gamecity://command?cmd=start_watch_network".equals(command)) {
			startWatchNetwork();
		}
		else if (command.startsWith("gamecity://url?url=")) {
			openSysBrowser(command.substring("gamecity://url?url=".length()));
		}
	}

	private void startWatchNetwork() {
		// Repeated start commands keep a single receiver, so one disconnect gives one toast.
		if (mNetworkReceiver != null) {
			return;
		}
		mNetworkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Every connectivity broadcast is checked, but only a lost connection shows a
				// toast; reconnecting is silent.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					Toast.makeText(AppActivity.this, "网络连接已断开", Toast.LENGTH_SHORT).show();
				}
			}
		};
		registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onDestroy() {
		if (mNetworkReceiver != null) {
			// Unregister only a receiver that was registered, because unregistering one that never
			// was throws.
			unregisterReceiver(mNetworkReceiver);
		}
		super.onDestroy();
	}
}
