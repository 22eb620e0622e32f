/*
 * Builds the main menu layer: a background stretched to the window, a logo animated frame by frame
 * on a scheduler, four buttons that switch scenes, and sound and music toggles at the bottom
 * right. Every control reads or writes the static flags in GameUtils, where a true sound or music
 * flag means that output is off. Click sounds play only while getSound() is false, and a true flag
 * shows the toggle's off image. The constructor runs init() once, which builds the children and
 * starts the logo schedule, and onExit removes them and stops the schedule.
 */
package com.velberia.wangjin.freethefish.scenes;

import com.velberia.wangjin.utils.GameUtils;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

//
// MainMenuScene
//
public class MainMenuScene extends CCLayer
{
	/**
	 * Logo frame counter. animationLogo increments it before use, so the first frame shown is 41,
	 * and it is reset to 40 after frame 70.
	 */
	int m_nLogoCount = 40;
	/**
	 * Last logo frame number, so frames 41 through 70 make a 30-frame loop.
	 */
	int m_nMaxLogoCount = 70;
	CCSprite m_spriteBackground;
	CCSprite m_spriteLogo;

	/**
	 * Kept as fields because onMusic and onSound read their selected index after each tap.
	 */
	CCMenuItemToggle m_pMusicItem;
	CCMenuItemToggle m_pSoundItem;
	CCMenu m_MainMenu;

	public MainMenuScene()
	{
		init();
	}

	// returns a CCScene that contains a GameStartScene as the only child
	public static CCScene scene()
	{
		CCScene scene = CCScene.node_2();

		GameStartScene layer = new GameStartScene();

		// add layer as a child to scene
		scene.addChild(layer);

		// return the scene
		return scene;
	}

