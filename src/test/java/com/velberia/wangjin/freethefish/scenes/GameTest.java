package com.velberia.wangjin.freethefish.scenes;

import android.graphics.PointF;
import android.media.MediaPlayer;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.velberia.wangjin.freethefish.FreeTheFishMainActivity;
import com.velberia.wangjin.freethefish.Play;
import com.velberia.wangjin.utils.GameUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches the game as Play does, from sound and music on and level 0. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    ActivityController<FreeTheFishMainActivity> app;

    @Before
    public void launch() {
        app = Play.launch();
    }

    /** GameUtils outlives a test, and is read only once the activity has attached the director. */
    @After
    public void resetSettings() {
        GameUtils.setSound(false);
        GameUtils.setMusic(false);
        GameUtils.setCurrentLevel(0);
        GameUtils.setTotalScore(0);
    }

    static CCNode layer() {
        return Play.layer();
    }

    static List<String> labels() {
        List<String> texts = new ArrayList<String>();
        for (CCNode node : nodes(layer(), new ArrayList<CCNode>())) {
            if (node instanceof CCLabel) {
                texts.add(((CCLabel) node).getString());
            }
        }
        return texts;
    }

    static List<CCNode> nodes(CCNode node, List<CCNode> all) {
        for (CCNode child : node.getChildren()) {
            all.add(child);
            nodes(child, all);
        }
        return all;
    }

    /** The buttons with that selector, each with its menu. */
    static List<CCNode[]> buttons(String selector) {
        List<CCNode[]> found = new ArrayList<CCNode[]>();
        for (CCNode node : nodes(layer(), new ArrayList<CCNode>())) {
            for (CCNode item : node.getChildren()) {
                if (item instanceof CCMenuItem && selector.equals(((CCMenuItem) item).getSelector())) {
                    found.add(new CCNode[] {node, item});
                }
            }
        }
        return found;
    }

    /** Taps the nth button with that selector on its centre, then lets one frame pass. */
    static void tap(String selector, int nth) {
        CCNode[] button = buttons(selector).get(nth);
        PointF centre = Play.centre(button[0], button[1]);
        Play.tap(centre.x, centre.y);
        Play.advance(0.02);
    }

    static void tap(String selector) {
        tap(selector, 0);
    }

    /** Whether the action starts the player: it is paused first. */
    static boolean plays(MediaPlayer player, Runnable action) {
        player.pause();
        action.run();
        return player.isPlaying();
    }

    static List<Body> bodies(GamePlayScene scene, int tag) {
        Array<Body> all = new Array<Body>();
        scene.m_pWorld.getBodies(all);
        List<Body> found = new ArrayList<Body>();
        for (Body body : all) {
            if (body.getUserData() != null && ((CCSprite) body.getUserData()).getTag() == tag) {
                found.add(body);
            }
        }
        return found;
    }

    /** From the main menu into level n (0-based) through the level select. */
    static GamePlayScene openLevel(int n) {
        tap("onStart");
        tap("onGamePlay", n);
        return (GamePlayScene) layer();
    }

    /** The shot that breaks level 0's chain, as the README's example fires it. */
    static void shootChain() {
        Play.drag(400, 200, 470, 200);
    }
}
