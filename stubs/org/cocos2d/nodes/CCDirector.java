// Stand-in for the cocos2d engine (no registry serves it): runs the scenes, ticks their
// selectors on the main looper and hands the view's touches to menus and layers. Nothing is
// drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Keeps one shared director that holds the running scene and drives its frames. runWithScene
 * enters the scene and posts the frame runnable; each frame swaps in any scene queued by
 * replaceScene, ticks the running scene with the elapsed seconds, and posts itself again unless it
 * is paused or no scene runs. attachInView must come first, since the handler, the assets and the
 * display size all come from the view. Touches from the view go first to menu items, then to
 * touch-enabled layers.
 */
public class CCDirector {
    private static final CCDirector shared = new CCDirector();

    private View view;
    private Handler handler;
    private boolean landscape;
    private long intervalMillis = 16;
    private long lastTick;
    private boolean paused;
    private CCScene runningScene;
    private CCScene nextScene;
    private CCMenuItem touchedItem;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTick) / 1000.0f;
            lastTick = now;
            if (nextScene != null) {
                runningScene.onExit();
                runningScene.cleanup();
                runningScene = nextScene;
                nextScene = null;
                runningScene.onEnter();
            }
            ((CCNode) runningScene).tick(dt);
            startTicking();
        }
    };

    public static CCDirector sharedDirector() {
        return shared;
    }

    public void attachInView(View view) {
        this.view = view;
        // Frames run through a Handler on the main looper in this stub, whereas cocos2d drives
        // them from the GL view's renderer.
        handler = new Handler(Looper.getMainLooper());
        paused = false;
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    InputStream openAsset(String name) throws IOException {
        return view.getContext().getAssets().open(name);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * The argument is ignored in this stub, so no frame-rate counter is shown, unlike cocos2d.
     */
    public void setDisplayFPS(boolean display) {
    }

    public void setAnimationInterval(double seconds) {
        intervalMillis = Math.round(seconds * 1000);
    }

    /** The attached view's display size, the longer side as width in landscape. */
    public CGSize winSize() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (landscape && height > width) {
            return CGSize.make(height, width);
        }
        return CGSize.make(width, height);
    }

    public CGPoint convertToGL(CGPoint point) {
        return CGPoint.ccp(point.x, winSize().height - point.y);
    }

    public void runWithScene(CCScene scene) {
        end();
        runningScene = scene;
        scene.onEnter();
        lastTick = SystemClock.uptimeMillis();
        startTicking();
    }

    /** The scene is swapped in at the next frame. */
    public void replaceScene(CCScene scene) {
        nextScene = scene;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(frame);
    }

    public void onResume() {
        paused = false;
        lastTick = SystemClock.uptimeMillis();
        startTicking();
    }

    public void end() {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
        touchedItem = null;
    }

    private void startTicking() {
        handler.removeCallbacks(frame);
        if (runningScene != null && !paused) {
            handler.postDelayed(frame, intervalMillis);
        }
    }

    /**
     * A press on an item of a running menu claims the touch, and the release over the same item
     * activates it. Touches no menu claims go to the running touch-enabled layers.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (runningScene == null) {
            return false;
        }
        CGPoint point = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedItem = itemAt(runningScene, point);
        }
        if (touchedItem != null) {
            if (action == MotionEvent.ACTION_UP && itemAt(runningScene, point) == touchedItem) {
                touchedItem.activate();
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchedItem = null;
            }
            return true;
        }
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collectTouchLayers(runningScene, layers);
        for (CCLayer layer : layers) {
            if (action == MotionEvent.ACTION_DOWN) {
                layer.ccTouchesBegan(event);
            } else if (action == MotionEvent.ACTION_MOVE) {
                layer.ccTouchesMoved(event);
            } else if (action == MotionEvent.ACTION_UP) {
                layer.ccTouchesEnded(event);
            }
        }
        return true;
    }

    /** The topmost item of a running menu under the point, or null. */
    private static CCMenuItem itemAt(CCNode node, CGPoint point) {
        CCMenuItem found = null;
        for (CCNode child : node.getChildren()) {
            CCMenuItem item = child.isRunning() && child instanceof CCMenu ? ((CCMenu) child).itemAt(point) : itemAt(child, point);
            if (item != null) {
                found = item;
            }
        }
        return found;
    }

    private static void collectTouchLayers(CCNode node, List<CCLayer> layers) {
        if (node.isRunning() && node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
            layers.add((CCLayer) node);
        }
        for (CCNode child : node.getChildren()) {
            collectTouchLayers(child, layers);
        }
    }
}