	public void init()
	{
		ccMacros.CCLOG("FreeTheFish", "MainMenuScene");

		CGSize size = CCDirector.sharedDirector().winSize();

		//
		// Background
		//
		m_spriteBackground = CCSprite.sprite("WaitSceneBack.png");
		// Separate x and y ratios stretch the image to fill the window exactly, ignoring its
		// aspect; for example, a 640x480 image in an 800x480 window gets 1.25 and 1.0.
		float scale_x = size.width/m_spriteBackground.getContentSize().width;
		float scale_y = size.height/m_spriteBackground.getContentSize().height;
		m_spriteBackground.setScaleX(scale_x);
		m_spriteBackground.setScaleY(scale_y);
		// Sprites anchor at their centre, so placing the background at the window midpoint makes
		// it cover the whole screen.
		m_spriteBackground.setPosition(CGPoint.ccp(size.width/2.0f,size.height/2.0f));
		this.addChild(m_spriteBackground);
		
		//
		// The Animation Logo
		//
		schedule("animationLogo");
		
		//
		// Game Items
		//
		CCSprite spriteStartNormal = CCSprite.sprite("start_blue.png", true);
		CCSprite spriteStartSelected = CCSprite.sprite("start_blue_up.png", true);
		CCMenuItemSprite spriteStartItem = CCMenuItemImage.item(spriteStartNormal, spriteStartSelected, this, "onStart");
		// The four buttons share an x of three quarters of the width and step down by 13% of the
		// height each. In a 640x480 window they sit at y 312, 249.6, 187.2 and 124.8.
		spriteStartItem.setPosition(CGPoint.ccp(size.width*3.0f/4.0f, size.height*0.65f));
		// Only the horizontal ratio is used, so the buttons keep their own aspect ratio.
		spriteStartItem.setScale(GameUtils.getCurrentScaleX());
		
		CCSprite spriteHighScoresNormal = CCSprite.sprite("highscore_blue_normal.png", true);
		CCSprite spriteHighScoresSelected = CCSprite.sprite("highscore_blue_up.png", true);
		CCMenuItemSprite spriteHighScoreItem = CCMenuItemImage.item(spriteHighScoresNormal, spriteHighScoresSelected, this, "onHighScore");
		spriteHighScoreItem.setPosition(CGPoint.ccp(size.width*3.0f/4.0f, size.height*0.52f));
		spriteHighScoreItem.setScale(GameUtils.getCurrentScaleX());
		
		CCSprite spriteMoreGamesNormal = CCSprite.sprite("moregame_blue_normal.png", true);
		CCSprite spriteMoreGamesSelected = CCSprite.sprite("moregame_blue_up.png", true);
		CCMenuItemSprite spriteMoreGameItem = CCMenuItemImage.item(spriteMoreGamesNormal, spriteMoreGamesSelected, this, "onPlay");
		spriteMoreGameItem.setPosition(CGPoint.ccp(size.width*3.0f/4.0f, size.height*0.39f));
		spriteMoreGameItem.setScale(GameUtils.getCurrentScaleX());
		
		CCSprite spriteCreditsNormal = CCSprite.sprite("credits_blue_normal.png", true);
		CCSprite spriteCreditsSelected = CCSprite.sprite("credits_blue_up.png", true);
		CCMenuItemSprite spriteCreditsItem = CCMenuItemImage.item(spriteCreditsNormal, spriteCreditsSelected, this, "onCredits");
		spriteCreditsItem.setPosition(CGPoint.ccp(size.width*3.0f/4.0f, size.height*0.26f));
		spriteCreditsItem.setScale(GameUtils.getCurrentScaleX());
		
		//
		// Sound Setup
		//
		CCSprite spriteSoundOnNormal = CCSprite.sprite("sound_on_blue_normal.png", true);
		CCSprite spriteSoundOnSelected = CCSprite.sprite("sound_on_blue_up.png", true);
		CCSprite spriteSoundOffNormal = CCSprite.sprite("sound_off_blue_normal.png", true);
		CCSprite spriteSoundOffSelected = CCSprite.sprite("sound_off_blue_up.png", true);
		
		// These sub-items have no selector of their own; taps reach onSound through the toggle.
		CCMenuItemSprite soundOnItem = CCMenuItemSprite.item(spriteSoundOnNormal, spriteSoundOnSelected, this, null);
		CCMenuItemSprite soundOffItem = CCMenuItemSprite.item(spriteSoundOffNormal, spriteSoundOffSelected, this, null);
		// Index 0 is the off item and index 1 the on item, and onSound relies on this order when
		// it reads selectedIndex().
		m_pSoundItem = CCMenuItemToggle.item(this, "onSound", soundOffItem, soundOnItem);
		
		// A true sound flag selects the off image, which matches true meaning muted.
		if(GameUtils.getSound())
		{
			m_pSoundItem.setSelectedIndex(0);
		}
		else
		{
			m_pSoundItem.setSelectedIndex(1);
		}
		
		m_pSoundItem.setScale(GameUtils.getCurrentScaleX());
		m_pSoundItem.setPosition(CGPoint.ccp(size.width*0.95f, size.height*0.05f));
		
		//
		// Music Setup
		//
		CCSprite spriteMusicOnNormal = CCSprite.sprite("music_on_normal.png", true);
		CCSprite spriteMusicOnSelected = CCSprite.sprite("music_on_up.png", true);
		CCSprite spriteMusicOffNormal = CCSprite.sprite("music_off_normal.png", true);
		CCSprite spriteMusicOffSelected = CCSprite.sprite("music_off_up.png", true);
		
		CCMenuItemSprite musicOnItem = CCMenuItemSprite.item(spriteMusicOnNormal, spriteMusicOnSelected, this, null);
		CCMenuItemSprite musicOffItem = CCMenuItemSprite.item(spriteMusicOffNormal, spriteMusicOffSelected, this, null);
		// Same order as the sound toggle: index 0 shows music off and index 1 shows music on.
		m_pMusicItem = CCMenuItemToggle.item(this, "onMusic", musicOffItem,musicOnItem);
		m_pMusicItem.setScale(GameUtils.getCurrentScaleX());
		m_pMusicItem.setPosition(CGPoint.ccp(size.width*0.85f, size.height*0.05f));
		if(GameUtils.getMusic())
		{
			m_pMusicItem.setSelectedIndex(0);
		}
		else
		{
			m_pMusicItem.setSelectedIndex(1);
		}
		
		//
		// CCMenu
		//
		m_MainMenu = CCMenu.menu(
				spriteStartItem,
				spriteHighScoreItem,
				spriteMoreGameItem,
				spriteCreditsItem,
				m_pSoundItem,
				m_pMusicItem	
		);

		// Putting the menu at the origin makes each item's position a window coordinate, which is
		// how the items above were placed.
		m_MainMenu.setPosition(CGPoint.ccp(0, 0));

		// Z order 1 keeps the menu above the background and the logo, which are added at the
		// default z.
		addChild(m_MainMenu, 1);

		//
		// Play Music
		//
		if(!GameUtils.getMusic())
		{
			// Background music loops and starts only when the music flag is false, which means
			// enabled.
			GameUtils.startPlay(GameUtils.getMusic(), GameUtils.g_mdBackGroundMusic, true);
		}
	}

