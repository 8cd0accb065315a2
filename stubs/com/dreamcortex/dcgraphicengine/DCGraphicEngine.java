// Stand-in for the game-template engine's graphics (not in the repository): the scene layer, a
// frame clock on the main looper that advances running actions and the stage, and the Android
// view that hands touches to the scene. It draws nothing.
package com.dreamcortex.dcgraphicengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.PrettyStage;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class DCGraphicEngine {
    public static final String USERINFO_DELTATIME = "DCGraphicEngine_UserInfo_DeltaTime";
    public static final int FRAME_MILLIS = 50;
    private static DCGraphicEngine instance;

    protected final CCNode layer = new CCNode();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** The stage that receives updateUserInfo each frame, if one is shown. */
    public PrettyStage stage;
    /** The sprite that took the current touch, which gets its moves and its end. */
    public DCSprite touchOwner;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            float dt = FRAME_MILLIS / 1000f;
            if (stage == null || !stage.isPausingGame()) {
                layer.tick(dt);
                NSMutableDictionary userInfo = new NSMutableDictionary();
                userInfo.setObject(new NSNumber(dt), USERINFO_DELTATIME);
                if (stage != null)
                    stage.updateUserInfo(DCGraphicEngine.this, userInfo);
            }
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public static DCGraphicEngine sharedManager() {
        if (instance == null)
            instance = new DCGraphicEngine();
        return instance;
    }

    /** Stops the clock and forgets the scene, as at a new start of the program. */
    public static void releaseManager() {
        if (instance != null)
            instance.running = false;
        instance = null;
    }

    public static CGSize screenSize() {
        return GameUnit.getDeviceScreenSize();
    }

    public CCNode layer() {
        return layer;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    /** The full-screen view of the scene: touches go to the layer's nodes, top-most first. */
    public View createView(Context context) {
        return new View(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchOwner = null;
                    layer.ccTouchesBegan(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchOwner != null)
                        touchOwner.touchMoved(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchOwner != null)
                        touchOwner.touchEnded(event);
                    touchOwner = null;
                    break;
                default:
                    break;
                }
                return true;
            }
        };
    }
}
