/*
 * Base for the pay-flow screens. The constructor fixes the layout name, and onCreateView inflates
 * it into root and then calls onViews, where subclasses look up views with find and register
 * clickable ones with button, so every click reaches this fragment's onClick. show swaps the
 * dialog's fragment by action name.
 */
package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

public abstract class PayBaseFragment extends BaseFragment implements View.OnClickListener {
    private final String mLayout;

    protected View root;

    PayBaseFragment(String layout) {
        mLayout = layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(RUtils.getLayout(context, mLayout), container, false);
        // onViews runs after root is set, so find works inside it but not before onCreateView.
        onViews();
        return root;
    }

    protected abstract void onViews();

    /**
     * The generic return lets callers assign the view without a cast; a mismatched type throws
     * ClassCastException at the assignment.
     */
    protected <T extends View> T find(String id) {
        return root.findViewById(RUtils.getId(context, id));
    }

    protected View button(String id) {
        View v = find(id);
        v.setOnClickListener(this);
        return v;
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

    /**
     * PAY_CANCEL is reported only when the host activity is finishing. Swapping to another pay
     * screen through show destroys this fragment while the activity keeps running, so that swap
     * reports nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context.isFinishing()) {
            EGPayMgr.getInstance().notifyPayResult(EGPayMgr.PAY_CANCEL, "not paid");
        }
    }
}
