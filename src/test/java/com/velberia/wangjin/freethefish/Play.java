/*
 * Drives the game activity under Robolectric the way a device would. launch builds and focuses the
 * activity, tap and drag dispatch synthetic touches to the game's view, advance runs the main
 * looper's clock, and screen prints the running layer's labels and buttons. All of these go
 * through the shared CCDirector, so launch must come first. The play test either prints the screen
 * once after three seconds or replays a command file, printing the screen after each command it
 * recognises.
 */
package com.velberia.wangjin.freethefish;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the activity in an 800x480 landscape window, and this class does
 * the host's part: the media player's sources, the window focus, touches on the game's view and
 * the clock. Run with -Dtest=Play, and -Dplay=FILE for a command file (tap X Y, drag X1 Y1 X2 Y2,
 * wait SECONDS, in view pixels).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    public static ActivityController<FreeTheFishMainActivity> launch() {
        // Every media source is reported as 600000 ms long with no preparation delay, so the
        // game's players accept any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // setup takes the activity through create, start and resume; window focus is then given as
        // a device gives it once the window shows.
        return Robolectric.buildActivity(FreeTheFishMainActivity.class).setup().windowFocusChanged(true);
    }

    public static void advance(double seconds) {
        // Seconds become whole milliseconds: 0.017 runs 17 ms of posted tasks, while anything
        // under 0.0005 rounds to 0 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public static void drag(float x1, float y1, float x2, float y2) {
        // One MOVE jumps straight to the end point, and no clock time passes between the three
        // events, so no frame runs mid-drag.
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private static void touch(int action, float x, float y) {
        // The view is looked up on every event, so after a relaunch the touches reach the new
        // activity's content view.
        View view = ((ViewGroup) CCDirector.sharedDirector().getActivity().findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static CCNode layer() {
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /** The running layer, its labels' text and its buttons (selector, centre in view pixels). */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        CCNode layer = layer();
        out.append(layer.getClass().getSimpleName()).append('\n');
        describe(layer, out);
        return out.toString();
    }

    /** A menu item's centre in view pixels. */
    public static PointF centre(CCNode menu, CCNode item) {
        float height = CCDirector.sharedDirector().winSize().height;
        // Cocos2d's y grows upward, so it is flipped against the window height. In a 480-high
        // window, a menu at y 240 with an item at y 40 gives view y 200.
        return new PointF(menu.getPosition().x + item.getPosition().x, height - menu.getPosition().y - item.getPosition().y);
    }

    private static void describe(CCNode node, StringBuilder out) {
        // Depth first: each label or item is written before its own children, and an item's centre
        // is taken against its direct parent.
        for (CCNode child : node.getChildren()) {
            if (child instanceof CCLabel) {
                out.append("  label \"").append(((CCLabel) child).getString()).append("\"\n");
            } else if (child instanceof CCMenuItem) {
                PointF centre = centre(node, child);
                out.append(String.format("  button %s at %.0f %.0f", ((CCMenuItem) child).getSelector(), centre.x, centre.y));
                if (child instanceof CCMenuItemToggle) {
                    out.append(" index ").append(((CCMenuItemToggle) child).selectedIndex());
                }
                out.append('\n');
            }
            describe(child, out);
        }
    }

    @Test
    public void play() throws Exception {
        launch();
        String file = System.getProperty("play");
        // Without -Dplay the run only shows the screen after three seconds of play.
        if (file == null) {
            advance(3);
            System.out.println(screen());
            return;
        }
        System.out.println(screen());
        for (String line : Files.readAllLines(Paths.get(file))) {
            // A blank line splits into one empty word and matches no command. A command short of
            // numbers throws ArrayIndexOutOfBoundsException and fails the test.
            String[] word = line.trim().split("\\s+");
            if (word[0].equals("tap")) {
                tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
            } else if (word[0].equals("drag")) {
                drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]), Float.parseFloat(word[4]));
            } else if (word[0].equals("wait")) {
                advance(Double.parseDouble(word[1]));
            } else {
                // Lines with no known command print no screen.
                continue;
            }
            System.out.println("> " + line.trim() + "\n" + screen());
        }
    }
}
