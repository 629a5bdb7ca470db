// Stand-in for the datalink plugin's service, which reports to Douyin's data link (an attribution
// service that is not here): each report goes into the host's event log as a "datalink_*" event
// and counts as reported.
package jaldalix.plugin.datalink;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import org.json.JSONException;
import org.json.JSONObject;

public class DataLinkService implements IDataLinkService {

    @Override
    public boolean onGameActive() {
        return report("datalink_game_active", new JSONObject());
    }

    @Override
    public boolean onAccountRegister(String userId) {
        try {
            return report("datalink_register", new JSONObject().put("user_id", userId));
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public boolean onAccountLogin(String userId, long loginTimeSec) {
        try {
            return report("datalink_login", new JSONObject().put("user_id", userId).put("login_time", loginTimeSec));
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public boolean onPay(String userId, String roleId, String orderNo, long amountFen, String productId,
                         String productName, String extra) {
        try {
            return report("datalink_pay", new JSONObject().put("user_id", userId).put("role_id", roleId)
                    .put("order_no", orderNo).put("amount", amountFen).put("product_id", productId)
                    .put("product_name", productName).put("extra", extra));
        } catch (JSONException e) {
            return false;
        }
    }

    private boolean report(String event, JSONObject params) {
        System.out.println("[datalink] " + event + " " + params);
        CommonCoreData.getInstance().sendLog(true, event, params);
        return true;
    }
}
