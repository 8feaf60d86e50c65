/*
 * Hosts the game page in a WebView that fills the activity and forwards every lifecycle callback
 * to the platform singleton. In onCreate, JavaScript and the bridge are set up before loadUrl, and
 * Init comes last with the finished view. For start, resume, save and result, the platform is
 * called after super. For pause, stop and destroy it is called before super, so it sees the
 * activity still running.
 */
package com.ixsatix.lve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixsatix.imp.ISdkPlatform;
import com.ixsatix.imp.LvePlatform;

public class ShellActivity extends Activity {
    /**
     * The global name the page's script uses to reach NativeBridge.
     */
    public static final String BRIDGE_NAME = "nativeBridge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // An interface added with addJavascriptInterface only appears on the next page load, so it
        // must be registered before loadUrl.
        webView.addJavascriptInterface(new NativeBridge(), BRIDGE_NAME);
        setContentView(webView);
        // The game's address comes from the "game.url" manifest meta-data.
        webView.loadUrl(LvePlatform.meta(this, "game.url"));
        ISdkPlatform.getInstance().Init(this, webView, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ISdkPlatform.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ISdkPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        ISdkPlatform.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ISdkPlatform.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ISdkPlatform.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ISdkPlatform.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ISdkPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cast ties this activity to LvePlatform; any other platform singleton would throw
     * ClassCastException here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ((LvePlatform) ISdkPlatform.getInstance()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