	//
	// The MainMenu Logo Animation
	//
	public void animationLogo(float dt)
	{
		// The pre-increment makes the counter 41 to 70 on successive ticks. On the tick it reaches
		// 71, the else branch resets it to 40 without drawing, so the next tick shows frame 41
		// again.
		if(m_nMaxLogoCount >= ++m_nLogoCount)
		{
			// The previous frame's sprite is removed first, so only one logo frame is on the layer
			// at a time.
			removeChild(m_spriteLogo, true);
			
			String strLogoName;
			// The counter fills two zero-padded digits, so 41 gives Logo0041.png.
			strLogoName = String.format("Logo00%02d.png", m_nLogoCount);
			
			m_spriteLogo = CCSprite.sprite(strLogoName, true);
			m_spriteLogo.setScale(GameUtils.getCurrentScaleX()/2.0f);
			// Placed at 15% of the width and 13% of the height of the window size GameUtils
			// captured when it loaded.
			m_spriteLogo.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width * 0.15f, GameUtils.getCurrentWinSize().height * 0.13f));
			
			addChild(m_spriteLogo);
		}
		else
		{
			m_nLogoCount = 40;
		}
	}
	
	@Override
    public void onExit()
    {
		removeChild(m_spriteLogo, true);
		removeChild(m_spriteBackground, true);
		// Stopping all selectors ends the logo schedule, so animationLogo cannot add frames to a
		// layer that is leaving.
		unscheduleAllSelectors();
		m_spriteBackground.removeFromParentAndCleanup(true);

        super.onExit();
    }
	
	/**
	 * Replaces the running scene with a new GameLevelScene through a 2-second fade, then plays the
	 * click sound if the sound flag is false. onCredits and onHighScore follow the same steps with
	 * their own layers.
	 */
	public void onStart(Object sender)
	{
		// Start button
		CCScene scene = CCScene.node_2();
		// add layer as a child to scene
		scene.addChild(new GameLevelScene(), 0);
		// run
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, scene));
		
		if(!GameUtils.getSound())
		{
			GameUtils.g_mdClickMusic.start();
		}	
	}

	public void onCredits(Object sender)
	{
		CCScene scene = CCScene.node_2();
		// add layer as a child to scene
		scene.addChild(new GameCreditsScene(), 0);
		// run
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, scene));
		
		if(!GameUtils.getSound())
		{
			GameUtils.g_mdClickMusic.start();
		}
	}
	
	public void onHighScore(Object sender)
	{
		CCScene scene = CCScene.node_2();
		// add layer as a child to scene
		scene.addChild(new HighScoreLevel(), 0);
		// run
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, scene));
		
		if(!GameUtils.getSound())
		{
			GameUtils.g_mdClickMusic.start();
		}
	}

	//
	// More Games
	//
	public void onPlay(Object sender)
	{
		// Only the click sound happens here; this handler changes no scene.
		if(!GameUtils.getSound())
		{
			GameUtils.g_mdClickMusic.start();
		}
	}
	
	public void onMusic(Object sender)
	{
		// The index read is the one the toggle now shows. Index 0 means music was just turned off,
		// so the flag becomes true and the background pauses; index 1 sets the flag false and
		// resumes playback.
		if(m_pMusicItem.selectedIndex() == 0)
		{
			GameUtils.setMusic(true);
			GameUtils.g_mdBackGroundMusic.pause();
		}
		else
		{
			GameUtils.setMusic(false);
			GameUtils.g_mdBackGroundMusic.start();
		}
		
		// This check runs after the flag update, so it uses the new value.
		if(!GameUtils.getSound())
		{
			GameUtils.g_mdClickMusic.start();
		}
	}

	public void onSound(Object sender)
	{
		if(m_pSoundItem.selectedIndex() == 0)
		{
			GameUtils.setSound(true);
		}
		else
		{
			GameUtils.setSound(false);
		}
		
		// This check uses the flag just set, so switching sound off makes no click and switching
		// it on does.
		if(!GameUtils.getSound())
		{
			GameUtils.g_mdClickMusic.start();
		}
	}
	
}
