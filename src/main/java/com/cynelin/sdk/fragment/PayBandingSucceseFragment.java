package com.cynelin.sdk.fragment;

/**
 * SKELETON (to be written).
 */
public class PayBandingSucceseFragment extends BaseFragment {
}
