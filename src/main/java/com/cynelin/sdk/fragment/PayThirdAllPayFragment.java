package com.cynelin.sdk.fragment;

/**
 * SKELETON (to be written).
 */
public class PayThirdAllPayFragment extends BaseFragment {
}
