package com.cynelin.sdk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cynelin.sdk.mgr.EGSDKMgr;

/**
 * The SDK's activities; each is closed with the others by EGSDKMgr.killProgress.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EGSDKMgr.getInstance().addActivity(this);
    }
}
