package com.ixsatix.imp;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * SKELETON (to be written): the only concrete ISdkPlatform.
 */
public class LvePlatform extends ISdkPlatform {
    @Override
    protected void InnerInit(Bundle savedInstanceState) {}

    @Override
    protected void onSdkOk() {}

    @Override
    public void onAppCreate(Application ctx) {}

    @Override
    public void onStart() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onResume() {}

    @Override
    public void onStop() {}

    @Override
    public void onPause() {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void setResponse(LdJson jb) {}

    @Override
    public String login(LdJson jb) { return ""; }

    @Override
    public String logout(LdJson jb) { return ""; }

    @Override
    public String exit(LdJson jb) { return ""; }

    @Override
    public String doBindAccount(LdJson jb) { return ""; }

    @Override
    public String doOpenCenter(LdJson jb) { return ""; }

    @Override
    public String doFeed(LdJson jb) { return ""; }

    @Override
    public String onTutorial(LdJson jb) { return ""; }

    @Override
    public String onEnterGame(LdJson jb) { return ""; }

    @Override
    public String onCreateRole(LdJson jb) { return ""; }

    @Override
    public String onRoleLvlUp(LdJson jb) { return ""; }

    @Override
    public String onCustomEvent(LdJson jb) { return ""; }

    @Override
    public String doPay(LdJson jb) { return ""; }

    @Override
    public String doThirdPay(LdJson jb) { return ""; }

    @Override
    public String onRechargeSuccess(LdJson jb) { return ""; }

}
