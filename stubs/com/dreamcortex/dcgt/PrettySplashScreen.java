// Stand-in for the game-template engine (not in the repository): the splash activity; it shows
// the game's splash layout, then starts the game's root activity.
package com.dreamcortex.dcgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PrettySplashScreen extends Activity {
    public static final int SPLASH_MILLIS = 1000;

    protected int getContentView() {
        return 0;
    }

    protected Class<?> getRootActiviClass() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(PrettySplashScreen.this, getRootActiviClass()));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
