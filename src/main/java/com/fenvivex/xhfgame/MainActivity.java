/*
 * Hosts the Unity player and forwards lifecycle, activity-result, configuration, new-intent and
 * key callbacks to PlatManager's static hooks. The create, start, restart, resume, save-state,
 * configuration and intent hooks run after the base Unity call. The pause, stop and destroy hooks
 * run before it, so the platform layer comes up after the base activity and winds down ahead of
 * it.
 */
package com.fenvivex.xhfgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    /** Called when the activity is first created. */
    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Authorization is started once for each creation of this activity, with the activity
        // itself passed in, after the base onCreate has run.
        PlatManager.onAuthorization(this);


    }

    @Override protected void onResume(){
        super.onResume();
        PlatManager.onResume();
    }

    @Override protected void onPause(){
        PlatManager.onPause();
        super.onPause();
    }

    @Override protected void onDestroy() {
        PlatManager.onDestroy();
        super.onDestroy();
    }
    @Override protected void onStart(){
        super.onStart();
        PlatManager.onStart();
    }
    @Override protected void onStop(){
        PlatManager.onStop();
        super.onStop();
    }
    @Override protected void onRestart(){
        super.onRestart();
        PlatManager.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatManager.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PlatManager.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatManager.onNewIntent(intent);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isProHandled = PlatManager.onKeyDown(keyCode,event);
        // When PlatManager reports the key as handled, true is returned and the base Unity
        // activity never sees the event; otherwise the base activity decides.
        return isProHandled ? true : super.onKeyDown(keyCode, event);
    }
}
