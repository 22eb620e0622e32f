/*
 * Builds the screen shown after a level ends, choosing its images, jingle and buttons from the
 * success flag and the current level held in GameUtils. The constructor reads the window size and
 * then calls createSprite and createMenu. Both place nodes at fractions of that size and branch on
 * the same flag, so the message art and the buttons agree. Each button handler plays a click when
 * the sound flag is false. It then either swaps in a new scene through a two-second fade or, for
 * the sound and music toggles, writes the chosen state back to GameUtils.
 */
package com.velberia.wangjin.freethefish.scenes;

import com.velberia.wangjin.utils.GameUtils;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class LevelEndScene extends CCLayer 
{
	 /* main menu */
    CCMenu      m_pMainMenu;
    
    /////////////////
    CCMenuItemToggle  m_pMusicItem;
    CCMenuItemToggle  m_pSoundItem;
    /**
     * Left button: opens more games, or returns to the main menu through onMenu in the success
     * case at level 23.
     */
    CCMenuItemSprite  m_pMoreGameItem;
    /**
     * Right button: next level on success, restart on failure, and null in the success case at
     * level 23.
     */
    CCMenuItemSprite  m_pNextItem;
    
    /** init win size. */
    CGSize      m_winSize;
    
    /** background */
    CCSprite    m_pBackSprite;
    /**
     * Centred message image: congratulation, level completed or level failed.
     */
    CCSprite	m_pMsgSprite;
    /**
     * Created only on success when the current level is not 23; in every other case it stays null.
     */
    CCSprite	m_pRankingSprite;
    
    /** label total score */
    CCLabel		m_lblTotalScore;
    
    /**
     * The window size is read before createSprite and createMenu because both position every node
     * from m_winSize.
     */
    public LevelEndScene()
    {
        setIsTouchEnabled(true);
        setIsAccelerometerEnabled(true);
        
        // init win size.
        m_winSize = CCDirector.sharedDirector().winSize();
        
        // init all sprites...
        createSprite();
        
        // init menu...
        createMenu();
    }
    
    //////////////////////////////////////////////////////
    public void onMenu(Object sender)
    {
    	// The click plays only when GameUtils.getSound() returns false; every handler in this
    	// class uses the same test.
    	if(!GameUtils.getSound())
	    {
	    	GameUtils.g_mdClickMusic.start();
	    }
    	
    	// Wraps a new MainMenuScene layer in a fresh scene and replaces the running scene through
    	// a 2-second fade.
    	CCScene newscene = CCScene.node_2();
    	CCLayer newlayer = new MainMenuScene();
    	newscene.addChild(newlayer, 0);
    	CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, newscene));
    }
    
    /**
     * Only plays the click; no scene change happens here.
     */
    public void onMoreGame(Object sender)
    {
    	if(!GameUtils.getSound())
	    {
	    	GameUtils.g_mdClickMusic.start();
	    }
    }

    
    public void onNextLevel(Object sender)
    {        
        if(!GameUtils.getSound())
	    {
	    	GameUtils.g_mdClickMusic.start();
	    }
        
        // update load nextlevel...
        GameUtils.setCurrentLevel(GameUtils.getCurrentLevel() + 1);
        
        // init next level play windows...
        CCScene newscene = CCScene.node_2();
    	// The level counter is advanced before this layer is built, so anything GamePlayScene
    	// reads from GameUtils during construction sees the next level, e.g. level 4 becomes 5.
    	CCLayer newlayer = new GamePlayScene();
    	newscene.addChild(newlayer, 0);
    	CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, newscene));
    }

    public void onRestart(Object sender)
    {
    	if(!GameUtils.getSound())
	    {
	    	GameUtils.g_mdClickMusic.start();
	    }
    	
    	 // replay current level...
        CCScene newscene = CCScene.node_2();
    	// Same transition as onNextLevel, but the level counter is left unchanged, so the same
    	// level is played again.
    	CCLayer newlayer = new GamePlayScene();
    	newscene.addChild(newlayer, 0);
    	CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, newscene));
    }
    
    ///////////////////////////////////////////////////////////////////////////
    public void createMenu()
    {
    	// On success the victory jingle plays under the sound test. Then the menu gets either a
    	// single main-menu button at level 23 or more-games and next-level buttons, all in green
    	// art.
    	if(GameUtils.getCurrentLevelSuccess())
    	{
    		// 如果成功  播放胜利的背景音乐
    		if(!GameUtils.getSound())
    		{
    			GameUtils.g_mdVictoryMusic.start();
    		}    		
    		
    		// At level 23 the left item calls onMenu instead of onMoreGame. It sits at (52%, 30%)
    		// of the window rather than the usual (36%, 33%).
    		if(GameUtils.getCurrentLevel() == 23)
    		{
    			//============================ 返回主菜单菜单项  ===========================
   	        	CCSprite tempPrevCent1 = CCSprite.sprite("menu_green_normal.png", true);
   	        	CCSprite tempPrevHigh1 = CCSprite.sprite("menu_green_up.png", true);
   	        	CCSprite tempPrevSelect1= CCSprite.sprite("menu_green_up.png", true);
   	        	m_pMoreGameItem = CCMenuItemSprite.item(tempPrevCent1, tempPrevHigh1, tempPrevSelect1, this, "onMenu");
   	        	m_pMoreGameItem.setPosition(0.52f * m_winSize.width, 0.30f * m_winSize.height);
   	        	m_pMoreGameItem.setScale(GameUtils.getCurrentScaleX());
   	        
   	        	m_pNextItem = null;	        	
    		}
    		else
    		{
    			// 更多游戏
    			CCSprite tempPrevCent = CCSprite.sprite("moregame_green_normal.png", true);
    	        CCSprite tempPrevHigh = CCSprite.sprite("moregame_green_up.png", true);
    	        CCSprite tempPrevSelect= CCSprite.sprite("moregame_green_up.png", true);
    	        m_pMoreGameItem = CCMenuItemSprite.item(tempPrevCent, tempPrevHigh, tempPrevSelect, this, "onMoreGame");
    	        m_pMoreGameItem.setPosition(0.36f * m_winSize.width, 0.33f * m_winSize.height);
    	        m_pMoreGameItem.setScale(GameUtils.getCurrentScaleX());
    	        
    	        // 下一关
    			CCSprite tempNextCent = CCSprite.sprite("nextlevel_green_normal.png", true);
    	        CCSprite tempNextHigh = CCSprite.sprite("nextlevel_green_up.png", true);
    	        CCSprite tempNextSelect= CCSprite.sprite("nextlevel_green_up.png", true);
    	        m_pNextItem = CCMenuItemSprite.item(tempNextCent, tempNextHigh, tempNextSelect, this, "onNextLevel");
    	        // E.g. on an 800x480 window the next button centres at (552, 158.4).
    	        m_pNextItem.setPosition(0.69f * m_winSize.width, 0.33f * m_winSize.height);
    	        m_pNextItem.setScale(GameUtils.getCurrentScaleX());
    		}    		
    	}
    	else
    	{
    		// 没有成功  播放失败的背景音乐
    		if(!GameUtils.getSound())
    		{
    			// Failure path: fail jingle under the same sound test, then red more-games and
    			// restart buttons; restart sits at 72% width rather than 69%.
    			GameUtils.g_mdFailMusic.start();
    		}
    		
    		// 更多游戏
			CCSprite tempPrevCent = CCSprite.sprite("moregame_red_normal.png", true);
	        CCSprite tempPrevHigh = CCSprite.sprite("moregame_red_up.png", true);
	        CCSprite tempPrevSelect= CCSprite.sprite("moregame_red_up.png", true);
	        m_pMoreGameItem = CCMenuItemSprite.item(tempPrevCent, tempPrevHigh, tempPrevSelect, this, "onMoreGame");
	        m_pMoreGameItem.setPosition(0.36f * m_winSize.width, 0.33f * m_winSize.height);
	        m_pMoreGameItem.setScale(GameUtils.getCurrentScaleX());
	        
	        // 重新挑战
			CCSprite tempNextCent = CCSprite.sprite("restart_red_normal.png", true);
	        CCSprite tempNextHigh = CCSprite.sprite("restart_red_up.png", true);
	        CCSprite tempNextSelect= CCSprite.sprite("restart_red_up.png", true);
	        m_pNextItem = CCMenuItemSprite.item(tempNextCent, tempNextHigh, tempNextSelect, this, "onRestart");
	        m_pNextItem.setPosition(0.72f * m_winSize.width, 0.33f * m_winSize.height);
	        m_pNextItem.setScale(GameUtils.getCurrentScaleX());
    	}
    	
    	/*-------------------------------------------------*/
        // sound menu.
        CCSprite tempSoundOnCent = CCSprite.sprite("sound_on_blue_normal.png", true);
        CCSprite tempSoundOnHigh = CCSprite.sprite("sound_on_blue_up.png", true);
        
        CCSprite tempSoundOffCent = CCSprite.sprite("sound_off_blue_normal.png", true);
        CCSprite tempSoundOffHigh = CCSprite.sprite("sound_off_blue_up.png", true);
        
        CCMenuItemSprite tempSoundOnItem = CCMenuItemSprite.item(tempSoundOnCent, tempSoundOnHigh);
        CCMenuItemSprite tempSoundOffItem = CCMenuItemSprite.item(tempSoundOffCent, tempSoundOffHigh);
        
        // Toggle order matters: index 0 is the sound-off image and index 1 the sound-on image, and
        // onSound maps index 0 to setSound(true).
        m_pSoundItem = CCMenuItemToggle.item(this, "onSound", tempSoundOffItem, tempSoundOnItem);
        m_pSoundItem.setScale(GameUtils.getCurrentScaleX());
        // The sound and music toggles sit at 95% and 85% of the width, along the bottom 5% strip.
        m_pSoundItem.setPosition(m_winSize.width * 0.95f, m_winSize.height * 0.05f);
        
        // Index 0 is selected when getSound() is true, matching the mapping onSound writes back.
        if (GameUtils.getSound())
        {
        	m_pSoundItem.setSelectedIndex(0);
        }
        else
        {
        	m_pSoundItem.setSelectedIndex(1);
        }
        //----------------------------------------------------
        // music menu.
        CCSprite tempMusicOnCent = CCSprite.sprite("music_on_normal.png", true);
        CCSprite tempMusicOnHigh = CCSprite.sprite("music_on_up.png", true);
        
        CCSprite tempMusicOffCent = CCSprite.sprite("music_off_normal.png", true);
        CCSprite tempMusicOffHigh = CCSprite.sprite("music_off_up.png", true);
        
        CCMenuItemSprite tempMusicOnItem = CCMenuItemSprite.item(tempMusicOnCent, tempMusicOnHigh);
        CCMenuItemSprite tempMusicOffItem = CCMenuItemSprite.item(tempMusicOffCent, tempMusicOffHigh);
        
        // Same layout as the sound toggle: index 0 shows the music-off image and stands for
        // getMusic() true.
        m_pMusicItem = CCMenuItemToggle.item(this, "onMusic", tempMusicOffItem, tempMusicOnItem);
        m_pMusicItem.setScale(GameUtils.getCurrentScaleX());
        m_pMusicItem.setPosition(m_winSize.width * 0.85f, m_winSize.height * 0.05f);
        
        if (GameUtils.getMusic())
        {
        	m_pMusicItem.setSelectedIndex(0);
        }
        else
        {
        	m_pMusicItem.setSelectedIndex(1);
        }

        // main menu.
        m_pMainMenu = CCMenu.menu(m_pMoreGameItem, m_pNextItem, m_pSoundItem, m_pMusicItem);
        m_pMainMenu.setPosition(0, 0);
        addChild(m_pMainMenu, 1);
    }

    public void createSprite()
    {
        // background.
        m_pBackSprite = CCSprite.sprite("credits4.png");
        m_pBackSprite.setPosition(m_winSize.width / 2.0f, m_winSize.height / 2.0f);
        // Each axis is scaled separately so the background fills the window, e.g. a 480-wide image
        // on an 800-wide window gets scaleX 800/480 ≈ 1.67.
        m_pBackSprite.setScaleX(m_winSize.width / m_pBackSprite.getContentSize().width);
        m_pBackSprite.setScaleY(m_winSize.height / m_pBackSprite.getContentSize().height);
        addChild(m_pBackSprite);
        
        // Reads the same success flag and level as createMenu, so the art matches the buttons.
        if(GameUtils.getCurrentLevelSuccess())
        {
        	if(GameUtils.getCurrentLevel() == 23)
        	{
        		m_pMsgSprite = CCSprite.sprite("congratulation.png");
        	}
        	else
        	{
        		// GameLevelScene.m_sttLevelInfo is indexed by the current level, so that level
        		// must be a valid index into the array.
        		m_pMsgSprite = CCSprite.sprite("levelcompleted.png");
        		
        		// 初始化排名位置
        		if(GameLevelScene.m_sttLevelInfo[GameUtils.getCurrentLevel()].m_nLevelRanking == 0)
        		{
        			// Rankings 0, 1 and 2 get their own images; any other value, including
        			// negatives, falls through to large_ranking_3.
        			m_pRankingSprite = CCSprite.sprite("large_ranking_0.png", true);
        		}
        		else if(GameLevelScene.m_sttLevelInfo[GameUtils.getCurrentLevel()].m_nLevelRanking == 1)
        		{
        			m_pRankingSprite = CCSprite.sprite("large_ranking_1.png", true);
        		}
        		else if(GameLevelScene.m_sttLevelInfo[GameUtils.getCurrentLevel()].m_nLevelRanking == 2)
        		{
        			m_pRankingSprite = CCSprite.sprite("large_ranking_2.png", true);
        		}
        		else
        		{
        			m_pRankingSprite = CCSprite.sprite("large_ranking_3.png", true);
        		}
        		
        		m_pRankingSprite.setPosition(0.54f * m_winSize.width, m_winSize.height / 2.0f);
        		m_pRankingSprite.setScale(GameUtils.getCurrentScaleX());
        		addChild(m_pRankingSprite, 3);
        		
        		// 初始化成绩
        		m_lblTotalScore = CCLabel.makeLabel(String.format("%d", GameLevelScene.m_sttLevelInfo[GameUtils.getCurrentLevel()].m_nLevelScore),
        				CGSize.make(480, 50), CCLabel.TextAlignment.CENTER, "AmericanTypewriter", 20);
        		// The score is formatted as a plain decimal in a centred 480x50 box. It is white,
        		// scaled like the other items and placed below the ranking at 40% of the height.
        		m_lblTotalScore.setColor(ccColor3B.ccc3(255, 255,255));
        		m_lblTotalScore.setScale(GameUtils.getCurrentScaleX());
        		m_lblTotalScore.setPosition(0.54f * m_winSize.width, 0.4f * m_winSize.height);
        		addChild(m_lblTotalScore, 3);
        	}
        }
        else
        {
        	m_pMsgSprite = CCSprite.sprite("levelfailed.png");
        }
        
        // Every branch above assigns m_pMsgSprite, so it is placed here unconditionally at the
        // window centre.
        m_pMsgSprite.setPosition(m_winSize.width / 2.0f, m_winSize.height / 2.0f);
        m_pMsgSprite.setScale(GameUtils.getCurrentScaleX());
        addChild(m_pMsgSprite);
    }
    
    ///////////////////////////////////////////////////////////////////////
    public void onMusic(Object sender)
    {
        // Reads the toggle's index as it stands when this callback runs. Index 0 stores music true
        // and pauses the background track; index 1 stores false and starts it.
        if (m_pMusicItem.selectedIndex() == 0)
        {
            GameUtils.setMusic(true);
            GameUtils.g_mdBackGroundMusic.pause();
        }
        else
        {
            GameUtils.setMusic(false);
            GameUtils.g_mdBackGroundMusic.start();
        }
        
        if(!GameUtils.getSound())
	    {
	    	GameUtils.g_mdClickMusic.start();
	    }
    }


    public void onSound(Object sender)
    {
        if (m_pSoundItem.selectedIndex() == 0)
        {
            GameUtils.setSound(true);
        }
        else
        {
            GameUtils.setSound(false);
        }
        
        // The test runs after setSound, so switching the flag to false plays the click at once,
        // while switching it to true stays silent.
        if(!GameUtils.getSound())
	    {
	    	GameUtils.g_mdClickMusic.start();
	    }
    }
}
