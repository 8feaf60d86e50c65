package com.cynelin.sdk.fragment;

/**
 * SKELETON (to be written).
 */
public class LoginBandTipsFragment extends BaseFragment {
}
