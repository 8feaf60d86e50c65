package com.cynelin.sdk.fragment;

/**
 * SKELETON (to be written).
 */
public class LoginRegNewFragment extends BaseFragment {
}
