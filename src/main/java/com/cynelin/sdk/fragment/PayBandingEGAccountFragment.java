package com.cynelin.sdk.fragment;

/**
 * SKELETON (to be written).
 */
public class PayBandingEGAccountFragment extends BaseFragment {
}
