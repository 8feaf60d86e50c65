/*
 * Serves as the common base for the SDK's login screens. It captures the host Activity and its
 * resources at creation and starts Google or Facebook fast login through NetWorkMgr, with every
 * result going through one shared callback. Successful logins then set auto-login and the last
 * login type in EGLoginMgr and call notifyLoginDone. The helpers use context without null checks,
 * so call them only while the fragment is attached.
 */
package com.cynelin.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGCallback;
import com.cynelin.sdk.mgr.EGLoginBindMgr;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.sdk.third.facebook.FbAppEvent;
import com.cynelin.sdk.third.firebase.FirebaseEvent;
import com.cynelin.sdk.third.google.Gp;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

import java.util.Map;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {

    private static String TAG = BaseFragment.class.getSimpleName();

    protected Activity context;		//需要宿主Activity来显示界面

    protected Resources res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EGUtil.log(TAG, "--->onCreate");
        // getActivity() is null when the fragment is not attached, and in that case res also stays
        // null.
        context = getActivity();
        if(null != context){
            res		= context.getResources();
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EGUtil.log(TAG, "--->onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EGUtil.log(TAG, "--->onActivityCreated");
    }

    /**
     * Applies the English back drawable for every language except zh-CN, matched ignoring case;
     * under zh-CN the button keeps its existing background.
     */
    public void setBackImage(ImageButton btn) {
        Drawable backImage = RUtils.getDrawable(context, "eg_new_findpwd_back_bg_english");
        String language = EGUtil.getLanguage(context);
        if(!language.equalsIgnoreCase("zh-CN")) {
            btn.setBackground(backImage);
        }
    }
    /**
     * Both fast-login entry points share mFastLoginCallback, so their results are handled the same
     * way.
     */
    public void gpLogin(){
        NetWorkMgr.getInstance().loginFastGoogle(mFastLoginCallback);
    }

    public void fbLogin(){
        NetWorkMgr.getInstance().loginFastFbInternal(mFastLoginCallback);
    }

    public EGCallback.LoginCallback mFastLoginCallback = new EGCallback.LoginCallback() {
        @Override
        public void onLoginResult(int code, EGUserInfo userInfo) {

            EGUtil.log(TAG,TAG+"loginInUI:code=" + code);

            // The loading indicator is dismissed before any branch, so it closes on both success
            // and failure.
            UiUtil.dismissLoading(context);

            if (code == 0) {
                // Gp access is revoked only when thirdAccountType is "4"; the login is still
                // reported immediately afterwards.
                if(userInfo.thirdAccountType.equals("4")){
                    Gp.getInstance().revokeAccess();
                }
                notifyFastLoginByFragment(code,userInfo);
            } else {
                // Code 2 only shows a toast and leaves auto-login and the login flow untouched.
                if(code == 2){
                    UiUtil.showToast(context, RUtils.getString(context,"eg_new_error_get_fb_login_tips"));
                }else{
                    // Any other failure turns auto-login off, restarts login through EGSDKImpl and
                    // then shows the message for that code.
                    EGLoginMgr.getInstance().setAutoLogin(false);
                    EGSDKImpl.getInstance().login();
                    if (null != context)
                        UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, code));
                }
            }
        }
    };

    public void regAccDone(String username,String pwd,int code,EGUserInfo userInfo){
        //保存帐号，设为自动登录
        AccountMgr.Account mAccount = new AccountMgr.Account(username, EGUtil.md5(pwd+username), EGUtil.md5(pwd), "0");
        AccountMgr.getInstance().addDefault(mAccount);
        EGLoginMgr.getInstance().setAutoLogin(true);
        EGLoginMgr.getInstance().setLastLoginType(0);

        // Auto-login and last login type 0 are stored before this call, so they are already in
        // place when notifyLoginDone runs.
        EGLoginMgr.getInstance().notifyLoginDone(code, userInfo);

        //注册统计
        FbAppEvent.logRegEventWithParams(context,"EGAccount");
        FirebaseEvent.getInstance().firelogRegEventByAcc();
    }

    public void newBindInfoByVisitorBound(String type,EGUserInfo userInfo){
        // Reuses the manager's BindInfo if one exists, or else creates one; writing it back at the
        // end is what registers a newly created object.
        BindInfo mBindInfo = EGLoginBindMgr.getInstance().mBindInfo;
        if(mBindInfo == null){
            mBindInfo = new BindInfo();
        }
        Map<String,String> mMap = mBindInfo.getBindInfoMap();
        // An existing entry for the same type is overwritten with this user's account.
        mMap.put(type, userInfo.account);
        EGLoginBindMgr.getInstance().mBindInfo = mBindInfo;
    }

    public void notifyFastLoginByFragment(int code,EGUserInfo egUserInfo){
        EGLoginMgr.getInstance().setAutoLogin(true);
        // thirdAccountType must be a numeric string; for example, "4" becomes last login type 4.
        // The host Activity is then finished before notifyLoginDone runs.
        EGLoginMgr.getInstance().setLastLoginType(Integer.valueOf(egUserInfo.thirdAccountType));

        //关闭宿主Activity
        context.finish();
        EGLoginMgr.getInstance().notifyLoginDone(code, egUserInfo);
    }
}
