// Stand-in for the payment SDK behind PayManager (a billing service, which no registry serves):
// it takes the server's order string and answers "not paid", so nothing is bought and no PayInfo
// is posted. Only a test's own call on the stand-in server may mark a user paid.
package pay;

import android.app.Activity;
import android.widget.Toast;

import com.obreria.wuji.model.PayInfo;

public class PayManager {
    private final Activity activity;
    private final PayInfo payInfo;

    public PayManager(Activity activity, PayInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    /** The payment ends unpaid: the user is told so and stays as they were. */
    public void pay(String orderString) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
