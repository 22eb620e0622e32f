/*
 * Runs one level of a cannon-and-balloon physics puzzle as a cocos2d layer backed by a Box2D
 * world. init builds the menu, background and logo, creates the world, then loadLevels places the
 * cannon, stone, wood and steel bars, circles, chains and balloons for the current level through
 * the make* helpers. These helpers share one coordinate rule: level positions count y down from
 * the top, are scaled to the screen, and are divided by 32 to give Box2D meters. Touches aim the
 * cannon and fire bullet bodies, while the scheduled Update steps the world, lifts balloons, and
 * copies each body's position onto the sprite stored as its user data. The level ends through
 * gameSuccess once no balloon remains below the top edge; gameSuccess records rank and score in
 * the shared level table, unlocks the next level and moves to the level-end scene.
 */
package com.velberia.wangjin.freethefish.scenes;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;
import com.velberia.wangjin.utils.GameUserInfo;
import com.velberia.wangjin.utils.GameUtils;
import com.velberia.wangjin.utils.PhysicalListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Each instance owns its own Box2D world and keeps every sprite as a child; a restart rebuilds
 * everything in place through init rather than creating a new layer.
 */
public class GamePlayScene extends CCLayer {

    //menu items
    CCSprite    m_pBackSprite;
    /**
     * Window size read once when the layer is built; the menu, background, message sprites and the
     * balloon top-of-screen test in Update all measure against it.
     */
    CGSize      size = CCDirector.sharedDirector().winSize();
    /**
     * In both toggles index 0 holds the off image and index 1 the on image; createMenu, onMusic
     * and onSound all rely on that order.
     */
    CCMenuItemToggle    m_pMusicItem, m_pSoundItem;
    CCMenuItemSprite m_pRestartItem, m_pMenuItem, m_pWalktroughItem;
    CCMenu    m_pMainMenu;
    CCSprite  m_pMsgSprite;
    CCSprite	m_pLogoSprite;

    CCSprite  m_pBallonSprite;

    // Physical Engine
    World m_pWorld;

    public static CCScene scene() {
        CCScene scene = CCScene.node_2();
        GamePlayScene layer = new GamePlayScene();

        scene.addChild(layer);
        return scene;
    }

    // Game Run Property
    int m_nBallonIndex;
    /**
     * Shots fired in this attempt; init resets it, ccTouchesEnded raises it, and gameSuccess turns
     * it into rank and score.
     */
    int m_nShots;
    /**
     * Index into GameLevelScene.m_sttLevelInfo; gameSuccess also writes the entry at m_nLevel + 1.
     */
    int m_nLevel;
    int m_nLogoIndex;
    /**
     * Current logo frame number for animationLogo; it is set to 40 only here and when
     * animationLogo wraps, so a restart continues from wherever it stood.
     */
    int m_nLogoCount = 40;
    /**
     * Last logo frame shown before the counter wraps back.
     */
    int m_nMaxLogoCount = 70;
    /**
     * Outcome handed to gameSuccess; init sets it true and only a BODY_DESTROY_BALLON sprite seen
     * in Update turns it false.
     */
    boolean	m_bGameWin;

    CCLabel   m_lblTotalScore;

    // Cannon
    CCSprite	m_pCannonSprite;
    int 		m_nCannonAnimationCount;
    /**
     * Cannon centre in screen pixels, not meters; bullets spawn here and aiming measures from it.
     */
    CGPoint		m_cgCannonPos;
    /**
     * Holds the sprite rotation in degrees, which is 90 minus the aim angle once getAngleAndPower
     * has run.
     */
    float		m_fCannonAngle;
    /**
     * Launch velocity in meters per second from getAngleAndPower; it is null until the first aim,
     * which is why ccTouchesEnded aims before it fires.
     */
    Vector2		m_vCannonPower;
    /**
     * Recent bullets, newest at index 0; ccTouchesEnded shifts them along and removes the oldest.
     */
    Body[]		m_bBulletBody = new Body[5];

    //Body
    Body		m_bChainHead;
    /**
     * First and last links of the chain built by the latest makeChain call. Each call overwrites
     * both, so the balloon and rect helpers read them right after calling it. With a one-link
     * chain the tail stays null.
     */
    Body		m_bChainTail;

    // Physical Engine Contact Listener
    PhysicalListener m_pPhysicalListener;


    //m_nPatternWidth[0], m_nPatternWidth[1], m_nPatternWidth[2] correspond to pattern of stone, wood and steel

    int[][]    m_nPatternWidth;

    /**
     * Heights use the same [style][num] layout as the widths. For example, stone pattern 4 is 18
     * wide and 118 high, which gives a box with half-extents of 0.28125 by 1.84375 meters at scale
     * 1.
     */
    float[][]   m_fPatternHeight;


    /**
     * The pattern tables have to be filled before init, because init reaches makeRectBody through
     * loadLevels and makeRectBody reads them.
     */
    public GamePlayScene(){

        // Each of the three rows holds 43 entries, with the wood and steel rows padded by zeros
        // after their real patterns, so any Num from 0 to 42 indexes without throwing.
        m_nPatternWidth = new int[][]{
                {34, 19, 19, 18, 18, 28, 28, 34, 34, 34, 34, 18, 18, 28, 19, 19, 19, 34, 19, 19, 19, 33, 34,
                        544, 364, 304, 364, 244, 334, 124, 155, 94, 94, 289, 184, 244, 304, 154, 304,184, 214, 118, 64},
                {16, 19, 19, 18, 19, 16, 52, 64, 34, 214, 184, 118, 304, 244,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0},
                {19, 244, 154, 64, 304,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0, 0, 0}

        };

        m_fPatternHeight = new float[][]{
                {304,64,94,94,118,364,304,169,73,64,48,214,304,229,214,184,124,349,225,364,
                        289,33,34,34,19,19,34,28,28,19,33,34,19,19,19,19,28,28,19,34,28,18,18},
                {70,64,94,124,184,88,52,64,34,19,19,18,19,19,
                        0,0,0,0,0,0,0,0,0,0,
                        0,0,0,0,0,0,0,0,0,0,
                        0,0,0,0,0,0,0,0,0},
                {124,19,19,34,18,
                        0,0,0,0,0,0,0,0,0,0,
                        0,0,0,0,0,0,0,0,0,0,
                        0,0,0,0,0,0,0,0,0,0,
                        0,0,0,0,0,0,0,0}
        };

        init();
    }

    /**
     * Resets all per-attempt state and rebuilds the scene from nothing. onRestart calls it again
     * after unscheduling, because init schedules Update and animationLogo anew each time.
     */
    public void init() {
        ccMacros.CCLOG("FreeTheFish", "GamePlayScene");

        // Dropping every child first lets a restart rebuild menus, sprites and bodies without
        // leaving the previous attempt's sprites on screen.
        removeAllChildren(true);
        // Touches have to be enabled for ccTouchesMoved and ccTouchesEnded to aim and fire.
        isTouchEnabled_ = true;
        isAccelerometerEnabled_ = true;

        //Logo Animation Value Initialzation
        m_nLogoIndex = 40;

        //Ballon Texture
        m_nBallonIndex = 0;
        // get Current Level
        m_nLevel = GameUtils.getCurrentLevel();
        m_nShots = 0;
        // Clears the stored success flag so a new attempt starts as not yet won.
        GameUtils.setCurrentLevelSuccess(false);

        // Assume a win; only a BODY_DESTROY_BALLON sprite found in Update changes this.
        m_bGameWin = true;

        // Forgets bullets from an earlier attempt, whose sprites went with the other children
        // above.
        for (int i=0; i<5;i++)
            m_bBulletBody[i] = null;

        createMenu();
        // Has to come before loadLevels, which scales the message sprites by the background's
        // content size.
        createSprite();
        // The world has to exist before loadLevels adds bodies and joints to it.
        initPhysicalEngine();

        loadLevels();

        // The label shows m_nShots, which is still zero at this point.
        createLevelAndScore();

        // Update runs every frame and steps physics; animationLogo runs about sixty times a second
        // to advance the logo frames.
        schedule( "Update");
        schedule( "animationLogo", 0.016666668f );
    }

