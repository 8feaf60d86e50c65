/*
 * Single host activity for the SDK's dialog screens. It shows one fragment at a time in a
 * container built in code and swaps that fragment by action name, so fragments move between
 * screens by calling createFragmentForDialog on the static instance. The first screen comes from
 * the intent's "Action" extra.
 */
package com.cynelin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cynelin.sdk.fragment.BaseFragment;
import com.cynelin.sdk.mgr.FragmentFactory;

import java.util.HashMap;
import java.util.Map;

public class NewMainDialogActivity extends BaseActivity {
    /**
     * Holds the most recently created instance; onDestroy clears it only if no newer instance has
     * replaced it.
     */
    private static NewMainDialogActivity mInstance;

    /**
     * Maps action names to FragmentFactory codes; createFragmentForDialog ignores any name missing
     * from this table.
     */
    private static final Map<String, Integer> ACTIONS = new HashMap<String, Integer>();

    static {
        ACTIONS.put("Loginentry", 101);
        ACTIONS.put("Login", 102);
        ACTIONS.put("Register", 103);
        ACTIONS.put("FindPwd", 1103);
        ACTIONS.put("BindTips", 1104);
        ACTIONS.put("BindAll", 1105);
        ACTIONS.put("GooglePay", 2101);
        ACTIONS.put("EGPointEnoughPay", 2102);
        ACTIONS.put("PayBandSuccess", 2103);
        ACTIONS.put("Recharge", 2104);
        ACTIONS.put("PayBanding", 2105);
        ACTIONS.put("BindAccount", 2106);
        ACTIONS.put("BindEmail", 2107);
        ACTIONS.put("ThirdPay", 2108);
        ACTIONS.put("ThirdAllPay", 2109);
    }

    private FrameLayout mContainer;

    public static NewMainDialogActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        mContainer = new FrameLayout(this);
        // A generated id is needed because the fragment transaction finds its container by id.
        mContainer.setId(View.generateViewId());
        setContentView(mContainer);
        createFragmentForDialog(getIntent().getStringExtra("Action"));
    }

    public void createFragmentForDialog(String action) {
        // A null or unmapped action, or a code for which the factory returns null, leaves the
        // current fragment in place.
        Integer code = ACTIONS.get(action);
        BaseFragment fragment = code == null ? null : FragmentFactory.createNewFragment(code);
        if (fragment != null) {
            // replace drops the previous screen, and commitAllowingStateLoss lets network
            // callbacks swap screens even after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().replace(mContainer.getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }
}
