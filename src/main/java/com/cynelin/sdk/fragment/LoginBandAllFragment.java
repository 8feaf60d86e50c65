/*
 * Lists the user's bound accounts and lets them bind or remove Facebook ("2") and Google ("4"). It
 * reuses the EG-account bind form from its superclass and swaps only the layout through
 * layoutName. On creation it draws the cached bind info at once, then requests fresh info and
 * redraws when that arrives. A click removes the type if it is in the map and binds it otherwise;
 * after a successful bind the info is refreshed and the screen closes through done, while a
 * removal only redraws.
 */
package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.EGCallback;
import com.cynelin.sdk.mgr.EGLoginBindMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

import java.util.Map;

public class LoginBandAllFragment extends LoginBandingEGAccountFragment implements View.OnClickListener {

    @Override
    protected String layoutName() {
        return "eg_bind_all";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The eg_bind_all layout must also contain the superclass's eg_bind_account_ok button,
        // because super.onCreateView wires it unconditionally.
        view("eg_bind_all_2").setOnClickListener(this);
        view("eg_bind_all_4").setOnClickListener(this);
        show();
        NetWorkMgr.getInstance().doGetBindInfo(infoCallback(false));
        return mView;
    }

    /**
     * Falls back to an empty map when no bind info is cached, so show and onClick treat every type
     * as unbound instead of failing.
     */
    private Map<String, String> binds() {
        BindInfo info = EGLoginBindMgr.getInstance().mBindInfo;
        return (info == null ? new BindInfo() : info).getBindInfoMap();
    }

    private void show() {
        Map<String, String> map = binds();
        String text = "";
        // Type "0" (EG account) only appears in the info text; "2" and "4" also have buttons. For
        // example, the map {"2": "x"} gives the Facebook button the remove label and the Google
        // button the bind label.
        for (String type : new String[]{"0", "2", "4"}) {
            String name = RUtils.getString(context, "eg_bind_all_type_" + type);
            if (map.containsKey(type)) {
                text += name + ": " + map.get(type) + "\n";
            }
            if (!"0".equals(type)) {
                String fmt = RUtils.getString(context, map.containsKey(type) ? "eg_bind_all_remove" : "eg_bind_all_bind");
                ((TextView) view("eg_bind_all_" + type)).setText(String.format(fmt, name));
            }
        }
        ((TextView) view("eg_bind_all_info")).setText(text.trim());
        // The account-bind form stays visible until the current user has an EG account bound, and
        // it is also visible when no user is logged in.
        EGUserInfo user = EGSDKImpl.getInstance().getUserInfo();
        view("eg_bind_all_account").setVisibility(user != null && user.accountBound ? View.GONE : View.VISIBLE);
    }

    /**
     * The callback ignores its arguments: show rereads bind info from EGLoginBindMgr, and
     * bound=true closes the screen through done with code 0 instead of redrawing.
     */
    private EGCallback.BindInfoCallback infoCallback(final boolean bound) {
        return new EGCallback.BindInfoCallback() {
            @Override
            public void onBindInfoResult(int code, BindInfo bindInfo) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bound) {
                            done(context, 0, EGSDKImpl.getInstance().getUserInfo(), false);
                        } else {
                            show();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Any view other than the Facebook button is treated as Google, since only these two
        // buttons use this listener.
        String type = v == view("eg_bind_all_2") ? "2" : "4";
        // Captured as final for the result handler: a type already in the map is removed, and an
        // unbound type is bound.
        final boolean remove = binds().containsKey(type);
        NetWorkMgr.EGNetCallBack callback = new UiCall(context) {
            @Override
            void onUi(int code, NetWorkMgr.NetworkResult data) {
                // On success, bind info is refetched and a bind closes the screen. A failed
                // removal only shows a toast and keeps the screen open, while a failed bind goes
                // through done, which shows a toast, may report to the game, and finishes.
                if (code == 0) {
                    NetWorkMgr.getInstance().doGetBindInfo(infoCallback(!remove));
                } else if (remove) {
                    UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, code));
                } else {
                    done(context, code, EGSDKImpl.getInstance().getUserInfo(), false);
                }
            }
        };
        if (remove) {
            NetWorkMgr.getInstance().doRemoveThirdBind(type, callback);
        } else if ("2".equals(type)) {
            NetWorkMgr.getInstance().doBindFb(callback);
        } else {
            NetWorkMgr.getInstance().doBindGp(callback);
        }
    }
}
