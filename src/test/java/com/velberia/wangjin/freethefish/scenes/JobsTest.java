/*
 * Each test plays one part of the game as a user would, starting from the main menu that
 * GameTest's launch leaves running. Input goes through Play's taps, drags and clock advances, and
 * GameTest's helpers find buttons by selector name. The tests then check the running layer, its
 * labels and buttons, the Box2D bodies, the media players and the save file. GameTest's tap lets
 * one 0.02 s frame pass, which is enough for a scene change to show in layer().
 */
package com.velberia.wangjin.freethefish.scenes;

import com.badlogic.gdx.physics.box2d.Body;
import com.elletro.R;
import com.velberia.wangjin.freethefish.Play;
import com.velberia.wangjin.utils.GameUserInfo;
import com.velberia.wangjin.utils.GameUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the game, played through the activity's view and clock. */
public class JobsTest extends GameTest {
    @Test
    public void launchOpensTheMainMenuWithEverythingLoaded() {
        assertTrue(layer() instanceof MainMenuScene);
        assertNotNull(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("steel_bar_4.png"));
        // All 24 levels are asserted enabled at launch, so the later tests can open any level
        // without unlocking it first.
        assertEquals(24, GameLevelScene.m_sttLevelInfo.length);
        for (GameUserInfo info : GameLevelScene.m_sttLevelInfo) {
            assertEquals(GameUserInfo.LEVEL_ENABLE.ENABLE_YES, info.m_bEnable);
        }
        for (android.media.MediaPlayer player : new android.media.MediaPlayer[] {GameUtils.g_mdBackGroundMusic,
                GameUtils.g_mdCannonMusic, GameUtils.g_mdChainMusic, GameUtils.g_mdClickMusic,
                GameUtils.g_mdVictoryMusic, GameUtils.g_mdFailMusic}) {
            // A non-null data source shows the activity assigned a source to each of the six
            // players.
            assertNotNull(shadowOf(player).getDataSource());
        }
        // GameTest starts with the music flag false, and the background music is already playing
        // then.
        assertTrue(GameUtils.g_mdBackGroundMusic.isPlaying());
    }

    @Test
    public void mainMenuCyclesLogoFramesAndOffersItsButtons() {
        MainMenuScene menu = (MainMenuScene) layer();
        Set<String> frames = new HashSet<String>();
        // 40 steps of 17 ms cover 0.68 s. Over that span the logo shows 30 distinct frame names,
        // among them Logo0041.png and Logo0070.png.
        for (int i = 0; i < 40; i++) {
            Play.advance(0.017);
            frames.add(menu.m_spriteLogo.getDisplayFrame().getName());
        }
        assertEquals(30, frames.size());
        assertTrue(frames.contains("Logo0041.png") && frames.contains("Logo0070.png"));
        for (String selector : new String[] {"onStart", "onHighScore", "onCredits", "onSound", "onMusic"}) {
            // The selector is passed as the failure message, so a missing or duplicated button is
            // named.
            assertEquals(selector, 1, buttons(selector).size());
        }
    }

    @Test
    public void startOpensTheLevelSelect() {
        tap("onStart");
        assertTrue(layer() instanceof GameLevelScene);
        assertEquals(24, buttons("onGamePlay").size());
        assertEquals(24, ((GameLevelScene) layer()).m_pLevelRankingGroup.size());
        // The total-score label comes first among the 25 labels. progressSurvivesALaterLaunch
        // reads level 0's score at index 1.
        assertEquals("Total score: 0", labels().get(0));
        assertEquals(25, labels().size());
        assertEquals(1, buttons("onBack").size());
        assertEquals(2, buttons("onPlay").size());
    }

    @Test
    public void tappedLevelIsBuiltWithItsBodies() {
        // openLevel taps the third level button; the HUD shows the same 0-based number, 2.
        GamePlayScene level = openLevel(2);
        assertEquals(2, level.m_nLevel);
        assertTrue(labels().contains("Level:  2  Shots:  0"));
        assertEquals(2, bodies(level, GameUtils.BODY_BALLON).size());
        assertEquals(8, bodies(level, GameUtils.BODY_CHAIN).size());
        assertTrue(level.m_pWorld.getJointCount() > 0);
        for (int n = 0; n < 24; n++) {
            GameUtils.setCurrentLevel(n);
            // A scene built directly takes its level from GameUtils' current level at
            // construction.
            assertEquals(n, new GamePlayScene().m_nLevel);
        }
        GameUtils.setCurrentLevel(6);
        GamePlayScene tilted = new GamePlayScene();
        tilted.Update(0.016f);
        // Bodies whose sprite tag is -1 include the tilted bar, which is picked out by its frame
        // name. The single Update syncs the sprite with the body.
        Body bar = bodies(tilted, -1).stream().filter(body -> ((CCSprite) body.getUserData()).getDisplayFrame().getName().equals("stone_bar_15.png")).findFirst().get();
        // Box2D angles run counter-clockwise in radians, while cocos2d rotation runs clockwise in
        // degrees. A body at -π/4 therefore shows as a sprite rotated 45.
        assertEquals(-Math.PI / 4, bar.getAngle(), 1e-6);
        assertEquals(45, ((CCSprite) bar.getUserData()).getRotation(), 0.01);
    }