    /**
     * Builds one menu holding three buttons and two toggles. Each item is scaled by the current x
     * scale and placed at fractions of the window size, so the layout follows the screen.
     */
    public void createMenu(){
        CCSprite spriteRestartNormal = CCSprite.sprite("restart_blue_normal.png", true);
        CCSprite spriteRestartSelected = CCSprite.sprite("restart_blue_up.png", true);
        CCSprite spriteRestartDisabled = CCSprite.sprite("restart_blue_up.png", true);

        // create menu item
        m_pRestartItem = CCMenuItemSprite.item(spriteRestartNormal, spriteRestartSelected, spriteRestartDisabled, this, "onRestart");
        m_pRestartItem.setPosition(CGPoint.ccp(size.width * 0.09F, size.height * 0.96F));
        m_pRestartItem.setScale(GameUtils.getCurrentScaleX());

        CCSprite spriteMenuNormal = CCSprite.sprite("menu_blue_normal.png", true);
        CCSprite spriteMenuSelected = CCSprite.sprite("menu_blue_up.png", true);
        CCSprite spriteMenuDisabled = CCSprite.sprite("menu_blue_up.png", true);

        // create menu item
        m_pMenuItem = CCMenuItemSprite.item(spriteMenuNormal, spriteMenuSelected, spriteMenuDisabled, this, "onMenu");
        m_pMenuItem.setPosition(CGPoint.ccp(size.width * 0.23F, size.height * 0.96F));
        m_pMenuItem.setScale(GameUtils.getCurrentScaleX());

        CCSprite spriteWalktroughNormal = CCSprite.sprite("walktrough_blue_normal.png", true);
        CCSprite spriteWalktroughSelected = CCSprite.sprite("walktrough_blue_up.png", true);
        CCSprite spriteWalktroughDisabled = CCSprite.sprite("walktrough_blue_up.png", true);

        //create menu item
        m_pWalktroughItem = CCMenuItemSprite.item(spriteWalktroughNormal, spriteWalktroughSelected, spriteWalktroughDisabled, this, "onWalktrough");
        m_pWalktroughItem.setPosition(CGPoint.ccp(size.width * 0.4F, size.height * 0.95F));
        m_pWalktroughItem.setScale(GameUtils.getCurrentScaleX());

        //create music on and sound on sprite
        CCSprite spriteSoundOnNormal = CCSprite.sprite("sound_on_blue_normal.png", true);
        CCSprite spriteSoundOnSelected = CCSprite.sprite("sound_on_blue_up.png", true);
        CCSprite spriteSoundOffNormal = CCSprite.sprite("sound_off_blue_normal.png", true);
        CCSprite spriteSoundOffSelected = CCSprite.sprite("sound_off_blue_up.png", true);

        // create Sound toggle item
        CCMenuItemSprite soundOn = CCMenuItemSprite.item(spriteSoundOnNormal, spriteSoundOnSelected, this, null);
        CCMenuItemSprite soundOff = CCMenuItemSprite.item(spriteSoundOffNormal, spriteSoundOffSelected, this, null);
        // The argument order makes index 0 the sound-off image and index 1 the sound-on image.
        m_pSoundItem = CCMenuItemToggle.item(this, "onSound", soundOff, soundOn);
        m_pSoundItem.setScale(GameUtils.getCurrentScaleX());
        m_pSoundItem.setPosition(CGPoint.ccp(size.width * 0.95F, size.height * 0.05F));

        // A true getSound() selects the off image, so the flag reads as muted; onSound keeps the
        // same mapping when the item is toggled.
        if (GameUtils.getSound()) {
            m_pSoundItem.setSelectedIndex(0);
        } else {
            m_pSoundItem.setSelectedIndex(1);
        }

        CCSprite spriteMusicOnNormal = CCSprite.sprite("music_on_normal.png", true);
        CCSprite spriteMusicOnSelected = CCSprite.sprite("music_on_up.png", true);
        CCSprite spriteMusicOffNormal = CCSprite.sprite("music_off_normal.png", true);
        CCSprite spriteMusicOffSelected = CCSprite.sprite("music_off_up.png", true);

        // create music item
        CCMenuItemSprite musicOn = CCMenuItemSprite.item(spriteMusicOnNormal, spriteMusicOnSelected, this, null);
        CCMenuItemSprite musicOff = CCMenuItemSprite.item(spriteMusicOffNormal, spriteMusicOffSelected, this, null);
        // Same order as the sound toggle: index 0 is music off, index 1 music on.
        m_pMusicItem = CCMenuItemToggle.item(this, "onMusic", musicOff, musicOn);
        m_pMusicItem.setScale(GameUtils.getCurrentScaleX());
        m_pMusicItem.setPosition(CGPoint.ccp(size.width * 0.85F, size.height * 0.05F));

        // A true getMusic() selects the music-off image, the same mapping onMusic stores back.
        if (GameUtils.getMusic()){
            m_pMusicItem.setSelectedIndex(0);
        } else {
            m_pMusicItem.setSelectedIndex(1);
        }

        // create menu
        m_pMainMenu = CCMenu.menu(m_pRestartItem, m_pMenuItem, m_pWalktroughItem, m_pSoundItem, m_pMusicItem);

        // items are positioned in absolute screen coordinates
        m_pMainMenu.setPosition(CGPoint.ccp(0,0));

        // The menu sits at z 1, above the background at -1 and the body sprites at the default z.
        addChild(m_pMainMenu, 1);
    }

    /**
     * Stretches the background to fill the window and places the first logo frame near the
     * bottom-left; animationLogo later replaces that logo sprite frame by frame.
     */
    public void createSprite() {

        m_pBackSprite = CCSprite.sprite("credits4.png"); //add the background
        m_pBackSprite.setPosition(CGPoint.ccp(size.width/2,size.height/2));
        // Separate x and y factors stretch the image to the exact window size; for example, a
        // 480x320 image on an 800x480 window scales by about 1.667 and 1.5.
        m_pBackSprite.setScaleX(size.width/m_pBackSprite.getContentSize().width);
        m_pBackSprite.setScaleY(size.height/m_pBackSprite.getContentSize().height);
        addChild(m_pBackSprite, -1);

        m_pLogoSprite = CCSprite.sprite("Logo0001.png", true);
        m_pLogoSprite.setPosition(CGPoint.ccp(size.width * 0.15f, size.height * 0.13f));
        m_pLogoSprite.setScale(GameUtils.getCurrentScaleX());

        addChild(m_pLogoSprite, -1);

    }

    /**
     * Creates a fresh world for each attempt with gravity of 10 meters per second squared pointing
     * down; every body and joint the make* helpers create belongs to it.
     */
    public void initPhysicalEngine() {
        // create a world object which will do all physic calculation and collision detection
        m_pWorld = new World(new Vector2(0.0f, -10.0f), true);

        // Continuous collision keeps fast bodies such as bullets from passing through thin bars
        // between steps.
        m_pWorld.setContinuousPhysics(true);

        // setup world's contact listener
        m_pPhysicalListener = new PhysicalListener();
        // The listener gets the world's contact callbacks while Update steps it.
        m_pWorld.setContactListener(m_pPhysicalListener);

    }



    //to show label of level and score
    public void createLevelAndScore(){
        m_lblTotalScore = CCLabel.makeLabel(String.format("Level:  %d  Shots:  %d", m_nLevel, m_nShots),"American Type writer",18);
        m_lblTotalScore.setColor(ccColor3B.ccWHITE);

        m_lblTotalScore.setScale(GameUtils.getCurrentScaleX());
        m_lblTotalScore.setPosition(CGPoint.ccp(size.width * 0.75F, size.height * 0.95F));
        addChild(m_lblTotalScore);
    }

    /**
     * Unscheduling first stops a second copy of Update and animationLogo from running once init
     * schedules them again.
     */
    public void onRestart(Object sender){
        // The click plays only while getSound() is false, matching the muted meaning of a true
        // flag.
        if(GameUtils.getSound() == false)
            GameUtils.g_mdClickMusic.start();

        this.unscheduleAllSelectors();
        init();
    }

