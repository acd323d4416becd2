// Stand-in for the channel's billing: answers unpaid unless a test's own call has set it to pay.
package standin;

import android.app.Activity;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.callback.GameNewPayCallBack;

public final class Billing {

    private static boolean paid;
    private static PayParams last;

    private Billing() {
    }

    /** Only tests call this. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static PayParams lastParams() {
        return last;
    }

    public static void pay(Activity activity, PayParams params, GameNewPayCallBack callback) {
        last = params;
        if (!paid) {
            callback.payFail();
            return;
        }
        callback.payTransactionId("tx" + params.getOrderId());
        callback.paySuccess();
    }
}
