/*
 * Pays for the game's pending purchase with the account's point balance. When the view is built it
 * asks the server for the balance and the price, and stores the balance in the shared
 * NetWorkMgr.egpoint. If the balance is too low it switches to the "Recharge" screen; otherwise it
 * shows both numbers. Pressing the pay button hashes the typed password, fetches an order id and
 * then sends the point payment. done() ends the flow with a pay result, a switch to recharge on
 * code 3001, or a toast.
 */
package com.cynelin.sdk.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayEGPointInputPwdFragment extends PayBaseFragment {
    private EditText mPwd;

    public PayEGPointInputPwdFragment() {
        super("eg_pay_egpoint");
    }

    @Override
    protected void onViews() {
        final TextView info = find("eg_pay_egpoint_info");
        mPwd = find("eg_pay_egpoint_pwd");
        button("eg_pay_egpoint_pay");
        NetWorkMgr.getInstance().doRequestEGPointAndPrice(new UiCall(context) {
            @Override
            void onUi(int code, NetWorkMgr.NetworkResult data) {
                try {
                    JSONObject o = new JSONObject(data.result);
                    NetWorkMgr.egpoint = o.getString("egpoint");
                    // Both fields are read as ints for the comparison, so a balance of 40 against
                    // a price of 50 goes to recharge. A missing or non-numeric field throws and
                    // falls to the toast below.
                    if (o.getInt("egpoint") < o.getInt("price")) {
                        show("Recharge");
                    } else {
                        info.setText(String.format(RUtils.getString(context, "eg_pay_egpoint_info"),
                                o.getString("price"), NetWorkMgr.egpoint));
                    }
                } catch (JSONException e) {
                    // A parse failure with code 0 means the reply came back in an unexpected
                    // shape, so -1 is shown instead of the success code.
                    toastCode(code == 0 ? -1 : code);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        final String pwd = EGUtil.md5(mPwd.getText().toString());
        UiUtil.showLoading(context);
        EGPayMgr.getInstance().getOrderId(new UiCall(context) {
            @Override
            void onUi(int code, NetWorkMgr.NetworkResult data) {
                if (code != 0) {
                    // The loading dialog shown above is dismissed only in done(), so every exit
                    // from this chain must go through it.
                    done(code);
                    return;
                }
                NetWorkMgr.getInstance().doResumeEGPoint(data.result, pwd, new UiCall(context) {
                    @Override
                    void onUi(int code, NetWorkMgr.NetworkResult data) {
                        done(code);
                    }
                });
            }
        });
    }

    private void done(int code) {
        UiUtil.dismissLoading(context);
        if (code == 0) {
            EGPayMgr.getInstance().notifyPayResult(EGPayMgr.PAY_OK, "paid");
            context.finish();
        } else if (code == 3001) {
            show("Recharge");
        } else {
            toastCode(code);
        }
    }
}
