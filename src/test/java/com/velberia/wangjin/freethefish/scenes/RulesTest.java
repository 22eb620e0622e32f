/*
 * Checks the game rules that the play-through tests rely on, mostly by calling the game's methods
 * directly. gameSuccess, saveUserInfo and loadUserInfo, PhysicalListener.beginContact and Update
 * are run on scenes built by level(n) without the director showing them. A few cases still go
 * through taps on the running layer. Scores and rankings live in GameLevelScene's static level
 * table, and saved() names the file that saving writes.
 */
package com.velberia.wangjin.freethefish.scenes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.velberia.wangjin.freethefish.Play;
import com.velberia.wangjin.utils.GameUserInfo;
import com.velberia.wangjin.utils.GameUtils;
import com.velberia.wangjin.utils.PhysicalListener;

import java.io.File;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on. */
public class RulesTest extends GameTest {
    static File saved() {
        return new File(GameUtils.filePath + GameUtils.fileName);
    }

    /**
     * The scene reads the current level when it is built, so setting it first chooses which level
     * gets built.
     */
    static GamePlayScene level(int n) {
        GameUtils.setCurrentLevel(n);
        return new GamePlayScene();
    }

    @Test
    public void gameSuccessRanksByShotsScoresUnlocksAndSavesOnlyWins() {
        // Each row gives the shot count, then the expected ranking and score for level 3. Two
        // shots rank 3 and score 300; each extra shot costs one rank and 50 points, down to rank 0
        // and 150 at five shots.
        int[][] shotsRankingScore = {{2, 3, 300}, {3, 2, 250}, {4, 1, 200}, {5, 0, 150}};
        for (int[] expected : shotsRankingScore) {
            // Level 4 is locked again before each win, so every row checks that the win unlocks it
            // anew.
            GameLevelScene.m_sttLevelInfo[4].m_bEnable = GameUserInfo.LEVEL_ENABLE.ENABLE_NO;
            GamePlayScene level = level(3);
            level.m_nShots = expected[0];
            level.gameSuccess();
            assertEquals(expected[1], GameLevelScene.m_sttLevelInfo[3].m_nLevelRanking);
            assertEquals(expected[2], GameLevelScene.m_sttLevelInfo[3].m_nLevelScore);
            assertEquals(GameUserInfo.LEVEL_ENABLE.ENABLE_YES, GameLevelScene.m_sttLevelInfo[4].m_bEnable);
        }
        GameLevelScene.m_sttLevelInfo[1].m_nLevelScore = 150;
        GameLevelScene.m_sttLevelInfo[1].m_bSuccess = GameUserInfo.LEVEL_SUCCESS.SUCCESS_YES;
        GamePlayScene first = level(0);
        first.m_nShots = 3;
        first.gameSuccess();
        assertEquals(50, GameLevelScene.m_sttLevelInfo[0].m_nLevelScore);
        // Winning level 0 unlocks level 1 but keeps level 1's earlier 150.
        assertEquals(150, GameLevelScene.m_sttLevelInfo[1].m_nLevelScore);
        // Level 23 is the last of the 24 entries. Here a win with the shot count left at its
        // initial value scores 2400, with no next entry to unlock.
        level(23).gameSuccess();
        assertEquals(2400, GameLevelScene.m_sttLevelInfo[23].m_nLevelScore);

        // The file is deleted first, so its absence after the loss shows that a lost level saves
        // nothing.
        saved().delete();
        GamePlayScene lost = level(5);
        lost.m_bGameWin = false;
        lost.gameSuccess();
        assertFalse(GameUtils.getCurrentLevelSuccess());
        assertEquals(0, GameLevelScene.m_sttLevelInfo[5].m_nLevelScore);
        assertFalse(saved().exists());
    }

