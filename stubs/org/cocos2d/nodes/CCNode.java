// Stand-in for the cocos2d renderer (not in the repository): a scene-graph node with children,
// z-order, tag, transform, visibility, opacity, colour and running actions. It draws nothing.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
    protected List<CCNode> children_ = new ArrayList<CCNode>();
    protected CCNode parent_;
    protected int zOrder_;
    protected int tag_ = -1;
    protected CGPoint position_ = CGPoint.zero();
    protected CGPoint anchorPoint_ = CGPoint.zero();
    protected float scaleX_ = 1, scaleY_ = 1, rotation_;
    protected boolean visible_ = true;
    protected int opacity_ = 255;
    protected ccColor3B color_ = ccColor3B.ccWHITE;
    protected CGSize contentSize_ = CGSize.zero();
    protected List<CCAction> actions_ = new ArrayList<CCAction>();
    protected boolean paused_;

    public void addChild(CCNode child) {
        addChild(child, child.zOrder_);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag_);
    }

    /** Children stay sorted by z; a child added at an equal z goes after the others. A child that
     *  has a parent already is refused, as the engine does. */
    public void addChild(CCNode child, int z, int tag) {
        if (child.parent_ != null)
            throw new IllegalStateException("child already added");
        child.zOrder_ = z;
        child.tag_ = tag;
        child.parent_ = this;
        int i = children_.size();
        while (i > 0 && children_.get(i - 1).zOrder_ > z)
            i--;
        children_.add(i, child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child != null && children_.remove(child)) {
            child.parent_ = null;
            if (cleanup)
                child.stopAllActions();
        }
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<CCNode>(children_))
            removeChild(c, cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent_ != null)
            parent_.removeChild(this, cleanup);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode c : children_)
            if (c.tag_ == tag)
                return c;
        return null;
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    public void reorderChild(CCNode child, int z) {
        removeChild(child, false);
        addChild(child, z, child.tag_);
    }

    public CCNode getParent() {
        return parent_;
    }

    public int getZOrder() {
        return zOrder_;
    }

    public void setTag(int tag) {
        tag_ = tag;
    }

    public void setPosition(float x, float y) {
        position_ = CGPoint.make(x, y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public CGPoint getPosition() {
        return CGPoint.make(position_.x, position_.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint_ = CGPoint.make(x, y);
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.make(anchorPoint_.x, anchorPoint_.y);
    }

    public void setScale(float s) {
        scaleX_ = scaleY_ = s;
    }

    public float getScale() {
        return scaleX_;
    }

    public float getScaleX() {
        return scaleX_;
    }

    public float getScaleY() {
        return scaleY_;
    }

    public void setRotation(float r) {
        rotation_ = r;
    }

    public float getRotation() {
        return rotation_;
    }

    public void setVisible(boolean v) {
        visible_ = v;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setOpacity(int o) {
        opacity_ = o;
    }

    public int getOpacity() {
        return opacity_;
    }

    public void setColor(ccColor3B c) {
        color_ = c;
    }

    public void setContentSize(CGSize s) {
        contentSize_ = CGSize.make(s.width, s.height);
    }

    public void setContentSize(float w, float h) {
        contentSize_ = CGSize.make(w, h);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    /**
     * The action starts at once and then advances only when tick reaches this node; cocos2d steps
     * it each frame from its shared action manager, without such a call.
     */
    public void runAction(CCAction action) {
        actions_.add(action);
        action.start(this);
    }

    public void stopAllActions() {
        actions_.clear();
    }

    public int numberOfRunningActions() {
        return actions_.size();
    }

    public void pauseSchedulerAndActions() {
        paused_ = true;
    }

    public void resumeSchedulerAndActions() {
        paused_ = false;
    }

    /** Advances this node's actions (unless paused) and then its children's, by dt seconds. */
    public void tick(float dt) {
        if (!paused_) {
            for (CCAction a : new ArrayList<CCAction>(actions_)) {
                if (actions_.contains(a)) {
                    a.step(dt);
                    if (a.isDone())
                        actions_.remove(a);
                }
            }
        }
        for (CCNode c : new ArrayList<CCNode>(children_))
            if (c.parent_ == this)
                c.tick(dt);
    }

    /** Hands a touch to the visible children, top-most first, until one takes it. */
    public boolean ccTouchesBegan(MotionEvent event) {
        for (int i = children_.size() - 1; i >= 0; i--) {
            if (i < children_.size()) {
                CCNode c = children_.get(i);
                if (c.visible_ && c.ccTouchesBegan(event))
                    return true;
            }
        }
        return false;
    }

    /** A point in scene coordinates (y up) expressed in this node's own box coordinates. */
    public CGPoint convertToNodeSpace(CGPoint scenePoint) {
        CGPoint p = parent_ != null ? parent_.convertToNodeSpace(scenePoint) : scenePoint;
        // Rotation is ignored here, unlike cocos2d, whose transform also turns the point by the
        // rotation of this node and its ancestors.
        return CGPoint.make((p.x - position_.x) / scaleX_ + anchorPoint_.x * contentSize_.width,
                (p.y - position_.y) / scaleY_ + anchorPoint_.y * contentSize_.height);
    }

    /** Whether this node and all its ancestors are visible. */
    public boolean isShown() {
        return visible_ && (parent_ == null || parent_.isShown());
    }
}
