// The host's part: a Cocos2d-x game's activity, which hands its lifecycle to UserSdk.
package com.zalnetec.example;

import android.content.Intent;
import android.os.Bundle;

import com.zalnetec.userSdk.UserSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Each override calls the superclass first and only then forwards the same arguments to UserSdk,
 * so Cocos2dxActivity has finished its own handling of the event, onPause and onDestroy included,
 * before UserSdk sees it. None of these calls hands UserSdk a reference to the activity.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a first launch and holds the saved state when Android
        // recreates the activity, for example after a rotation; it is passed on as it is.
        UserSdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UserSdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the intent that first started
        // the activity; only UserSdk sees the new one.
        super.onNewIntent(intent);
        UserSdk.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UserSdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
