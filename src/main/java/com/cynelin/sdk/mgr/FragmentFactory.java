/*
 * Turns a numeric screen code into a new fragment instance for the SDK's login, binding and
 * payment screens. Every call builds a fresh object, and an unknown code gives null, which the
 * caller must handle.
 */
package com.cynelin.sdk.mgr;

import com.cynelin.sdk.fragment.BaseFragment;
import com.cynelin.sdk.fragment.LoginBandAllFragment;
import com.cynelin.sdk.fragment.LoginBandTipsFragment;
import com.cynelin.sdk.fragment.LoginBandingEGAccountFragment;
import com.cynelin.sdk.fragment.LoginBandingEmailFragment;
import com.cynelin.sdk.fragment.LoginFindPwdByEmailFragment;
import com.cynelin.sdk.fragment.LoginNewLoginFragment;
import com.cynelin.sdk.fragment.LoginRegNewFragment;
import com.cynelin.sdk.fragment.PayBandingEGAccountFragment;
import com.cynelin.sdk.fragment.PayBandingSucceseFragment;
import com.cynelin.sdk.fragment.PayChoosePaymentFragment;
import com.cynelin.sdk.fragment.PayEGPointInputPwdFragment;
import com.cynelin.sdk.fragment.PayRechargeEGPointNewFragment;
import com.cynelin.sdk.fragment.PayThirdAllPayFragment;
import com.cynelin.sdk.fragment.PayThirdPayFragment;

public class FragmentFactory {

    /**
     * Codes are grouped by prefix, 1xx and 11xx for login and binding and 21xx for payment. Any
     * code not listed falls to default and returns null.
     */
    public static BaseFragment createNewFragment(int action){
        BaseFragment mFragment = null;
        switch (action) {
            // Codes 101 and 102 both give a new LoginNewLoginFragment.
            case 101:
                mFragment = new LoginNewLoginFragment();
                break;
            case 102:
                mFragment = new LoginNewLoginFragment();
                break;
            case 103:
                mFragment = new LoginRegNewFragment();
                break;
            case 2101:
                mFragment = new PayChoosePaymentFragment();
                break;
            case 2102:
                mFragment = new PayEGPointInputPwdFragment();
                break;
            case 2103:
                mFragment = new PayBandingSucceseFragment();
                break;
            case 2104:
                mFragment = new PayRechargeEGPointNewFragment();
                break;
            case 2105:
                mFragment = new PayBandingEGAccountFragment();
                break;
            case 2106:
                mFragment = new LoginBandingEGAccountFragment();
                break;
            case 2107:
                mFragment = new LoginBandingEmailFragment();
                break;
            case 2108:
                mFragment = new PayThirdPayFragment();
                break;
            case 2109:
                mFragment = new PayThirdAllPayFragment();
                break;
            // 1104 and 1105 give binding screens, while 1103 gives the email password recovery
            // screen.
            case 1104:
                mFragment = new LoginBandTipsFragment();
                break;
            case 1105:
                mFragment = new LoginBandAllFragment();
                break;
            case 1103:
                mFragment = new LoginFindPwdByEmailFragment();
                break;
            default:
                break;
        }
        return mFragment;
    }
}
