/*
 * Stand-in for the pay service's client. Billing is not rebuilt here: it answers at once, the pay
 * info's url is only handed to the browser and never contacted, and every payment stays unpaid
 * unless a test's own call to setPayStatus says otherwise.
 */
package a.a;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {

    public interface PayIdCallback {
        void onPayIDLoaded(String appPayId);
    }

    public interface PayInfoCallback {
        void onPayInfoLoaded(JSONObject payData);
    }

    public interface PayStatusCallback {
        void onPayStatusLoaded(int payStatus);
    }

    /** Unpaid: neither 2 (paid) nor 4 (failed). */
    private static int sPayStatus = 0;

    /** For tests only. */
    public static void setPayStatus(int payStatus) {
        sPayStatus = payStatus;
    }

    /** A pay type below 1 gets an empty pay id. */
    public static void requestPayId(Activity activity, int payType, PayIdCallback callback) {
        callback.onPayIDLoaded(payType < 1 ? "" : payType + "-" + System.currentTimeMillis());
    }

    public static void requestPayInfo(Activity activity, String payId, String payAmount, String ext,
                                      PayInfoCallback callback) {
        JSONObject payData = new JSONObject();
        try {
            payData.put("open_type", "sys_url");
            payData.put("channel_type", Integer.parseInt(payId.split("-")[0]));
            payData.put("charge_info", "https://pay.example.com/charge?pay_id=" + payId + "&amount=" + payAmount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onPayInfoLoaded(payData);
    }

    public static void queryPayStatus(Activity activity, String payId, PayStatusCallback callback) {
        callback.onPayStatusLoaded(sPayStatus);
    }
}
