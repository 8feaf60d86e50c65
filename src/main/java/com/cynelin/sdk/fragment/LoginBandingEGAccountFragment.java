package com.cynelin.sdk.fragment;

/**
 * SKELETON (to be written).
 */
public class LoginBandingEGAccountFragment extends BaseFragment {
}