    @Test
    public void saveAndLoadRoundTripAndRecomputeTheTotal() {
        GameLevelScene.m_sttLevelInfo[1].m_nLevelScore = 150;
        GameLevelScene.m_sttLevelInfo[7].m_nLevelScore = 700;
        GameLevelScene.m_sttLevelInfo[7].m_nLevelRanking = 2;
        GameUtils.setTotalScore(5);
        GameUtils.saveUserInfo(GameLevelScene.m_sttLevelInfo);
        // 150 + 700 gives 850. The 5 set just before is replaced, not added to, so saving
        // recomputes the total from the entries.
        assertEquals(850, GameUtils.getTotalScore());

        // Entry 7 is reset to a fresh object and the total to 0, so the assertions below can only
        // pass if the load restores them.
        GameLevelScene.m_sttLevelInfo[7] = new GameUserInfo();
        GameUtils.setTotalScore(0);
        GameUtils.loadUserInfo();
        assertEquals(850, GameUtils.getTotalScore());
        assertEquals(700, GameLevelScene.m_sttLevelInfo[7].m_nLevelScore);
        assertEquals(2, GameLevelScene.m_sttLevelInfo[7].m_nLevelRanking);

        saved().delete();
        GameLevelScene.m_sttLevelInfo[7].m_nLevelScore = 1;
        GameUtils.loadUserInfo();
        // With no file, loading leaves the in-memory entry as it was.
        assertEquals(1, GameLevelScene.m_sttLevelInfo[7].m_nLevelScore);
    }

    @Test
    public void contactsBreakChainsAndPopBalloonsInEitherOrder() {
        World world = new World(new Vector2(0, -10), true);
        // Each row gives the tags of fixtures A and B, then their tags after the contact. Bullet
        // on chain marks the chain BODY_DESTROY, and steel on balloon marks the balloon
        // BODY_DESTROY_BALLON, in either order. Bullet on balloon and steel on chain change
        // nothing.
        int[][] pairsAndResults = {
                {GameUtils.BODY_BULLET, GameUtils.BODY_CHAIN, GameUtils.BODY_BULLET, GameUtils.BODY_DESTROY},
                {GameUtils.BODY_CHAIN, GameUtils.BODY_BULLET, GameUtils.BODY_DESTROY, GameUtils.BODY_BULLET},
                {GameUtils.BODY_STEEL, GameUtils.BODY_BALLON, GameUtils.BODY_STEEL, GameUtils.BODY_DESTROY_BALLON},
                {GameUtils.BODY_BALLON, GameUtils.BODY_STEEL, GameUtils.BODY_DESTROY_BALLON, GameUtils.BODY_STEEL},
                {GameUtils.BODY_BULLET, GameUtils.BODY_BALLON, GameUtils.BODY_BULLET, GameUtils.BODY_BALLON},
                {GameUtils.BODY_STEEL, GameUtils.BODY_CHAIN, GameUtils.BODY_STEEL, GameUtils.BODY_CHAIN}};
        for (int[] pair : pairsAndResults) {
            Fixture a = fixture(world, pair[0]);
            Fixture b = fixture(world, pair[1]);
            new PhysicalListener().beginContact(contact(world, a, b));
            assertEquals(pair[2], ((CCSprite) a.getBody().getUserData()).getTag());
            assertEquals(pair[3], ((CCSprite) b.getBody().getUserData()).getTag());
        }
        Fixture chain = fixture(world, GameUtils.BODY_CHAIN);
        Fixture bare = fixture(world, 0);
        bare.getBody().setUserData(null);
        // One body has no sprite; the contact must pass without error and leave the chain's tag
        // unchanged.
        new PhysicalListener().beginContact(contact(world, bare, chain));
        assertEquals(GameUtils.BODY_CHAIN, ((CCSprite) chain.getBody().getUserData()).getTag());
    }

    /**
     * The sprite is attached as the body's user data, with its tag marking the body's kind for the
     * listener.
     */
    static Fixture fixture(World world, int tag) {
        Body body = world.createBody(new BodyDef());
        CCSprite sprite = new CCSprite();
        sprite.setTag(tag);
        body.setUserData(sprite);
        CircleShape shape = new CircleShape();
        shape.setRadius(1);
        return body.createFixture(shape, 1);
    }

    static Contact contact(World world, Fixture a, Fixture b) {
        // Only the two fixture getters are overridden, so beginContact receives the chosen pair in
        // the chosen order without any collision having taken place.
        return new Contact(world, 0) {
            @Override
            public Fixture getFixtureA() {
                return a;
            }

            @Override
            public Fixture getFixtureB() {
                return b;
            }
        };
    }