    @Test
    public void dragAimsTheCannonAndLiftFires() {
        GamePlayScene level = openLevel(0);
        // plays pauses the cannon sound first, so true means this drag's lift started it again.
        assertTrue(plays(GameUtils.g_mdCannonMusic, () -> Play.drag(400, 200, 470, 240)));
        assertEquals(90, level.m_pCannonSprite.getRotation(), 0.01);
        assertEquals(21.25, level.m_bBulletBody[0].getLinearVelocity().x, 0.01);
        assertEquals(0, level.m_bBulletBody[0].getLinearVelocity().y, 0.01);
        // One drag fires one shot, and the HUD counts it.
        assertTrue(labels().contains("Level:  0  Shots:  1"));
    }

    @Test
    public void bulletBreaksTheChainAndTheBalloonLifts() {
        GamePlayScene level = openLevel(0);
        Body balloon = bodies(level, GameUtils.BODY_BALLON).get(0);
        float startY = balloon.getPosition().y;
        shootChain();
        // Frames run until the listener has tagged some link BODY_DESTROY, for at most 40 frames.
        for (int i = 0; i < 40 && bodies(level, GameUtils.BODY_DESTROY).isEmpty(); i++) {
            Play.advance(0.017);
        }
        // One more frame lets Update break the tagged link's joints, which the next asserts need.
        Play.advance(0.017);
        List<Body> broken = bodies(level, GameUtils.BODY_DESTROY);
        assertFalse(broken.isEmpty());
        assertEquals(0, broken.get(0).getJointList().size);
        assertTrue(balloon.getPosition().y > startY);
    }

    @Test
    public void wonLevelIsRankedScoredAndSaved() {
        openLevel(0);
        shootChain();
        // Three seconds give the freed balloon time to rise and the level time to end.
        Play.advance(3);
        assertTrue(GameUtils.getCurrentLevelSuccess());
        // A one-shot win on level 0 ranks 3 and scores 50, and the save file is written.
        assertEquals(3, GameLevelScene.m_sttLevelInfo[0].m_nLevelRanking);
        assertEquals(50, GameLevelScene.m_sttLevelInfo[0].m_nLevelScore);
        assertEquals(GameUserInfo.LEVEL_SUCCESS.SUCCESS_YES, GameLevelScene.m_sttLevelInfo[0].m_bSuccess);
        assertTrue(new File(GameUtils.filePath + GameUtils.fileName).exists());
    }

    @Test
    public void levelEndScreenLeadsToTheNextLevel() {
        openLevel(0);
        shootChain();
        Play.advance(3);
        assertTrue(layer() instanceof LevelEndScene);
        assertEquals("large_ranking_3.png", ((LevelEndScene) layer()).m_pRankingSprite.getDisplayFrame().getName());
        assertEquals("50", labels().get(0));
        assertEquals(1, buttons("onMoreGame").size());
        // The tap lets a frame pass, after which the next level, 1, is running.
        tap("onNextLevel");
        assertEquals(1, ((GamePlayScene) layer()).m_nLevel);
    }

    @Test
    public void inGameButtonsRestartClickAndLeave() {
        GamePlayScene level = openLevel(0);
        // This drag fires a shot, so the restart below has a bullet to clear.
        Play.drag(200, 240, 150, 240);
        tap("onRestart");
        assertTrue(labels().contains("Level:  0  Shots:  0"));
        // The assertion is on the original scene object, so restart is expected to clear that
        // object rather than leave the shot behind.
        assertNull(level.m_bBulletBody[0]);
        // The walkthrough button only clicks; the game scene stays.
        assertTrue(plays(GameUtils.g_mdClickMusic, () -> tap("onWalktrough")));
        assertTrue(layer() instanceof GamePlayScene);
        tap("onMenu");
        assertTrue(layer() instanceof MainMenuScene);
        // The left scene's world is still reachable through level, and its balloon holds still
        // over 0.5 s, so it no longer steps.
        Body balloon = bodies(level, GameUtils.BODY_BALLON).get(0);
        float y = balloon.getPosition().y;
        Play.advance(0.5);
        assertEquals(y, balloon.getPosition().y, 0);
    }