    /**
     * Replaces this scene with the main menu through a two-second fade; onExit then unschedules
     * this layer's selectors.
     */
    public void onMenu(Object sender){
        if(GameUtils.getSound() == false)
            GameUtils.g_mdClickMusic.start();

        CCScene menuScene = CCScene.node_2();
        menuScene.addChild(new MainMenuScene(), 0);
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, menuScene));
    }

    /**
     * Only plays the click sound.
     */
    public void onWalktrough(Object sender){
        if(GameUtils.getSound() == false)
            GameUtils.g_mdClickMusic.start();
    }

    /**
     * Records the attempt and moves to the level-end scene. The record is written only when the
     * stored success flag, set from m_bGameWin, reads back true, but the scene change happens
     * either way.
     */
    public void gameSuccess() {
        GameUtils.setCurrentLevelSuccess(m_bGameWin);
        if (GameUtils.getCurrentLevelSuccess()) {
            // Rank falls as shots rise: 1 or 2 shots give 3, 3 shots give 2, 4 shots give 1, and 5
            // or more give 0.
            if(m_nShots <= 2) {
                GameLevelScene.m_sttLevelInfo[m_nLevel].m_nLevelRanking = 3;
            } else if (m_nShots <= 3) {
                GameLevelScene.m_sttLevelInfo[m_nLevel].m_nLevelRanking = 2;
            } else if (m_nShots <= 4) {
                GameLevelScene.m_sttLevelInfo[m_nLevel].m_nLevelRanking = 1;
            } else {
                GameLevelScene.m_sttLevelInfo[m_nLevel].m_nLevelRanking = 0;
            }

            // Score is 100 per level counted from one, less 50 per shot, with a floor of 50. Level
            // 3 in 2 shots gives 400 - 100 = 300; level 0 in 2 shots gives 0, which is raised to
            // 50.
            GameLevelScene.m_sttLevelInfo[m_nLevel].m_nLevelScore = Math.max(50, ((m_nLevel + 1) * 100) - m_nShots * 50);
            GameLevelScene.m_sttLevelInfo[m_nLevel].m_bEnable = GameUserInfo.LEVEL_ENABLE.ENABLE_YES;
            GameLevelScene.m_sttLevelInfo[m_nLevel].m_bSuccess = GameUserInfo.LEVEL_SUCCESS.SUCCESS_YES;
            // Unlocks the next level while it is within 0..23, resetting its record only when it
            // has not been completed before.
            if (m_nLevel + 1 < GameUtils.MAX_LEVEL_COUNT && GameLevelScene.m_sttLevelInfo[m_nLevel + 1].m_bSuccess != GameUserInfo.LEVEL_SUCCESS.SUCCESS_YES) {
                GameLevelScene.m_sttLevelInfo[m_nLevel + 1].m_nLevelRanking = 0;
                GameLevelScene.m_sttLevelInfo[m_nLevel + 1].m_nLevelScore = 0;
                GameLevelScene.m_sttLevelInfo[m_nLevel + 1].m_bEnable = GameUserInfo.LEVEL_ENABLE.ENABLE_YES;
                GameLevelScene.m_sttLevelInfo[m_nLevel + 1].m_bSuccess = GameUserInfo.LEVEL_SUCCESS.SUCCESS_NO;
            }

            // Saves the whole level table, including any next level just unlocked.
            GameUtils.saveUserInfo(GameLevelScene.m_sttLevelInfo);
        }


        // Reached on both a win and a loss.
        CCScene levelEndScene = CCScene.node_2();
        levelEndScene.addChild(new LevelEndScene(), 0);
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, levelEndScene));
    }

    /**
     * Turns a level position, with y counted down from SCREEN_HEIGHT_SIZE, into screen pixels with
     * y pointing up, for example (230, 364) becomes (230 * sx, (H - 364) * sy). It changes the
     * passed point and returns a new copy. Bodies still need the division by 32 that
     * makeCircleBody does.
     */
    public CGPoint convertCoordinate(CGPoint Pos) {
        Pos.x *= GameUtils.getCurrentScaleX();
        Pos.y = (GameUtils.SCREEN_HEIGHT_SIZE - Pos.y) * GameUtils.getCurrentScaleY();
        return CGPoint.ccp(Pos.x, Pos.y);
    }

    /**
     * Builds the level chosen by GameUtils.getCurrentLevel(), cases 0 to 23; any other value
     * builds nothing. Rect positions go to makeRectBody in level coordinates, while circle
     * positions first pass through convertCoordinate because makeCircleBody expects screen pixels.
     */
    public void loadLevels(){

        m_lblTotalScore = CCLabel.makeLabel(String.format("Level:  %d  Shots:  %d", m_nLevel, m_nShots),"American Type writer",18);

        //there are 24 levels in all
        switch (GameUtils.getCurrentLevel()) {

            case 0: //level 0
            {
                // Every level case makes the cannon, because aiming and firing read its position
                // and sprite.
                makeCannon(240, 240);
                // The balloon's chain runs down four links to a static anchor that is drawn on
                // screen.
                makeBallonWithChain(4, CGPoint.ccp(440, 140), true);

                //sprite for message
                m_pMsgSprite = CCSprite.sprite("shoothere.png");
                // Message sprites take the background's scale factors and sit at z 1, over the
                // bodies.
                m_pMsgSprite.setPosition(CGPoint.ccp(size.width/2,size.height/2));
                m_pMsgSprite.setScaleX(size.width/m_pBackSprite.getContentSize().width);
                m_pMsgSprite.setScaleY(size.height/m_pBackSprite.getContentSize().height);
                addChild(m_pMsgSprite, 1);

                break;
            }

            case 1: //level 1
            {
                // Cannon
                makeCannon(240, 240);

                // Ballon
                makeBallonWithChain(4, CGPoint.ccp(440, 140), true);

                // Stone pattern
                makeRectBody(CGPoint.ccp(340, 220), 0, 4, 0.0f, false, 0.1f);

                //sprite for message
                m_pMsgSprite = CCSprite.sprite("choserightrangle.png");
                m_pMsgSprite.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width/2, GameUtils.getCurrentWinSize().height / 2));
                m_pMsgSprite.setScaleX(GameUtils.getCurrentWinSize().width/m_pBackSprite.getContentSize().width);
                m_pMsgSprite.setScaleY(GameUtils.getCurrentWinSize().height/m_pBackSprite.getContentSize().height);
                addChild(m_pMsgSprite, 1);

                break;
            }

            case 2: //level 2
            {
                // Cannon
                makeCannon(150, 250);

                // Ballon
                makeBallonWithChain(4, CGPoint.ccp(440, 140), true);
                makeBallonWithChain(4, CGPoint.ccp(340, 140), true);

                // A static stone bar and a dynamic wood bar joined by a pivot at (100, 195), which
                // addJoint also marks with an anchor sprite; the wood bar can swing about that
                // point.
                Body upperRectBody = makeRectBody(CGPoint.ccp(100, 245), 0, 4, 0.0f, false, 0.1f);
                Body lowerRectBody = makeRectBody(CGPoint.ccp(150, 195), 1, 11, 0.0f, true, 0.1f);
                addJoint(upperRectBody, lowerRectBody, CGPoint.ccp(100, 195));


                // Stone pattern
                makeRectBody(CGPoint.ccp(200, 252), 0, 3, 0.0f, false, 0.1f);

                makeRectBody(CGPoint.ccp(150, 305), 0, 41, 0.0f, false, 0.1f);

                //sprite for message
                m_pMsgSprite = CCSprite.sprite("openthedoor.png");
                m_pMsgSprite.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width/2, GameUtils.getCurrentWinSize().height / 2));
                m_pMsgSprite.setScaleX(GameUtils.getCurrentWinSize().width/m_pBackSprite.getContentSize().width);
                m_pMsgSprite.setScaleY(GameUtils.getCurrentWinSize().height/m_pBackSprite.getContentSize().height);
                addChild(m_pMsgSprite, 1);

                break;
            }

            // A dynamic wood block sits between two static stone bars, with two anchored balloons
            // beside it.
            case 3: //level 3
            {

                // Cannon
                makeCannon(50, 200);

                // Ballon
                makeBallonWithChain(4, CGPoint.ccp(540, 200), true);
                makeBallonWithChain(4, CGPoint.ccp(440, 200), true);

                // Stone pattern
                makeRectBody(CGPoint.ccp(200, 58), 0, 7, 0.0f, false, 0.1f);
                makeRectBody(CGPoint.ccp(200, 370), 0, 17, 0.0f, false, 0.1f);
                // Wood pattern
                makeRectBody(CGPoint.ccp(200, 170), 1, 6, 0.0f, true, 1.0f);

                //sprite for message
                m_pMsgSprite = CCSprite.sprite("pushabox.png");
                m_pMsgSprite.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width/2, GameUtils.getCurrentWinSize().height / 2));
                m_pMsgSprite.setScaleX(GameUtils.getCurrentWinSize().width/m_pBackSprite.getContentSize().width);
                m_pMsgSprite.setScaleY(GameUtils.getCurrentWinSize().height/m_pBackSprite.getContentSize().height);
                addChild(m_pMsgSprite, 1);

                break;
            }


            // Steel rect pattern 4 gets the BODY_STEEL tag in makeRectBody, but it is static and
            // its density of 0.1 is passed in here.
            case 4://level 4
            {
                // Cannon
                makeCannon(320, 300);

                // Ballon
                makeBallonWithChain(4, CGPoint.ccp(200, 200), true);
                makeBallonWithChain(4, CGPoint.ccp(440, 200), true);

                // Steel pattern
                makeRectBody(CGPoint.ccp(320, 100), 2, 4, 0.0f, false, 0.1f);

                //sprite for message
                m_pMsgSprite = CCSprite.sprite("avoidredblocks.png");
                m_pMsgSprite.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width/2, GameUtils.getCurrentWinSize().height / 2));
                m_pMsgSprite.setScaleX(GameUtils.getCurrentWinSize().width/m_pBackSprite.getContentSize().width);
                m_pMsgSprite.setScaleY(GameUtils.getCurrentWinSize().height/m_pBackSprite.getContentSize().height);
                addChild(m_pMsgSprite, 1);

                break;
            }

            // One balloon on a free-hanging chain with no anchor, and three wood bars, each hinged
            // to a static anchor circle so they can swing.
            case 5: //level 5
            {
                // Cannon
                makeCannon(100, 100);

                // Ballon
                makeBallonWithChainWithoutAnchor(4, CGPoint.ccp(420, 500));

                // Circle
                Body upperCircleBody = makeCircleBody(convertCoordinate(CGPoint.ccp(230, 364)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                Body lowerCircleBody = makeRectBody(CGPoint.ccp(230, 344), 1, 2, 0.0f, true, 5.0f);
                // Each pivot point equals the anchor circle's position, so the bar turns about the
                // circle's centre.
                addJoint(upperCircleBody, lowerCircleBody, CGPoint.ccp(230, 364));

                upperCircleBody = makeCircleBody(convertCoordinate(CGPoint.ccp(230, 254)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                lowerCircleBody = makeRectBody(CGPoint.ccp(230, 234), 1, 2, 0.0f, true, 5.0f);
                addJoint(upperCircleBody, lowerCircleBody, CGPoint.ccp(230, 254));

                upperCircleBody = makeCircleBody(convertCoordinate(CGPoint.ccp(230, 144)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                lowerCircleBody = makeRectBody(CGPoint.ccp(230, 124), 1, 2, 0.0f, true, 5.0f);
                addJoint(upperCircleBody, lowerCircleBody, CGPoint.ccp(230, 144));

                // Wood pattern

                makeRectBody(CGPoint.ccp(380, 390), 1, 9, 0.0f, true, 3.0f);

                // Stone pattern
                makeRectBody(CGPoint.ccp(370, 420), 0, 22, 0.0f, false, 0.1f);
                makeRectBody(CGPoint.ccp(470, 420), 0, 22, 0.0f, false, 0.1f);

                //sprite for message
                m_pMsgSprite = CCSprite.sprite("youhaveonly.png");
                m_pMsgSprite.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width/2, GameUtils.getCurrentWinSize().height / 2));
                m_pMsgSprite.setScaleX(GameUtils.getCurrentWinSize().width/m_pBackSprite.getContentSize().width);
                m_pMsgSprite.setScaleY(GameUtils.getCurrentWinSize().height/m_pBackSprite.getContentSize().height);
                addChild(m_pMsgSprite, 1);


                break;
            }

            // Here the balloon's chain ends at a dynamic wood bar instead of a static anchor, so
            // the bar hangs from the chain.
            case 6:
            {
                // Cannon
                makeCannon(220, 340);

                // Stone pattern
                makeRectBody(CGPoint.ccp(290, 157), 0, 15, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(360, 200), 0, 18, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(470, 200), 0, 18, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(420, 400), 0, 32, 0.0f, false, 2.0f);

                // Ballon
                Body wallBody = makeRectBody(CGPoint.ccp(420, 230), 1, 7, 0.0f, true, 3.0f);
                // The wood bar made just before serves as the anchor.
                makeBallonWithRect(3, CGPoint.ccp(420, 109), wallBody);

                // Wood pattern
                makeRectBody(CGPoint.ccp(420, 295), 1, 7, 0.0f, true, 0.5f);
                makeRectBody(CGPoint.ccp(420, 360), 1, 7, 0.0f, true, 0.5f);

                break;
            }

            // Short stone bars alternate between 45 and -45 degree tilts; the balloon's anchor is
            // hidden (VisibleAnchor false) but still holds the chain.
            case 7:
            {
                // Cannon
                makeCannon(220, 340);

                // Stone pattern
                makeRectBody(CGPoint.ccp(443, 164), 0, 1, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(443, 264), 0, 1, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(443, 364), 0, 1, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(498, 114), 0, 1, -45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(498, 214), 0, 1, -45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(498, 314), 0, 1, -45.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(420, 250), 0, 5, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(520, 220), 0, 6, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(513, 424), 0, 40, 0.0f, false, 2.0f);

                // Ballon
                makeBallonWithChain(4, CGPoint.ccp(590, 300), false);

                break;
            }

            // The nine bodies named circle_ are dynamic wood pattern 0 boxes, not circle shapes;
            // two more wood flaps hang on pivots from stone bars.
            case 8:
            {
                // Cannon
                makeCannon(120, 120);

                Body talBody = makeRectBody(CGPoint.ccp(216, 260), 0, 13, 0.0f, false, 2.0f);
                Body leftBody = makeRectBody(CGPoint.ccp(370, 370), 0, 28, 0.0f, false, 2.0f);

                Body circle_1 = makeRectBody(CGPoint.ccp(326, 110), 1, 0, 0.0f, true, 2.0f);
                Body circle_2 = makeRectBody(CGPoint.ccp(396, 110), 1, 0, 0.0f, true, 2.0f);
                Body circle_3 = makeRectBody(CGPoint.ccp(466, 110), 1, 0, 0.0f, true, 2.0f);
                Body circle_4 = makeRectBody(CGPoint.ccp(356, 210), 1, 0, 0.0f, true, 2.0f);
                Body circle_5 = makeRectBody(CGPoint.ccp(426, 210), 1, 0, 0.0f, true, 2.0f);
                Body circle_6 = makeRectBody(CGPoint.ccp(496, 210), 1, 0, 0.0f, true, 2.0f);
                Body circle_7 = makeRectBody(CGPoint.ccp(326, 310), 1, 0, 0.0f, true, 2.0f);
                Body circle_8 = makeRectBody(CGPoint.ccp(396, 310), 1, 0, 0.0f, true, 2.0f);
                Body circle_9 = makeRectBody(CGPoint.ccp(466, 310), 1, 0, 0.0f, true, 2.0f);

                Body bottomBody = makeRectBody(CGPoint.ccp(370, 150), 0, 28, 0.0f, false, 2.0f);
                Body rightBody = makeRectBody(CGPoint.ccp(526, 124), 1, 5, 0.0f, true, 1.0f);
                addJoint(bottomBody, rightBody, CGPoint.ccp(526, 150));


                bottomBody = makeRectBody(CGPoint.ccp(415, 260), 0, 27, 0.0f, false, 2.0f);
                rightBody = makeRectBody(CGPoint.ccp(306, 224), 1, 5, 0.0f, true, 1.0f);
                addJoint(bottomBody, rightBody, CGPoint.ccp(306, 250));


                // A one-link chain leaves m_bChainTail null, which this helper never reads.
                makeBallonWithChainWithoutAnchor(1, CGPoint.ccp(525, 299));

                break;
            }

            // A horizontal chain spans two static stone pillars, three dynamic steel circles start
            // near the top, and three balloons dangle on chains with no anchor.
            case 9:
            {
                // Cannon
                makeCannon(320, 220);

                // Stone pattern
                Body talBody = makeRectBody(CGPoint.ccp(95, 320), 0, 21, 0.0f, false, 2.0f);
                Body rightBody = makeRectBody(CGPoint.ccp(535, 320), 0, 21, 0.0f, false, 2.0f);

                // Seventeen links at 24 scaled pixels apart reach from x 120 to about 504 before
                // scaling, and the last link is pinned to the right pillar at 520.
                makeRectwithRectByChain(talBody, rightBody, CGPoint.ccp(120, 320), CGPoint.ccp(520, 320), 17, true);

                // The steel tag gives these circles density 3.
                Body leftCircleBody = makeCircleBody(convertCoordinate(CGPoint.ccp(220, 5)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                Body rightCircleBody = makeCircleBody(convertCoordinate(CGPoint.ccp(420, 5)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                Body middleCircleBody = makeCircleBody(convertCoordinate(CGPoint.ccp(320, 5)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);

                makeBallonWithChainWithoutAnchor(3, CGPoint.ccp(320, 500));
                makeBallonWithChainWithoutAnchor(3, CGPoint.ccp(220, 500));
                makeBallonWithChainWithoutAnchor(3, CGPoint.ccp(420, 500));

                break;
            }

            // Two wood bars are hinged on static anchor circles, and two balloons hang on chains
            // with hidden anchors.
            case 10:
            {
                // Cannon
                makeCannon(100, 240);

                // Stone pattern
                makeRectBody(CGPoint.ccp(250, 114), 0, 36, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(514, 274), 0, 37, 0.0f, false, 2.0f);

                Body circle_1 = makeCircleBody(convertCoordinate(CGPoint.ccp(230, 200)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                Body circle_2 = makeRectBody(CGPoint.ccp(230, 200), 1, 2, 0.0f, true, 5.0f);
                addJoint(circle_1, circle_2, CGPoint.ccp(230, 200));

                circle_1 = makeCircleBody(convertCoordinate(CGPoint.ccp(370, 200)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                circle_2 = makeRectBody(CGPoint.ccp(370, 200), 1, 2, 0.0f, true, 5.0f);
                addJoint(circle_1, circle_2, CGPoint.ccp(370, 200));

                makeBallonWithChain(4, CGPoint.ccp(550, 150), false);
                makeBallonWithChain(4, CGPoint.ccp(470, 150), false);

                break;
            }

            // Two balloons anchored to bars: the first to a dynamic steel bar, the second to a
            // static stone bar.
            case 11:
            {
                // Cannon
                makeCannon(120, 320);

                // Ballon
                // Steel pattern
                Body steelBody = makeRectBody(CGPoint.ccp(320, 164), 2, 3, 0.0f, true, 1.5f);
                makeBallonWithRect(3, CGPoint.ccp(320, 59), steelBody);

                steelBody = makeRectBody(CGPoint.ccp(320, 464), 0, 39, 0.0f, false, 1.0f);
                makeBallonWithRect(3, CGPoint.ccp(320, 359), steelBody);


                break;
            }

            // Three balloons on three-link chains with hidden anchors, each behind stone ledges
            // and small bars tilted 45 degrees.
            case 12:
            {
                // Cannon
                makeCannon(50, 300);

                // Stone pattern
                makeRectBody(CGPoint.ccp(223, 20), 0, 33, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(358, 57), 0, 3, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(358, 207), 0, 3, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(358, 357), 0, 3, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(410, 160), 0, 29, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(440, 310), 0, 34, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(470, 460), 0, 35, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(350, 97), 0, 2, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(350, 247), 0, 2, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(350, 397), 0, 2, 45.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(330, 127), 0, 2, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(330, 277), 0, 2, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(330, 427), 0, 2, 45.0f, false, 2.0f);

                makeBallonWithChain(3, CGPoint.ccp(570, 361), false);
                makeBallonWithChain(3, CGPoint.ccp(510, 211), false);
                makeBallonWithChain(3, CGPoint.ccp(450, 61), false);

                break;
            }

            // A five-link vertical chain hangs a dynamic wood bar from a static stone bar, and a
            // wood wall hinged at (370, 392) swings from another stone bar.
            case 13:
            {
                // Cannon
                makeCannon(50, 100);

                Body bodyTop = makeRectBody(CGPoint.ccp(220, 28), 0, 22, 0.0f, false, 2.0f);
                Body bodyBottom = makeRectBody(CGPoint.ccp(220, 181), 1, 7, 0.0f, true, 5.0f);
                // orient false makes the chain run downward, 22 scaled pixels per link.
                makeRectwithRectByChain(bodyTop, bodyBottom, CGPoint.ccp(220, 50), CGPoint.ccp(220, 160), 5, false);

                // Wood pattern
                makeRectBody(CGPoint.ccp(489, 298), 1, 8, 0.0f, true, 5.0f);
                makeRectBody(CGPoint.ccp(489, 198), 1, 8, 0.0f, true, 5.0f);

                // Stone pattern
                makeRectBody(CGPoint.ccp(570, 428), 0, 10, 0.0f, false, 2.0f);

                Body talBody = makeRectBody(CGPoint.ccp(370, 420), 0, 9, 0.0f, false, 2.0f);
                Body wallBody = makeRectBody(CGPoint.ccp(435, 392), 1, 12, 0.0f, true, 0.1f);
                addJoint(talBody, wallBody, CGPoint.ccp(370, 392));

                makeBallonWithChainWithoutAnchor(3, CGPoint.ccp(420, 500));
                makeBallonWithChainWithoutAnchor(3, CGPoint.ccp(520, 500));

                break;
            }

            // A seventeen-link horizontal chain bridges two static stone bars, with four steel
            // circles placed above it and two balloons with hidden anchors.
            case 14:
            {
                // Cannon
                makeCannon(320, 350);

                // Stone pattern
                Body leftBody = makeRectBody(CGPoint.ccp(35, 120), 0, 30, 0.0f, false, 0.1f);
                Body rightBody = makeRectBody(CGPoint.ccp(600, 120), 0, 30, 0.0f, false, 0.1f);
                makeRectwithRectByChain(leftBody, rightBody, CGPoint.ccp(125, 120), CGPoint.ccp(520, 120), 17, true);

                makeRectBody(CGPoint.ccp(60, 240), 0, 15, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(580, 240), 0, 15, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(220, 447), 0, 8, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(420, 447), 0, 8, 0.0f, false, 2.0f);


                makeBallonWithChain(4, CGPoint.ccp(420, 300), false);
                makeBallonWithChain(4, CGPoint.ccp(220, 300), false);

                // Steel circles of radius 16 get density 3 from their tag.
                Body circle_1 = makeCircleBody(convertCoordinate(CGPoint.ccp(380, 70)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                Body circle_2 = makeCircleBody(convertCoordinate(CGPoint.ccp(260, 70)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                Body circle_3 = makeCircleBody(convertCoordinate(CGPoint.ccp(460, 70)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                Body circle_4 = makeCircleBody(convertCoordinate(CGPoint.ccp(180, 70)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);

                break;
            }

            // A four-link horizontal chain joins two static stone bars, a steel circle starts near
            // the top, and one balloon hangs from a visible anchor.
            case 15:
            {
                // Cannon
                makeCannon(100, 340);
                // Stone pattern
                makeRectBody(CGPoint.ccp(485, 314), 0, 12, 45.0f, false, 2.0f);

                Body bottomBody1 = makeRectBody(CGPoint.ccp(250, 214), 0, 11, 0.0f, false, 2.0f);
                Body bottomBody2 = makeRectBody(CGPoint.ccp(360, 214), 0, 11, 0.0f, false, 2.0f);
                // The chain is pinned to the two bars at (270, 140) and (345, 140).
                makeRectwithRectByChain(bottomBody1, bottomBody2, CGPoint.ccp(270, 140), CGPoint.ccp(345, 140), 4, true);

                makeCircleBody(convertCoordinate(CGPoint.ccp(320, 2)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);

                makeBallonWithChain(4, CGPoint.ccp(310, 340), true);

                break;
            }

            // Four steel circles start just above a dynamic wood bar, with two balloons on
            // two-link chains whose anchors are hidden.
            case 16: //level 16
            {
                // Cannon
                makeCannon(320, 395);

                // Stone pattern
                makeRectBody(CGPoint.ccp(320, 451), 0, 33, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(178, 316), 0, 12, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(463, 316), 0, 12, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(320, 264), 0, 7, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(320, 174), 1, 10, 0.0f, true, 2.0f);

                makeCircleBody(convertCoordinate(CGPoint.ccp(245, 150)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(295, 150)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(345, 150)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(395, 150)), "steel_circle_1.png", 16.0f, true, GameUtils.BODY_STEEL, true);

                makeBallonWithChain(2, CGPoint.ccp(250, 374), false);
                makeBallonWithChain(2, CGPoint.ccp(390, 374), false);

                break;
            }

            case 17:
            {
                // Cannon
                makeCannon(320, 100);

                // Stone pattern
                makeRectBody(CGPoint.ccp(475, 144), 0, 12, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(230, 440), 0, 35, 0.0f, false, 2.0f);

                // The anchor body keeps its sprite, so Update still moves it, but hiding it leaves
                // only the anchor_0 marker from addJoint on screen.
                Body upperRectBody = makeCircleBody(convertCoordinate(CGPoint.ccp(319, 376)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                ((CCSprite)(upperRectBody.getUserData())).setVisible(false);
                Body leftRectBody = makeRectBody(CGPoint.ccp(236, 349), 1, 1, 0.0f, true, 2.0f);

                Body lowerRectBody = makeRectBody(CGPoint.ccp(319, 376), 1, 10, 0.0f, true, 2.0f);
                // Welding the small wood bar to the long one makes them turn as one piece about
                // the pivot added below.
                makeWeldJoint(lowerRectBody, leftRectBody, CGPoint.ccp(237, 379));

                addJoint(upperRectBody, lowerRectBody, CGPoint.ccp(319, 376));

                // Ballon
                makeBallonWithChain(3, CGPoint.ccp(540, 300), true);

                break;
            }

            // A static stone circle, two dynamic wood circles and a thirteen-link chain slung
            // between two stone bars, with balloons with hidden anchors at both sides.
            case 18:
            {
                // Cannon
                makeCannon(320, 140);

                // Circles
                makeCircleBody(convertCoordinate(CGPoint.ccp(320, 240)), "stone_circle_23.png", 17.0f, false, GameUtils.BODY_DEFAULT, true);

                // These wood circles carry BODY_DEFAULT and so get density 1, because density
                // follows the tag, not the image.
                makeCircleBody(convertCoordinate(CGPoint.ccp(435, 200)), "wood_circle_2.png", 30.0f, true, GameUtils.BODY_DEFAULT, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(215, 200)), "wood_circle_2.png", 30.0f, true, GameUtils.BODY_DEFAULT, true);

                makeRectBody(CGPoint.ccp(205, 420), 0, 16, -45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(435, 420), 0, 16, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(320, 460), 0, 23, 0.0f, false, 2.0f);

                Body bottomBody1 = makeRectBody(CGPoint.ccp(155, 230), 0, 17, 0.0f, false, 2.0f);
                Body bottomBody2 = makeRectBody(CGPoint.ccp(485, 230), 0, 17, 0.0f, false, 2.0f);
                makeRectwithRectByChain(bottomBody1, bottomBody2, CGPoint.ccp(175, 220), CGPoint.ccp(470, 220), 13, true);

                // Stone Pattern
                makeRectBody(CGPoint.ccp(320, 60), 0, 26, 0.0f, false, 2.0f);

                // Ballon
                makeBallonWithChain(3, CGPoint.ccp(570, 353), false);
                makeBallonWithChain(3, CGPoint.ccp(70, 353), false);

                break;
            }

            // Two static anchor circles at (100, 180) and (180, 180), with a large wood circle
            // starting between and above them.
            case 19:
            {
                // Cannon
                makeCannon(100, 250);
                // Stone pattern
                makeRectBody(CGPoint.ccp(250, 57), 0, 16, 45.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(250, 382), 0, 2, 45.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(320, 332), 0, 2, 45.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(220, 250), 0, 11, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(290, 200), 0, 11, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(370, 427), 0, 30, 0.0f, false, 2.0f);

                makeCircleBody(convertCoordinate(CGPoint.ccp(100, 180)), "anchor_1.png", 11.0f, false, GameUtils.BODY_DEFAULT, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(180, 180)), "anchor_1.png", 11.0f, false, GameUtils.BODY_DEFAULT, true);

                // BODY_WOOD gives this circle density 0.1.
                makeCircleBody(convertCoordinate(CGPoint.ccp(140, 140)), "wood_circle_1.png", 38.0f, true, GameUtils.BODY_WOOD, true);

                // Ballon
                makeBallonWithChain(3, CGPoint.ccp(420, 320), false);

                break;
            }

            // A wood bar hangs from a static anchor circle, and three circles drawn with steel
            // images carry BODY_DEFAULT, so they get density 1 rather than steel's 3.
            case 20:
            {
                // Cannon
                makeCannon(220, 340);

                // Stone Pattern
                makeRectBody(CGPoint.ccp(370, 85), 0, 1, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(570, 85), 0, 1, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(570, 235), 0, 15, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(470, 455), 0, 38, 0.0f, false, 2.0f);

                // The pivot is the anchor circle's own centre.
                Body upperRectBody = makeCircleBody(convertCoordinate(CGPoint.ccp(370, 180)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                Body lowerRectBody = makeRectBody(CGPoint.ccp(370, 235), 1, 4, 0.0f, true, 2.0f);
                addJoint(upperRectBody, lowerRectBody, CGPoint.ccp(370, 180));


                // Wood Pattern
                makeRectBody(CGPoint.ccp(470, 135), 1, 13, 0.0f, true, 2.0f);

                // Ballon
                makeBallonWithChain(3, CGPoint.ccp(420, 354), false);
                makeBallonWithChain(3, CGPoint.ccp(520, 354), false);

                // Steel Pattern
                makeCircleBody(convertCoordinate(CGPoint.ccp(420, 80)), "steel_circle_3.png", 25.0f, true, GameUtils.BODY_DEFAULT, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(470, 80)), "steel_circle_3.png", 25.0f, true, GameUtils.BODY_DEFAULT, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(520, 80)), "steel_circle_3.png", 25.0f, true, GameUtils.BODY_DEFAULT, true);

                break;
            }

            // Stone bars form a frame, two wood circles start near the top, and two balloons hang
            // on one-link chains with no anchor.
            case 21:
            {
                // Cannon
                makeCannon(70, 340);

                // Stone Pattern
                makeRectBody(CGPoint.ccp(473, 389), 0, 1, -45.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(148, 264), 0, 20, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(493, 264), 0, 20, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(320, 411), 0, 24, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(238, 215), 0, 15, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(402, 215), 0, 15, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(320, 311), 0, 34, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(320, 131), 0, 34, 0.0f, false, 2.0f);

                // Wood Pattern
                makeCircleBody(convertCoordinate(CGPoint.ccp(270, 50)), "wood_circle_2.png", 30.0f, true, GameUtils.BODY_DEFAULT, true);
                makeCircleBody(convertCoordinate(CGPoint.ccp(370, 50)), "wood_circle_2.png", 30.0f, true, GameUtils.BODY_DEFAULT, true);

                // Ballon
                makeBallonWithChainWithoutAnchor(1, CGPoint.ccp(270, 354));
                makeBallonWithChainWithoutAnchor(1, CGPoint.ccp(370, 354));

                break;
            }

            // A steel piece made of two welded bars hangs from a hidden anchor circle, between two
            // balloons on anchored chains.
            case 22:
            {
                // Cannon
                makeCannon(320, 450);

                makeRectBody(CGPoint.ccp(220, 427), 0, 31, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(420, 427), 0, 31, 0.0f, false, 2.0f);

                makeRectBody(CGPoint.ccp(170, 262), 0, 19, 0.0f, false, 2.0f);
                makeRectBody(CGPoint.ccp(470, 262), 0, 19, 0.0f, false, 2.0f);

                makeBallonWithChain(4, CGPoint.ccp(220, 300), false);
                makeBallonWithChain(4, CGPoint.ccp(420, 300), false);

                Body anchorUpperRectBody = makeCircleBody(convertCoordinate(CGPoint.ccp(320, 129)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, true);
                ((CCSprite)(anchorUpperRectBody.getUserData())).setVisible(false);
                Body upperRectBody = makeRectBody(CGPoint.ccp(320, 180), 2, 0, 0.0f, true, 0.1f);
                Body lowerRectBody = makeRectBody(CGPoint.ccp(320, 127), 2, 1, 0.0f, true, 0.1f);
                // The two steel bars are welded at the pivot point, so the hinge below turns them
                // together.
                makeWeldJoint(lowerRectBody, upperRectBody, CGPoint.ccp(320, 129));

                addJoint(anchorUpperRectBody, lowerRectBody, CGPoint.ccp(320, 129));

                break;
            }

            // Three steel bars are hinged on anchor bodies made with Visible false. Those bodies
            // carry no user data, so Update never touches them, and only addJoint's anchor_0
            // sprites mark the pivots.
            case 23:
            {
                // Cannon
                makeCannon(220, 240);
                // Steel Pattern
                Body upperRectBody = makeCircleBody(convertCoordinate(CGPoint.ccp(120, 123)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, false);
                Body lowerRectBody = makeRectBody(CGPoint.ccp(120, 123), 2, 2, 0.0f, true, 2.0f);
                addJoint(upperRectBody, lowerRectBody, CGPoint.ccp(120, 123));

                upperRectBody = makeCircleBody(convertCoordinate(CGPoint.ccp(320, 123)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, false);
                lowerRectBody = makeRectBody(CGPoint.ccp(320, 123), 2, 2, 0.0f, true, 2.0f);
                addJoint(upperRectBody, lowerRectBody, CGPoint.ccp(320, 123));

                upperRectBody = makeCircleBody(convertCoordinate(CGPoint.ccp(520, 123)), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, false);
                lowerRectBody = makeRectBody(CGPoint.ccp(520, 123), 2, 2, 0.0f, true, 2.0f);
                addJoint(upperRectBody, lowerRectBody, CGPoint.ccp(520, 123));


                // Ballon
                makeBallonWithChain(3, CGPoint.ccp(120, 354), true);
                makeBallonWithChain(3, CGPoint.ccp(320, 354), true);
                makeBallonWithChain(3, CGPoint.ccp(520, 354), true);


                break;
            }

            default:
                break;
        }
    }

    /**
     * Welds two bodies at a level position converted straight into meters (scale, flip y, divide
     * by 32). Unlike addJoint it draws no marker. The passed point is changed in place.
     */
    public void makeWeldJoint(Body bodyA, Body bodyB, CGPoint Pos) {
        WeldJointDef jd;

        jd = new WeldJointDef();
        Pos.x = Pos.x / 32.0f * GameUtils.getCurrentScaleX();
        Pos.y = (GameUtils.SCREEN_HEIGHT_SIZE - Pos.y) / 32.0f * GameUtils.getCurrentScaleY();

        jd.bodyA = bodyA;
        jd.bodyB = bodyB;

        // The weld fixes the bodies' current relative pose, so both must already stand where the
        // level wants them.
        jd.initialize(bodyA, bodyB, new Vector2(Pos.x, Pos.y));
        m_pWorld.createJoint(jd);
    }

    /**
     * Places the cannon sprite at a level position converted to screen pixels and stores that spot
     * in m_cgCannonPos for aiming and firing. The aim angle starts at 0.
     */
    public void makeCannon(float fX, float fY) {
        float cannonX = fX * GameUtils.getCurrentScaleX();
        float cannonY = (GameUtils.SCREEN_HEIGHT_SIZE - fY) * GameUtils.getCurrentScaleY();

        m_fCannonAngle = 0;
        m_cgCannonPos = CGPoint.ccp(cannonX, cannonY);

        m_pCannonSprite = CCSprite.sprite("cannon_1.png", true);
        m_pCannonSprite.setPosition(m_cgCannonPos);

        CCSprite sprite = CCSprite.sprite("cannon_2.png", true);
        // The second cannon sprite has tag 0 and z -1, so it draws behind the first, at local (22,
        // 42); ccTouchesEnded moves it to (22, 32) and cannonAnimation puts it back.
        sprite.setPosition(CGPoint.ccp(22, 42));
        sprite.setTag(0);

        m_pCannonSprite.addChild(sprite, -1);
        m_pCannonSprite.setScale(GameUtils.getCurrentScaleX());
        m_pCannonSprite.setRotation(m_fCannonAngle);
        addChild(m_pCannonSprite, 1);
    }



    /**
     * Builds chainCount dynamic circle links and joins each neighbouring pair with a revolute
     * joint, stepping 24 scaled pixels right when Orient is true or 22 down when false. It records
     * the first and last links in m_bChainHead and m_bChainTail for the caller to attach; with
     * chainCount 1 no joint is made and the tail stays null. The passed point is converted in
     * place.
     */
    public void makeChain(CGPoint Pos, boolean Orient, int chainCount) {

        ArrayList<CCSprite> chainBody = new ArrayList<CCSprite>();

        m_bChainHead = null;
        m_bChainTail = null;

        Body oBody, nBody;
        float x, y;
        float dx = 0.0f;
        float dy = 0.0f;

        Pos.x *= GameUtils.getCurrentScaleX();
        Pos.y = (GameUtils.SCREEN_HEIGHT_SIZE - Pos.y) * GameUtils.getCurrentScaleY();

        x = Pos.x;
        y = Pos.y;

        // Example at scale 1, vertical: links sit at y, y - 22, y - 44, ..., so four links span 66
        // pixels.
        if (Orient) {
            dx = 24.0F * GameUtils.getCurrentScaleX();
        } else {
            dy = -22.0f * GameUtils.getCurrentScaleY();
        }

        if (Orient) {
            // The first link has radius 14, the rest 13.
            oBody = makeCircleBody(CGPoint.ccp(x, y), "chain_h_0.png", 14.0f, true, GameUtils.BODY_CHAIN, true);
        } else {
            oBody = makeCircleBody(CGPoint.ccp(x, y), "chain_0.png", 14.0f, true, GameUtils.BODY_CHAIN, true);
        }

        RopeJointDef ropeJointDef;
        nBody = null;
        ropeJointDef = new RopeJointDef();

        m_bChainHead = oBody;
        chainBody.add((CCSprite)oBody.getUserData());

        for (int i = 1; i < chainCount; i++) {

            x += dx;
            y += dy;

            String strX = String.format("%f", x);
            String strY = String.format("%f", y);
            ccMacros.CCLOG("X = ", strX);
            ccMacros.CCLOG("Y = ", strY);

            // Links alternate by index parity between the _0 and _1 images.
            if (i%2==0) {
                if (Orient) {
                    nBody = makeCircleBody(CGPoint.ccp(x, y), "chain_h_0.png", 13.0f, true, GameUtils.BODY_CHAIN, true);
                } else {
                    nBody = makeCircleBody(CGPoint.ccp(x, y), "chain_0.png", 13.0f, true, GameUtils.BODY_CHAIN, true);
                }
            }
            else {
                if (Orient) {
                    nBody = makeCircleBody(CGPoint.ccp(x, y), "chain_h_1.png", 13.0f, true, GameUtils.BODY_CHAIN, true);
                } else {
                    nBody = makeCircleBody(CGPoint.ccp(x, y), "chain_1.png", 13.0f, true, GameUtils.BODY_CHAIN, true);
                }
            }

            RevoluteJointDef joint = new RevoluteJointDef();
            Vector2 vec = oBody.getWorldCenter();
            // The hinge sits dx/40 or dy/40 meters from the previous link's centre. At scale 1,
            // vertical, that is -22/40 = -0.55 m while the links are 22/32 = 0.6875 m apart, so it
            // falls between the two centres, nearer the new link.
            joint.initialize(oBody, nBody, new Vector2(vec.x + dx/40.0f, vec.y + dy/40.0f));

            // Joined links still collide with each other.
            joint.collideConnected = true;

            m_pWorld.createJoint(joint);

            // Moves oBody on so the next joint attaches to this link.
            oBody = nBody;	// for next iteration procedure
            chainBody.add((CCSprite)oBody.getUserData());
        }

        m_bChainTail = nBody;

        // re-add links so that even links are drawn below odd ones
        for(int i=0;i<chainBody.size();i+=2) {

            CCSprite chainSprite = chainBody.get(i);
            removeChild(chainSprite, true);
            addChild(chainSprite);
        }
        for(int i=1;i<chainBody.size();i+=2) {

            CCSprite chainSprite = chainBody.get(i);
            removeChild(chainSprite, true);
            addChild(chainSprite);
        }

    }

    /**
     * Hangs a balloon on a vertical chain whose bottom link is hinged to a new static anchor
     * circle; VisibleAnchor only decides whether the anchor gets a sprite. The balloon point is
     * converted in place, so callers pass a fresh point.
     */
    public void makeBallonWithChain(int chainCount, CGPoint ballonPos, boolean VisibleAnchor) {

        // Make and connent chain
        makeChain(CGPoint.ccp(ballonPos.x, ballonPos.y + 35.0f), false, chainCount);

        // Make and connect anchor

        ballonPos.x *= GameUtils.getCurrentScaleX();
        // The chain got its own copy, 35 level units lower than the balloon, because makeChain
        // converts its argument in place and this point is converted separately here.
        ballonPos.y = (GameUtils.SCREEN_HEIGHT_SIZE - ballonPos.y) * GameUtils.getCurrentScaleY();

        float x, y;
        float dx, dy;

        x = ballonPos.x;
        // Anchor height: start 15 scaled pixels below the balloon, then drop 22 per link plus one
        // more. At scale 1 with 4 links that is 15 + 5 * 22 = 125 pixels below the balloon.
        y = ballonPos.y - 15.0f * GameUtils.getCurrentScaleY();
        dx = 0.0f;
        dy = -22.0F * GameUtils.getCurrentScaleY();

        x += (chainCount+1)*dx;
        y += (chainCount+1)*dy;

        // Make and connet ballon
        Body anchorBody;
        Body ballonBody;
        // A static body at the computed spot, nudged down by a further 5/32 of a scaled pixel.
        anchorBody = makeCircleBody(CGPoint.ccp(x, y - 5.0f / 32.0f * GameUtils.getCurrentScaleY()), "anchor_1.png", 10.0f, false, GameUtils.BODY_DEFAULT, VisibleAnchor);

        // The BODY_BALLON tag gives the balloon its lift and frame cycling in Update.
        ballonBody = makeCircleBody(ballonPos, "ballone_1.png", 30.0f, true, GameUtils.BODY_BALLON, true);

        String strX, strY;
        strX = String.format("%f", x);
        strY = String.format("%f", y);
        ccMacros.CCLOG("AnchorX = ", strX);
        ccMacros.CCLOG("AnchorY = ", strY);

        RevoluteJointDef ropeJointDef1, ropeJointDef2;
        ropeJointDef1 = new RevoluteJointDef();
        ropeJointDef2 = new RevoluteJointDef();

        // The balloon is hinged to the chain at the top link's centre. Both joints need the chain
        // that makeChain has just built.
        Vector2 vec = m_bChainHead.getWorldCenter();
        ropeJointDef1.initialize(m_bChainHead, ballonBody, new Vector2(vec.x, vec.y));
        ropeJointDef1.collideConnected = true;

        m_pWorld.createJoint(ropeJointDef1);

        // m_bChainTail must be non-null here, so this helper needs at least two links; every call
        // in loadLevels passes two or more.
        ropeJointDef2.initialize(m_bChainTail, anchorBody, anchorBody.getWorldCenter());
        ropeJointDef2.collideConnected = true;

        m_pWorld.createJoint(ropeJointDef2);
    }

    /**
     * Same balloon and chain as makeBallonWithChain, but the bottom link stays free, so the chain
     * only dangles from the balloon; one link is enough because the tail is never read.
     */
    public void makeBallonWithChainWithoutAnchor(int chainCount, CGPoint ballonPos) {

        // Make and connent chain
        makeChain(CGPoint.ccp(ballonPos.x, ballonPos.y + 35.0f), false, chainCount);

        ballonPos.x *= GameUtils.getCurrentScaleX();
        ballonPos.y = (GameUtils.SCREEN_HEIGHT_SIZE - ballonPos.y) * GameUtils.getCurrentScaleY();

        float x, y;
        float dx, dy;

        x = ballonPos.x;
        y = ballonPos.y - 15.0f * GameUtils.getCurrentScaleY();
        dx = 0.0f;
        dy = -14.0f * GameUtils.getCurrentScaleY();

        x += (chainCount+1)*dx;
        y += (chainCount+1)*dy;

        // Make and connet ballon
        Body ballonBody;
        // The BODY_BALLON tag gives the balloon its lift and frame cycling in Update.
        ballonBody = makeCircleBody(ballonPos, "ballone_1.png", 30.0f, true, GameUtils.BODY_BALLON, true);

        RevoluteJointDef ropeJointDef1, ropeJointDef2;
        ropeJointDef1 = new RevoluteJointDef();
        ropeJointDef2 = new RevoluteJointDef();

        Vector2 vec = m_bChainHead.getWorldCenter();
        ropeJointDef1.initialize(m_bChainHead, ballonBody, vec);
        ropeJointDef1.collideConnected = true;

        m_pWorld.createJoint(ropeJointDef1);
    }

    /**
     * Runs a chain from pos1 and pins its first link to rect1 at pos1 and its last link to rect2
     * at pos2. The chain's length comes from chainCount alone, not from the distance to pos2.
     */
    public void makeRectwithRectByChain(Body rect1, Body rect2, CGPoint pos1, CGPoint pos2, int chainCount, boolean orient) {
        // A copy goes to makeChain because it converts its argument in place, while pos1 is
        // converted again below.
        makeChain(CGPoint.ccp(pos1.x , pos1.y), orient, chainCount);

        RevoluteJointDef ropeJointDef1, ropeJointDef2;
        ropeJointDef1 = new RevoluteJointDef();
        ropeJointDef2 = new RevoluteJointDef();

        // Both points are changed in place; callers pass fresh points.
        pos1.x *= GameUtils.getCurrentScaleX();
        pos1.y = (GameUtils.SCREEN_HEIGHT_SIZE - pos1.y) * GameUtils.getCurrentScaleY();

        pos2.x *= GameUtils.getCurrentScaleX();
        pos2.y = (GameUtils.SCREEN_HEIGHT_SIZE - pos2.y) * GameUtils.getCurrentScaleY();

        // Positions are in pixels by now, so dividing by 32 gives the anchors in meters.
        ropeJointDef1.initialize(m_bChainHead, rect1, new Vector2(pos1.x/32.0f, pos1.y/32.0f));
        ropeJointDef1.collideConnected = true;

        m_pWorld.createJoint(ropeJointDef1);

        ropeJointDef2.initialize(m_bChainTail, rect2, new Vector2(pos2.x/32.0f, pos2.y/32.0f));
        ropeJointDef2.collideConnected = true;

        m_pWorld.createJoint(ropeJointDef2);
    }

    /**
     * Like makeBallonWithChain, but the bottom link hangs from rectBody at that body's centre
     * instead of from a new anchor circle.
     */
    public void makeBallonWithRect(int chainCount, CGPoint ballonPos, Body rectBody) {

        // Make and connent chain
        makeChain(CGPoint.ccp(ballonPos.x, ballonPos.y + 35.0f), false, chainCount);

        // The given rect body acts as the anchor
        ballonPos.x *= GameUtils.getCurrentScaleX();
        ballonPos.y = (GameUtils.SCREEN_HEIGHT_SIZE - ballonPos.y) * GameUtils.getCurrentScaleY();

        float x, y;
        float dx, dy;

        x = ballonPos.x;
        y = ballonPos.y - 15.0f * GameUtils.getCurrentScaleY();
        dx = 0.0f;
        dy = -22.0f * GameUtils.getCurrentScaleY();

        x += (chainCount+1)*dx;
        y += (chainCount+1)*dy;
        Body anchorBody = rectBody;

        // Make and connet ballon
        Body ballonBody;
        ballonBody = makeCircleBody(ballonPos, "ballone_1.png", 30.0f, true, GameUtils.BODY_BALLON, true);

        RevoluteJointDef ropeJointDef1, ropeJointDef2;
        ropeJointDef1 = new RevoluteJointDef();
        ropeJointDef2 = new RevoluteJointDef();

        ropeJointDef1.initialize(m_bChainHead, ballonBody, m_bChainHead.getWorldCenter());
        ropeJointDef1.collideConnected = true;

        m_pWorld.createJoint(ropeJointDef1);

        ropeJointDef2.initialize(m_bChainTail, anchorBody, anchorBody.getWorldCenter());
        ropeJointDef2.collideConnected = true;

        m_pWorld.createJoint(ropeJointDef2);
    }

    /**
     * Creates a circle body at a screen-pixel position; callers convert level coordinates first.
     * The radius is in pixels scaled by the x scale, and dividing by 32 gives meters. The sprite
     * is set as user data and added to the layer only when Visible, so an invisible body is
     * skipped by Update. Restitution is 0.5 and friction 0.1 for every tag.
     */
    Body makeCircleBody(CGPoint Pos, String frameName, float Radius, boolean Dynamic, int Tag, boolean Visible) {

        Body body;

        BodyDef bodyDef = new BodyDef();

        CCSprite	spriteFrame;

        spriteFrame = CCSprite.sprite(frameName, true);
        spriteFrame.setScale(GameUtils.getCurrentScaleX());

        if (Dynamic) {
            bodyDef.type = BodyDef.BodyType.DynamicBody;
        }
        else {
            bodyDef.type = BodyDef.BodyType.StaticBody;
        }

        // Example: pixel (320, 160) becomes (10, 5) meters.
        bodyDef.position.set(Pos.x/32.0f , Pos.y/32.0f);

        body = m_pWorld.createBody(bodyDef);

        if (Visible) {
            body.setUserData(spriteFrame);
        }

        CircleShape circle = new CircleShape();
        FixtureDef fixtureDef = new FixtureDef();

        circle.setRadius(Radius / 32.0f * GameUtils.getCurrentScaleX());
        fixtureDef.shape = circle;
        fixtureDef.restitution = 0.5f;
        fixtureDef.density = 1.0f;

        // Density depends on Tag: steel gives 3, a bullet 50, a chain 1, wood 0.1, and every
        // other tag keeps 1.
        if (Tag == GameUtils.BODY_STEEL) {
            fixtureDef.density = 3.0f;
        }
        if (Tag == GameUtils.BODY_BULLET) //bullet
        {
            fixtureDef.density = 50.0f;
        }

        if (Tag == GameUtils.BODY_CHAIN) //chain
            fixtureDef.density = 1.0f;

        if (Tag == GameUtils.BODY_WOOD) {
            fixtureDef.density = 0.1f;
        }

        fixtureDef.friction = 0.1f;

        body.createFixture(fixtureDef);

        spriteFrame.setPosition(CGPoint.ccp(Pos.x, Pos.y));
        // The tag drives Update's switch, so balloons and bullets are recognised by their sprite's
        // tag.
        spriteFrame.setTag(Tag);
        if (Visible) {
            addChild(spriteFrame);
        }

        return body;
    }

    /**
     * Creates a box body from the pattern tables: Style picks the row and image prefix (0 stone, 1
     * wood, 2 steel), and Num picks the pattern. Pos is in level coordinates and converted in
     * place. A Style outside 0 to 2 throws when the tables are indexed. The sprite is always
     * attached and added, and only steel gets a tag.
     */
    Body makeRectBody(CGPoint Pos, int Style, int Num, float Ang, boolean Dynamic, float Density) {
        Pos.x *= GameUtils.getCurrentScaleX();
        Pos.y = (GameUtils.SCREEN_HEIGHT_SIZE - Pos.y) * GameUtils.getCurrentScaleY();

        Body body;
        BodyDef bodyDef = new BodyDef();
        CCSprite sprite = new CCSprite();

        if (Style == 0)
            sprite = CCSprite.sprite(String.format("stone_bar_%d.png", Num), true);
        if (Style == 1)
            sprite = CCSprite.sprite(String.format("wood_bar_%d.png", Num), true);
        if (Style == 2)
            sprite = CCSprite.sprite(String.format("steel_bar_%d.png", Num), true);

        if (Dynamic) {
            bodyDef.type = BodyDef.BodyType.DynamicBody;
        }
        else {
            bodyDef.type = BodyDef.BodyType.StaticBody;
        }

        bodyDef.position.set(Pos.x / 32.0f, Pos.y / 32.0f);
        // Ang is in degrees, clockwise as the sprite turns; Box2D takes counter-clockwise radians.
        bodyDef.angle = -ccMacros.CC_DEGREES_TO_RADIANS(Ang);

        body = m_pWorld.createBody(bodyDef);

        body.setUserData(sprite);

        PolygonShape dynamicBox = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();

        // Half-extents: the table size in pixels, divided by 32 for meters and by 2 for the half
        // size, times that axis's scale.
        dynamicBox.setAsBox(m_nPatternWidth[Style][Num]/32.0f / 2 * GameUtils.getCurrentScaleX(),
                m_fPatternHeight[Style][Num]/32.0f / 2 * GameUtils.getCurrentScaleY());
        fixtureDef.shape = dynamicBox;
        // No bounce and friction 0.5, unlike the circles.
        fixtureDef.restitution = 0.0f;
        fixtureDef.density = Density;
        fixtureDef.friction = 0.5f;

        body.createFixture(fixtureDef);

        addChild(sprite);

        sprite.setScaleX(GameUtils.getCurrentScaleX());
        sprite.setScaleY(GameUtils.getCurrentScaleY());
        sprite.setPosition(CGPoint.ccp(Pos.x, Pos.y));
        sprite.setRotation(Ang);
        if (Style == 2)// if Style == 2 then this is Steel rect sprite.
            sprite.setTag(GameUtils.BODY_STEEL);

        return body;
    }

    /**
     * Hinges lowerbody to upperBody at a level position turned into meters and draws an anchor_0
     * marker there at z 1. The marker is a plain sprite with no body, so it never moves. The
     * passed point is changed in place.
     */
    public void addJoint(Body upperBody, Body lowerbody, CGPoint Pos) {
        Pos.x = Pos.x / 32.0f * GameUtils.getCurrentScaleX();
        Pos.y = (GameUtils.SCREEN_HEIGHT_SIZE - Pos.y) / 32.0f * GameUtils.getCurrentScaleY();

        RevoluteJointDef jd;
        jd = new RevoluteJointDef();

        jd.bodyA = upperBody;
        jd.bodyB = lowerbody;

        jd.initialize(upperBody, lowerbody, new Vector2(Pos.x, Pos.y));

        CCSprite	sprite = CCSprite.sprite("anchor_0.png", true);
        // Multiplying back by 32 gives the marker's pixel position.
        sprite.setPosition(CGPoint.ccp(Pos.x*32.0F, Pos.y*32.0F));
        sprite.setScaleX(GameUtils.getCurrentScaleX());
        sprite.setScaleY(GameUtils.getCurrentScaleY());
        addChild(sprite, 1);

        m_pWorld.createJoint(jd);
    }

    //For Cannon Animation
    public void cannonAnimation(float dt) {
        // Unscheduling itself makes this a one-shot delay: half a second after a shot it puts the
        // second cannon sprite back to (22, 42) and reapplies position, scale and the current aim
        // rotation.
        unschedule( "cannonAnimation");
        m_pCannonSprite.setPosition(m_cgCannonPos);
        CCSprite sprite = (CCSprite)m_pCannonSprite.getChildByTag(0);
        sprite.setPosition(CGPoint.ccp(22, 42));
        m_pCannonSprite.setScale(GameUtils.getCurrentScaleX());
        m_pCannonSprite.setRotation(m_fCannonAngle);

        m_nCannonAnimationCount = 0;
    }

    //For Update
    public void getAngleAndPower(CGPoint location) {
        // Touch coordinates have y pointing down, so they are flipped into the GL frame before
        // they are compared with the cannon position.
        CGPoint pt = CCDirector.sharedDirector().convertToGL(location);

        CGPoint vector = CGPoint.ccpSub(pt, m_cgCannonPos);
        CGPoint normalVector = CGPoint.ccpNormalize(vector);
        float angleRads = CGPoint.ccpToAngle(normalVector);

        // The squared distance is clamped to 100..30000, so the launch speed stays between
        // sqrt(100) * 4 / 32 = 1.25 and sqrt(30000) * 4 / 32, about 21.65 meters per second.
        float norm = (pt.x - m_cgCannonPos.x)*(pt.x - m_cgCannonPos.x) + (pt.y - m_cgCannonPos.y)*(pt.y - m_cgCannonPos.y);
        norm = Math.min(Math.max(norm, 100.0f),30000.0f);
        m_fCannonAngle = ccMacros.CC_RADIANS_TO_DEGREES(angleRads);

        // Example: a touch 100 pixels straight right of the cannon gives norm 10000 and angle 0,
        // so the velocity is (100 * 4 / 32, 0) = (12.5, 0).
        float fX = (float)(Math.sqrt(norm) * Math.cos(ccMacros.CC_DEGREES_TO_RADIANS(m_fCannonAngle)) * 4.0 / 32.0);
        float fY = (float)(Math.sqrt(norm) * Math.sin(ccMacros.CC_DEGREES_TO_RADIANS(m_fCannonAngle)) * 4.0 / 32.0);
        m_vCannonPower = new Vector2(fX, fY);

        // The sprite rotation is 90 minus the aim angle: aiming straight up (90 degrees) gives
        // rotation 0, and aiming right gives 90.
        m_fCannonAngle = 90 - m_fCannonAngle;
        m_pCannonSprite.setRotation(m_fCannonAngle);
    }

    /**
     * Advances the logo one frame per call, from 41 to 70. When the counter passes 70 it resets to
     * 40 and shows no new frame on that call, so the next call resumes at 41. Each frame replaces
     * the sprite outright, at half the scale createSprite used for the first one.
     */
    public void animationLogo(float delta)
    {
        if(m_nMaxLogoCount >= ++m_nLogoCount) {
            removeChild(m_pLogoSprite, true);
            // Names use two digits, so counter 41 gives Logo0041.png.
            String strLogoName = String.format("Logo00%02d.png", m_nLogoCount);
            m_pLogoSprite = CCSprite.sprite(strLogoName, true);
            m_pLogoSprite.setScale(GameUtils.getCurrentScaleX() / 2);
            m_pLogoSprite.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width * 0.15f, GameUtils.getCurrentWinSize().height * 0.13f));
            addChild(m_pLogoSprite);
        }
        else
        {
            m_nLogoCount = 40;
        }
    }

    /**
     * Steps the world by the frame time, then walks every body. Balloon sprites get lift and the
     * next image, BODY_DESTROY bodies lose their joints, a BODY_DESTROY_BALLON sprite ends the
     * attempt as lost, and every body with a sprite has that sprite moved and rotated to match.
     * The level ends when no balloon is left below the window's top.
     */
    public void Update(float d) {
        int velocityIterations = 8;
        int positionIterations = 1;
        // 8 velocity iterations and 1 position iteration per step.
        m_pWorld.step(d, velocityIterations, positionIterations);

        // Starts true, so the level ends unless some balloon is still in play.
        boolean bGameEnd = true;

        // Cycles 1, 2, 3, 4, 5, 1, ... because 5 % 5 + 1 = 1, so ballone_1 to ballone_5 repeat.
        m_nBallonIndex =  m_nBallonIndex % 5 + 1;

        Body temp;
        CCSprite sprite;
        Array<Body> bodyList = new Array<Body>();
        m_pWorld.getBodies(bodyList);
        Iterator<Body> bodies = bodyList.iterator();
        while (bodies.hasNext()) {
            temp = bodies.next();

            Vector2 pos = temp.getPosition();
            // Bodies made with Visible false have null user data and are skipped.
            sprite = (CCSprite)temp.getUserData();
            if (sprite != null) {
                int tag = sprite.getTag();
		/*
 * Tag =>
 * game end body 147
 * bullet 137
 * ballon 136
 * chain 135
 * steel circle 144
 * steel rect 144
 * anchor 134
		 */
                switch (tag) {
                    case GameUtils.BODY_BALLON: // Ballon
                    {
                        // An upward force of 25 times the body's mass against gravity of 10, so a
                        // lone balloon accelerates upward at about 15 meters per second squared.
                        temp.applyForceToCenter(new Vector2(0.0f, 25.0f * temp.getMass()), true);
                        String tempStr = String.format("ballone_%d.png", m_nBallonIndex);
                        sprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(tempStr));
                        sprite.setTag(GameUtils.BODY_BALLON);
                        // Balloons are drawn at 0.8 of the usual scale.
                        sprite.setScale(GameUtils.getCurrentScaleX() * 0.8f);
                        // the level goes on while any balloon is still below the top of the screen
                        if (pos.y * 32.0f < size.height) {
                            bGameEnd = false;
                        }
                        break;
                    }
                    case GameUtils.BODY_DESTROY: // destroys every joint attached to this body
                    {
                        if (!GameUtils.getSound())
                            GameUtils.g_mdChainMusic.start();

                        Array<JointEdge> tempArray;
                        // While a body's sprite carries BODY_DESTROY, every joint attached to that body
                        // is destroyed on each step.
                        tempArray = new Array<JointEdge>(temp.getJointList());
                        // The joint list is copied first, because destroying a joint removes it
                        // from the body's own list while the loop is reading it.
                        for (int i = 0; i < tempArray.size; i++) {
                            JointEdge edge = tempArray.get(i);
                            m_pWorld.destroyJoint(edge.joint);
                        }
                        break;
                    }
                    case GameUtils.BODY_DESTROY_BALLON: // Game End
                    {
                        // Marks the attempt as lost and stops all scheduled selectors, so no
                        // further step runs before the scene change.
                        m_bGameWin = false;
                        bGameEnd = true;
                        this.unscheduleAllSelectors();
                        unscheduleUpdate();
                        gameSuccess();
                        break;
                    }
                }

                // Meters times 32 give pixels again; the rotation is negated because Box2D angles
                // run counter-clockwise and cocos2d rotation runs clockwise.
                sprite.setPosition(CGPoint.ccp(pos.x * 32.0f, pos.y * 32.0f));
                sprite.setRotation(ccMacros.CC_RADIANS_TO_DEGREES(-1.0f * temp.getAngle()));
            }
        }

        // Reached when every balloon has risen past the top edge; m_bGameWin is then still true
        // unless a BODY_DESTROY_BALLON sprite was seen.
        if (bGameEnd) {
            this.unscheduleAllSelectors();
            unscheduleUpdate();

            gameSuccess();
        }
    }

    /**
     * Lifting a touch aims at that point and fires. A bullet body of radius 3 and density 50 is
     * created at the cannon and given m_vCannonPower as its velocity, the shot count and label go
     * up, and the recoil reset is scheduled.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if(GameUtils.getSound() == false)
            GameUtils.g_mdCannonMusic.start();
        CGPoint touchLocation = CGPoint.make(event.getX(), event.getY());

        getAngleAndPower(touchLocation);
        //========== Create Body ===========

        Body body = makeCircleBody(m_cgCannonPos, "bullet.png", 3.0f, true, GameUtils.BODY_BULLET, true);

        // keep only the most recent bullets
        for (int i=4;i>0;i--)
            m_bBulletBody[i] = m_bBulletBody[i-1];
        // Trace: after four shots the slots hold b4, b3, b2, b1 and an empty slot; the fifth shift
        // pushes b1 into slot 4, where it is removed, leaving b5 to b2, so at most four bullets
        // exist at once.
        m_bBulletBody[0] = body;

        if (m_bBulletBody[4] != null)
        {
            // Both the sprite and the body are removed, since the body's user data is the sprite
            // on the layer.
            removeChild((CCSprite)(m_bBulletBody[4].getUserData()), true);
            m_pWorld.destroyBody(m_bBulletBody[4]);
            m_bBulletBody[4] = null;
        }

        body.setLinearVelocity(m_vCannonPower);
        m_pCannonSprite.setPosition(m_cgCannonPos);
        CCSprite sprite = (CCSprite)m_pCannonSprite.getChildByTag(0);
        // The second cannon sprite drops 10 pixels as recoil until cannonAnimation restores it.
        sprite.setPosition(CGPoint.ccp(22, 32));
        m_pCannonSprite.setScale(GameUtils.getCurrentScaleX());
        m_pCannonSprite.setRotation(m_fCannonAngle);

        String strScore = String.format("Level:  %d  Shots:  %d", m_nLevel, ++m_nShots);
        m_lblTotalScore.setString(strScore);
        // Runs cannonAnimation once, half a second later.
        schedule( "cannonAnimation", 0.5f );
        return super.ccTouchesEnded(event);
    }

    /**
     * Dragging only re-aims the cannon; nothing is fired until the touch ends.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        CGPoint touchLocation = CGPoint.make(event.getX(), event.getY());
        getAngleAndPower(touchLocation);

        return super.ccTouchesMoved(event);
    }

    @Override
    public void scheduleUpdate() {
        super.scheduleUpdate();
    }

    /**
     * Stops Update and the other selectors when the layer leaves the stage, so the world is not
     * stepped after a scene change.
     */
    @Override
    public void onExit() {
        unscheduleAllSelectors();
        unscheduleUpdate();
        super.onExit();
    }

    /**
     * Index 0 is the music-off image: it stores true and pauses the background music, while index
     * 1 stores false and starts it again.
     */
    public void onMusic(Object sender) {

        if (m_pMusicItem.selectedIndex() == 0){
            GameUtils.setMusic(true);
            GameUtils.g_mdBackGroundMusic.pause();
        } else {
            GameUtils.setMusic(false);
            GameUtils.g_mdBackGroundMusic.start();
        }

        if(GameUtils.getSound() == false)
            GameUtils.g_mdClickMusic.start();
    }

    /**
     * Index 0 is the sound-off image and stores true, index 1 stores false; the click below then
     * plays only when sound was just turned on.
     */
    public void onSound(Object sender) {

        if (m_pSoundItem.selectedIndex() == 0)
            GameUtils.setSound(true);
        else
            GameUtils.setSound(false);

        if(GameUtils.getSound() == false)
            GameUtils.g_mdClickMusic.start();
    }
}