    @Test
    public void updateBreaksLinksAndEndsTheLevelLostOrWon() {
        GamePlayScene level = level(0);
        Body link = bodies(level, GameUtils.BODY_CHAIN).get(1);
        ((CCSprite) link.getUserData()).setTag(GameUtils.BODY_DESTROY);
        // The second link, tagged for destruction, makes Update play the chain sound and drop that
        // link's joints. The joint count staying above zero shows the other joints remain.
        assertTrue(plays(GameUtils.g_mdChainMusic, () -> level.Update(0.016f)));
        assertEquals(0, link.getJointList().size);
        assertTrue(level.m_pWorld.getJointCount() > 0);

        GamePlayScene popped = level(0);
        ((CCSprite) bodies(popped, GameUtils.BODY_BALLON).get(0).getUserData()).setTag(GameUtils.BODY_DESTROY_BALLON);
        popped.Update(0.016f);
        // After one frame the loss has switched the running layer to LevelEndScene.
        Play.advance(0.02);
        assertFalse(GameUtils.getCurrentLevelSuccess());
        assertTrue(layer() instanceof LevelEndScene);

        GamePlayScene risen = level(2);
        for (Body balloon : bodies(risen, GameUtils.BODY_BALLON)) {
            // Both balloons of level 2 are moved up to y 20, and the next Update counts that as a
            // win.
            balloon.setTransform(balloon.getPosition().x, 20, 0);
        }
        risen.Update(0.016f);
        assertTrue(GameUtils.getCurrentLevelSuccess());
        GamePlayScene half = level(2);
        // Moving only one of the two balloons is not enough.
        bodies(half, GameUtils.BODY_BALLON).get(0).setTransform(10, 20, 0);
        half.Update(0.016f);
        assertFalse(GameUtils.getCurrentLevelSuccess());
    }

    @Test
    public void fifthBulletRemovesTheFirst() {
        GamePlayScene level = openLevel(0);
        Play.drag(200, 240, 150, 240);
        CCSprite first = (CCSprite) level.m_bBulletBody[0].getUserData();
        for (int shot = 2; shot <= 5; shot++) {
            Play.drag(200, 240, 150, 240);
        }
        // After five shots only four bullets remain. The first bullet's sprite has left the layer,
        // while the label still counts all five shots.
        assertEquals(4, bodies(level, GameUtils.BODY_BULLET).size());
        assertFalse(level.getChildren().contains(first));
        assertNull(level.m_bBulletBody[4]);
        assertTrue(labels().contains("Level:  0  Shots:  5"));
    }

    @Test
    public void lockedLevelOnlyClicks() {
        GameLevelScene.m_sttLevelInfo[5].m_bEnable = GameUserInfo.LEVEL_ENABLE.ENABLE_NO;
        tap("onStart");
        assertTrue(plays(GameUtils.g_mdClickMusic, () -> tap("onGamePlay", 5)));
        Play.advance(0.1);
        assertTrue(layer() instanceof GameLevelScene);
        // A locked level's button only plays the click: the scene and the current level stay as
        // they were.
        assertEquals(0, GameUtils.getCurrentLevel());
    }

    @Test
    public void levelEndOffersMenuAfterTheLastLevelAndRestartAfterALoss() {
        GameUtils.setCurrentLevel(23);
        GameUtils.setCurrentLevelSuccess(true);
        assertTrue(plays(GameUtils.g_mdVictoryMusic, () -> run(new LevelEndScene())));
        // After winning the last level, no next-level button is offered and no ranking sprite is
        // set.
        assertTrue(buttons("onNextLevel").isEmpty());
        assertNull(((LevelEndScene) layer()).m_pRankingSprite);
        tap("onMenu");
        assertTrue(layer() instanceof MainMenuScene);

        GameUtils.setCurrentLevel(6);
        GameUtils.setCurrentLevelSuccess(false);
        assertTrue(plays(GameUtils.g_mdFailMusic, () -> run(new LevelEndScene())));
        assertEquals(1, buttons("onMoreGame").size());
        tap("onRestart");
        // After a loss on level 6, restart builds level 6 again.
        assertEquals(6, ((GamePlayScene) layer()).m_nLevel);
    }

    /**
     * The layer is wrapped in a new scene so that layer(), the running scene's first child,
     * returns it.
     */
    static void run(LevelEndScene layer) {
        CCScene scene = CCScene.node_2();
        scene.addChild(layer);
        CCDirector.sharedDirector().runWithScene(scene);
    }
}
