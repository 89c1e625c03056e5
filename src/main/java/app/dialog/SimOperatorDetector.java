package app.dialog;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none, by its MCC and MNC.
 */
public class SimOperatorDetector {

    public static int detectSimType(Application app) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
