package com.cynelin.sdk.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

/**
 * A pay screen: its views by name, and closing its host before the pay ends tells the game
 * "not paid".
 */
public class PayBaseFragment extends BaseFragment implements View.OnClickListener {
    protected View root;

    protected View inflate(LayoutInflater inflater, ViewGroup container, String layout) {
        root = inflater.inflate(RUtils.getLayout(context, layout), container, false);
        return root;
    }

    protected <T extends View> T find(String id) {
        return root.findViewById(RUtils.getId(context, id));
    }

    /** The view with this id, clicks going to onClick. */
    protected View button(String id) {
        View v = find(id);
        v.setOnClickListener(this);
        return v;
    }

    protected boolean is(View v, String id) {
        return v.getId() == RUtils.getId(context, id);
    }

    @Override
    public void onClick(View v) {
    }

    protected void show(String action) {
        NewMainDialogActivity.getInstance().createFragmentForDialog(action);
    }

    protected void toastCode(int code) {
        UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, code));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context.isFinishing()) {
            EGPayMgr.getInstance().notifyPayResult(EGPayMgr.PAY_CANCEL, "not paid");
        }
    }
}
