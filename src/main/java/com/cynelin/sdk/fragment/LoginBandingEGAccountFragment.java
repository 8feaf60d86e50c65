/*
 * Form that binds an EG account name and password to the current user; subclasses reuse its view
 * lookup and done by overriding layoutName. On success it marks the user as account-bound, calls
 * newBindInfoByVisitorBound with type "0" and saves the account as the default. It then moves on
 * to email binding when isGameBindEG is set, or closes otherwise. done is the shared exit for the
 * bind screens.
 */
package com.cynelin.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

public class LoginBandingEGAccountFragment extends BaseFragment {

    /**
     * Root of the inflated layout; view() searches inside it, so it must be set by onCreateView
     * before any lookup.
     */
    protected View mView;

    /**
     * A subclass can return another layout name, but that layout must still contain
     * eg_bind_account_ok because onCreateView always wires it.
     */
    protected String layoutName() {
        return "eg_bind_account";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(RUtils.getLayout(context, layoutName()), container, false);
        view("eg_bind_account_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAccount();
            }
        });
        return mView;
    }

    protected View view(String id) {
        return mView.findViewById(RUtils.getId(context, id));
    }

    /**
     * Input is trimmed, so a field holding only spaces counts as empty in bindAccount; this
     * applies to the password too.
     */
    private String text(String id) {
        return ((EditText) view(id)).getText().toString().trim();
    }

    private void bindAccount() {
        final String name = text("eg_bind_account_name");
        final String pwd = text("eg_bind_account_pwd");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            UiUtil.showToast(context, RUtils.getString(context, "eg_bind_account_empty"));
            return;
        }
        NetWorkMgr.getInstance().doBindingRegister(name, EGUtil.md5(pwd), new UiCall(context) {
            @Override
            void onUi(int code, NetWorkMgr.NetworkResult data) {
                // The success path writes to this user directly, so it assumes a user is logged
                // in.
                EGUserInfo user = EGSDKImpl.getInstance().getUserInfo();
                if (code != 0) {
                    done(context, code, user, false);
                    return;
                }
                user.accountBound = true;
                user.account = name;
                newBindInfoByVisitorBound("0", user);
                AccountMgr.getInstance().addDefault(
                        new AccountMgr.Account(name, EGUtil.md5(pwd + name), EGUtil.md5(pwd), "0"));
                // The email step calls done with always set to true, so in this chain the game is
                // notified once, after the email bind, not here.
                if (EGLoginMgr.getInstance().isGameBindEG) {
                    NewMainDialogActivity.getInstance().createFragmentForDialog("BindEmail");
                } else {
                    done(context, 0, user, false);
                }
            }
        });
    }

    /**
     * Shows a toast for any non-zero code and always finishes the activity. It reports to EGSDKMgr
     * only when always is true or isGameBind is set. For example, code 0 with both false just
     * finishes; with isGameBind true it calls notifyBindFinalResult(0, user) and resets both
     * flags, so a later bind from the SDK's own screens is not reported.
     */
    static void done(Activity context, int code, EGUserInfo user, boolean always) {
        if (code != 0) {
            UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, code));
        }
        EGLoginMgr loginMgr = EGLoginMgr.getInstance();
        if (always || loginMgr.isGameBind) {
            loginMgr.isGameBind = false;
            loginMgr.isGameBindEG = false;
            EGSDKMgr.getInstance().notifyBindFinalResult(code, user);
        }
        context.finish();
    }
}
