/*
 * Lists the third-party pay ways the server returns for the user, as one button per entry of its
 * "pay_list" array. Tapping a button stores that entry's url in PayThirdPayFragment.sUrl and then
 * switches to the "ThirdPay" screen, which loads that url. The back button returns to the pay-way
 * chooser.
 */
package com.cynelin.sdk.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayThirdAllPayFragment extends PayBaseFragment {

    public PayThirdAllPayFragment() {
        super("eg_pay_third_all");
    }

    @Override
    protected void onViews() {
        final LinearLayout list = find("eg_pay_third_all_list");
        button("eg_pay_third_all_back");
        NetWorkMgr.getInstance().getThirdpayUser(new UiCall(context) {
            @Override
            void onUi(int code, NetWorkMgr.NetworkResult data) {
                try {
                    // Buttons are added as entries are parsed, so a malformed entry stops the loop
                    // and leaves the earlier buttons in place.
                    JSONArray ways = new JSONObject(data.result).getJSONArray("pay_list");
                    for (int i = 0; i < ways.length(); i++) {
                        // url is a new final local per iteration, so each listener keeps its own
                        // entry's address rather than the last one.
                        final String url = ways.getJSONObject(i).getString("url");
                        Button b = new Button(context);
                        b.setText(ways.getJSONObject(i).getString("name"));
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PayThirdPayFragment.sUrl = url;
                                show("ThirdPay");
                            }
                        });
                        list.addView(b);
                    }
                } catch (JSONException e) {
                    toastCode(code == 0 ? -1 : code);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        EGSDKMgr.getInstance().showPayviewByBack(context);
    }
}
