// Stand-in for the game-template engine's graphics (not in the repository): an image node. Its
// content size is the size of the image under assets/image/; nothing is drawn.
package com.dreamcortex.dcgraphicengine;

import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;

import com.dreamcortex.dcgt.GameSetting;

import java.io.InputStream;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class DCSprite extends CCNode {
    /** Receives the touches that hit a sprite whose user interaction is on. */
    public interface TouchDelegate {
        boolean touchBegan(CGPoint scenePoint);

        void touchMoved(CGPoint scenePoint);

        void touchEnded(CGPoint scenePoint);
    }

    protected String file;
    protected CGRect textureRect;
    protected boolean userInteractionEnabled = true;
    protected boolean opacityModifyRGB = true;
    protected int touchPriorityOffset;
    public TouchDelegate touchDelegate;

    public DCSprite(String file) {
        anchorPoint_.x = anchorPoint_.y = 0.5f;
        setTextureWithFilename(file);
    }

    public void setTextureWithFilename(String file) {
        this.file = file;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = GameSetting.getContext().getAssets().open(GameSetting.getAssetPath("image", file))) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            Log.w("DCSprite", "no image " + file);
        }
        // A missing or unreadable image only logs a warning in this stub, and the sprite is then
        // zero by zero, so no touch can land inside it.
        setContentSize(Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
        textureRect = new CGRect(0, 0, contentSize_.width, contentSize_.height);
    }

    public String getFile() {
        return file;
    }

    public CGRect getTextureRect() {
        return new CGRect(textureRect.origin.x, textureRect.origin.y, textureRect.size.width, textureRect.size.height);
    }

    public void setTextureRect(CGRect rect) {
        textureRect = rect;
    }

    public void setOpacityModifyRGB(boolean b) {
        opacityModifyRGB = b;
    }

    public void setUserInteractionEnabled(boolean b) {
        userInteractionEnabled = b;
    }

    public void setTouchPriorityOffset(int offset) {
        touchPriorityOffset = offset;
    }

    public static CGPoint scenePoint(MotionEvent event) {
        return CGPoint.make(event.getX(), DCGraphicEngine.screenSize().height - event.getY());
    }

    /** Whether the touch falls in this sprite's box (scene y counts up). */
    public boolean containsTouch(MotionEvent event) {
        CGPoint p = convertToNodeSpace(scenePoint(event));
        return p.x >= 0 && p.y >= 0 && p.x <= contentSize_.width && p.y <= contentSize_.height;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (super.ccTouchesBegan(event))
            return true;
        // In this stub, a touch goes to children before the sprite itself, and touchPriorityOffset
        // is stored but never read, so it has no effect on which sprite takes a touch.
        if (touchDelegate != null && userInteractionEnabled && containsTouch(event)
                && touchDelegate.touchBegan(scenePoint(event))) {
            DCGraphicEngine.sharedManager().touchOwner = this;
            return true;
        }
        return false;
    }

    public void touchMoved(MotionEvent event) {
        touchDelegate.touchMoved(scenePoint(event));
    }

    public void touchEnded(MotionEvent event) {
        touchDelegate.touchEnded(scenePoint(event));
    }
}
