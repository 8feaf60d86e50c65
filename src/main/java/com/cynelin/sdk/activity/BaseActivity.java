/*
 * Base for the SDK's activities: each one registers itself with EGSDKMgr as soon as it is created.
 */
package com.cynelin.sdk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cynelin.sdk.mgr.EGSDKMgr;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EGSDKMgr.getInstance().addActivity(this);
    }
}
