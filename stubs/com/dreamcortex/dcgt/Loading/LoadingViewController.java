// Stand-in for the game-template engine (not in the repository): the loading screen's Android
// view, a percentage label over a progress bar. When the preload ends, the root activity goes on
// to the menu.
package com.dreamcortex.dcgt.Loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dreamcortex.dcgraphicengine.DCTextureManager;
import com.dreamcortex.dcgt.RootActivity;
import com.dreamcortex.iPhoneToAndroid.NSNotification;

public class LoadingViewController extends FrameLayout {
    protected ProgressBar mProgressBar;
    protected TextView mLabel;

    public LoadingViewController(Context context) {
        this(context, null);
    }

    public LoadingViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    protected void inflateView() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        mLabel = new TextView(getContext());
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        box.addView(mLabel);
        box.addView(mProgressBar);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateLabel(0);
    }

    public void updateBar(float percentage) {
        mProgressBar.setProgress(Math.round(percentage * 100));
    }

    public void updateLabel(float percentage) {
        mLabel.setText(String.format("Loading %d%%", Math.round(percentage * 100)));
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    public CharSequence getLabelText() {
        return mLabel.getText();
    }

    /** Preloads the queued textures, then reports the progress and the end on the main thread. */
    protected void startPreload() {
        DCTextureManager.sharedManager().preload();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                texturePreloadProgress(new NSNotification("texturePreloadProgress", 1f));
                texturePreloadDidFinish();
            }
        });
    }

    /** The notification's object is the share of the textures loaded. */
    public void texturePreloadProgress(NSNotification notification) {
        float done = (Float) notification.object;
        updateBar(done);
        updateLabel(done);
    }

    public void texturePreloadDidFinish() {
        ((RootActivity) getContext()).loadingDidFinish();
    }
}
