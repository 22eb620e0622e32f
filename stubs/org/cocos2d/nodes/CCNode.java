// Stand-in for the cocos2d engine (no registry serves it): the node tree and the scheduler that
// calls a node's selectors by name. Nothing is drawn.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Nodes form a tree in which each child list stays sorted by z, and entering or leaving the
 * running state spreads down through onEnter and onExit. Selectors are scheduled by name and bound
 * by reflection to a public method that takes one float. The director's frame calls tick on the
 * root, which runs this node's due selectors and then the children's. cleanup drops the selectors
 * of a whole subtree, while removing a child only exits it unless cleanup is asked for.
 */
public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private final Map<String, Timer> timers = new LinkedHashMap<String, Timer>();
    private CCNode parent;
    private int zOrder;
    private int tag = -1;
    private boolean isRunning;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation;
    private CGPoint position = CGPoint.ccp(0, 0);
    protected CGSize contentSize = CGSize.make(0, 0);

    /** A scheduled selector: the node's public method of that name taking the elapsed seconds. */
    private final class Timer {
        final Method method;
        final float interval;
        float elapsed;

        Timer(String selector, float interval) {
            try {
                method = CCNode.this.getClass().getMethod(selector, float.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("no selector " + selector, e);
            }
            this.interval = interval;
        }
    }

    public CCNode addChild(CCNode child) {
        return addChild(child, 0);
    }

    /** Children stay in z order; a child joins the end of the ones with its z. */
    public CCNode addChild(CCNode child, int z) {
        int index = 0;
        while (index < children.size() && children.get(index).zOrder <= z) {
            index++;
        }
        child.zOrder = z;
        child.parent = this;
        children.add(index, child);
        if (isRunning) {
            child.onEnter();
        }
        return this;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children.remove(child)) {
            return;
        }
        if (child.isRunning) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.parent = null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            removeChild(child, cleanup);
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null) {
            parent.removeChild(this, cleanup);
        }
    }

    /** Stops this node's selectors and its children's. */
    public void cleanup() {
        unscheduleAllSelectors();
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.cleanup();
        }
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public void onEnter() {
        isRunning = true;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onEnter();
        }
    }

    public void onExit() {
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onExit();
        }
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float seconds) {
        timers.put(selector, new Timer(selector, seconds));
    }

    public void unschedule(String selector) {
        timers.remove(selector);
    }

    public void unscheduleAllSelectors() {
        timers.clear();
    }

    public void scheduleUpdate() {
        schedule("update");
    }

    public void unscheduleUpdate() {
        unschedule("update");
    }

    /**
     * One frame: each selector still scheduled is called once its interval has passed, then the
     * children tick. Selectors may schedule, unschedule and change the tree while this runs.
     */
    void tick(float dt) {
        if (!isRunning) {
            return;
        }
        for (Map.Entry<String, Timer> entry : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
            Timer timer = entry.getValue();
            if (timers.get(entry.getKey()) != timer || !isRunning) {
                continue;
            }
            timer.elapsed += dt;
            if (timer.elapsed >= timer.interval) {
                float elapsed = timer.elapsed;
                timer.elapsed = 0;
                try {
                    timer.method.invoke(this, elapsed);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.tick(dt);
        }
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public CGPoint getPosition() {
        return position;
    }

    public void setPosition(CGPoint position) {
        setPosition(position.x, position.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Nothing is drawn, so visibility and the anchor change nothing. */
    public void setVisible(boolean visible) {
    }

    public void setAnchorPoint(float x, float y) {
    }

    public CGSize getContentSize() {
        return contentSize;
    }
}