    @Test
    public void highScoresListTheLevelsAndGoBack() {
        GameLevelScene.m_sttLevelInfo[12].m_nLevelScore = 900;
        GameUtils.saveUserInfo(GameLevelScene.m_sttLevelInfo);
        tap("onHighScore");
        List<String> labels = labels();
        // 24 levels give 48 labels as name and score pairs. Level k sits at index 2(k−1), so Level
        // 13, array entry 12, is at 24 and its 900 at 25.
        assertEquals(48, labels.size());
        assertEquals("Level 13:", labels.get(24));
        assertEquals("900", labels.get(25));
        tap("onBack");
        assertTrue(layer() instanceof MainMenuScene);
    }

    @Test
    public void creditsShowAndGoBack() {
        tap("onCredits");
        assertTrue(layer() instanceof GameCreditsScene);
        tap("onBack");
        assertTrue(layer() instanceof MainMenuScene);
    }

    @Test
    public void soundToggleMutesClicksOnEveryScreen() {
        tap("onSound");
        // The flag turns true on the tap, and the next click stays silent, so true means sound is
        // off.
        assertTrue(GameUtils.getSound());
        assertFalse(plays(GameUtils.g_mdClickMusic, () -> tap("onStart")));
        // The level select builds its own toggle from the flag: index 0 while sound is off.
        assertEquals(0, ((CCMenuItemToggle) buttons("onSound").get(0)[1]).selectedIndex());
        assertTrue(plays(GameUtils.g_mdClickMusic, () -> tap("onSound")));
        assertFalse(GameUtils.getSound());
    }

    @Test
    public void musicToggleStopsAndStartsTheBackgroundMusic() {
        tap("onCredits");
        tap("onMusic");
        // As with sound, a true music flag means the background music is stopped.
        assertTrue(GameUtils.getMusic());
        assertFalse(GameUtils.g_mdBackGroundMusic.isPlaying());
        tap("onMusic");
        assertFalse(GameUtils.getMusic());
        assertTrue(GameUtils.g_mdBackGroundMusic.isPlaying());
    }

    @Test
    public void progressSurvivesALaterLaunch() {
        openLevel(0);
        shootChain();
        Play.advance(3);
        // The new activity starts again from the main menu, but the won level's score and ranking
        // still show there.
        app = Play.launch();
        tap("onStart");
        List<String> labels = labels();
        assertEquals("Total score: 50", labels.get(0));
        assertEquals("50", labels.get(1));
        assertEquals("small_ranking_3.png", ((GameLevelScene) layer()).m_pLevelRankingGroup.get(0).getDisplayFrame().getName());
        tap("onBack");
        tap("onHighScore");
        assertEquals("50", labels().get(1));
    }

    @Test
    public void focusLossPausesMusicAndRegainResumesItOnlyWhenOn() {
        app.windowFocusChanged(false);
        assertFalse(GameUtils.g_mdBackGroundMusic.isPlaying());
        app.windowFocusChanged(true);
        assertTrue(GameUtils.g_mdBackGroundMusic.isPlaying());
        tap("onMusic");
        app.windowFocusChanged(false);
        app.windowFocusChanged(true);
        // With the music flag set, regaining focus leaves the background music stopped.
        assertFalse(GameUtils.g_mdBackGroundMusic.isPlaying());
    }

    @Test
    public void optionsMenuHoldsSettings() {
        RoboMenu menu = new RoboMenu(app.get());
        assertTrue(app.get().onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
    }

    @Test
    public void titleLayersLeadToTheMainMenu() {
        CCDirector.sharedDirector().runWithScene(LogoSceneThree.scene());
        Play.advance(2.9);
        // The first logo layer is still up at 2.9 s and has given way to the main menu by 3.1 s.
        assertTrue(layer() instanceof LogoSceneThree);
        Play.advance(0.2);
        assertTrue(layer() instanceof MainMenuScene);
        CCDirector.sharedDirector().runWithScene(GameStartScene.scene());
        Play.advance(0.1);
        tap("onPlay");
        assertTrue(layer() instanceof MainMenuScene);
    }

    @Test
    public void pauseStopsTheClockAndDestroyEndsTheDirector() {
        MainMenuScene menu = (MainMenuScene) layer();
        app.pause();
        int count = menu.m_nLogoCount;
        Play.advance(0.5);
        // While paused, the clock advances but the logo counter holds, so scheduled updates stop.
        assertEquals(count, menu.m_nLogoCount);
        app.resume();
        Play.advance(0.1);
        assertTrue(menu.m_nLogoCount != count);
        app.pause().stop().destroy();
        // Destroying the activity leaves the director with no running scene.
        assertNull(CCDirector.sharedDirector().getRunningScene());
    }
}
