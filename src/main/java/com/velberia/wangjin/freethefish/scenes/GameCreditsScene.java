/*
 * Credits screen: a single layer stretches a background image over the screen and adds a menu with
 * a back button plus sound and music toggles whose starting images follow the GameUtils flags.
 * Toggle callbacks write the new state back to GameUtils, start or pause the shared background
 * player and play a click while sound is on. Back swaps in a fresh main menu behind a fade.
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

public class GameCreditsScene extends CCLayer
{
	CCSprite m_spriteBackground;
	CCMenuItemToggle m_pSoundItem;
	CCMenuItemToggle m_pMusicItem;
	CCMenu m_MainMenu;

	/**
	 * Wraps a new layer in its own scene, the form the director takes for runWithScene or
	 * replaceScene.
	 */
	public static CCScene scene() 
	{
		CCScene scene = CCScene.node_2();
		GameCreditsScene layer = new GameCreditsScene();
		scene.addChild(layer);
		return scene;
	}

	public GameCreditsScene() 
	{
		init();
	}

	public void init() 
	{
		ccMacros.CCLOG("FreeTheFish", "GameCreditsScene");
		CGSize s = CCDirector.sharedDirector().winSize();

		// background stretched to fill the screen
		m_spriteBackground=CCSprite.sprite("credits2.png");
		// Width and height are scaled separately so the image always fills the screen, even when
		// its aspect ratio differs; a 480x320 image on an 800x480 screen gets scaleX 800/480 ≈
		// 1.67 and scaleY 480/320 = 1.5.
		float scaleX = s.width/m_spriteBackground.getContentSize().width;
		float scaleY = s.height/m_spriteBackground.getContentSize().height;
		m_spriteBackground.setScaleX(scaleX);
		m_spriteBackground.setScaleY(scaleY);
		m_spriteBackground.setPosition(CGPoint.ccp(s.width / 2.f,s.height / 2.f));
		addChild(m_spriteBackground);	

		CCSprite spriteBackNormal = CCSprite.sprite("back_blue_normal.png",true);
		CCSprite spriteBackSelected = CCSprite.sprite("back_blue_up.png",true);
		// The selector is passed as a string and found by name at run time, so renaming onBack
		// breaks the button without a compile error.
		CCMenuItemSprite spriteBackItem = CCMenuItemImage.item(spriteBackNormal, spriteBackSelected, this, "onBack");
		spriteBackItem.setPosition(CGPoint.ccp(s.width/2, s.height*0.12f));
		spriteBackItem.setScale(GameUtils.getCurrentScaleX());

		CCSprite spriteSoundOnNormal = CCSprite.sprite("sound_on_blue_normal.png",true);
		CCSprite spriteSoundOnSelected = CCSprite.sprite("sound_on_blue_up.png",true);
		CCSprite spriteSoundOffNormal = CCSprite.sprite("sound_off_blue_normal.png",true);
		CCSprite spriteSoundOffSelected = CCSprite.sprite("sound_off_blue_up.png",true);
		CCMenuItemSprite soundOnItem = CCMenuItemSprite.item(spriteSoundOnNormal, spriteSoundOnSelected, this,null);
		CCMenuItemSprite soundOffItem = CCMenuItemSprite.item(spriteSoundOffNormal, spriteSoundOffSelected, this,null);
		// Item order fixes the indexes: 0 shows the off images and 1 the on images; the inner
		// items have no selector, so only onSound fires.
		m_pSoundItem = CCMenuItemToggle.item(this, "onSound", soundOffItem,soundOnItem);
		m_pSoundItem.setScale(GameUtils.getCurrentImageScale());
		m_pSoundItem.setPosition(CGPoint.ccp(s.width*.95f, s.height*.05f));
		// A true sound flag selects index 0, the off image, matching onSound, which sets the flag
		// to true at index 0.
		if(GameUtils.getSound())
		{
			m_pSoundItem.setSelectedIndex(0);
		}
		else
		{
			m_pSoundItem.setSelectedIndex(1);
		}

		CCSprite spriteMusicOnNormal = CCSprite.sprite("music_on_normal.png",true);
		CCSprite spriteMusicOnSelected = CCSprite.sprite("music_on_up.png",true);
		CCSprite spriteMusicOffNormal = CCSprite.sprite("music_off_normal.png",true);
		CCSprite spriteMusicOffSelected = CCSprite.sprite("music_off_up.png",true);
		CCMenuItemSprite musicOnItem = CCMenuItemSprite.item(spriteMusicOnNormal, spriteMusicOnSelected, this,null);
		CCMenuItemSprite musicOffItem = CCMenuItemSprite.item(spriteMusicOffNormal, spriteMusicOffSelected, this,null);
		m_pMusicItem = CCMenuItemToggle.item(this, "onMusic", musicOffItem,musicOnItem);
		m_pMusicItem.setScale(GameUtils.getCurrentImageScale());
		m_pMusicItem.setPosition(CGPoint.ccp(s.width*.85f, s.height*.05f));
		if(GameUtils.getMusic())
		{
			m_pMusicItem.setSelectedIndex(0);
		}
		else
		{
			m_pMusicItem.setSelectedIndex(1);
		}


		// Placing the menu at the origin makes the item positions above plain screen coordinates;
		// z-order 1 keeps it above the background.
		m_MainMenu = CCMenu.menu(spriteBackItem, m_pSoundItem, m_pMusicItem);
		m_MainMenu.setPosition(CGPoint.ccp(0.0f,0.0f));
		this.addChild(m_MainMenu,1);
	}

	// a selector callback
	public void onBack(Object sender) 
	{
		CCScene pScene=CCScene.node_2();
		pScene.addChild(new MainMenuScene(),0);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f,pScene));
	}
	public void onMusic(Object sender) 
	{
		// The toggle has already moved to its new index when this runs, so index 0 means the
		// player just chose the off image: the flag becomes true and the music pauses.
		if(m_pMusicItem.selectedIndex()==0)
		{
			GameUtils.setMusic(true);
			GameUtils.g_mdBackGroundMusic.pause();
		}
		else
		{
			GameUtils.setMusic(false);
			GameUtils.g_mdBackGroundMusic.start();
		}
		// The click plays only while the sound flag is false, that is, while sound is on.
		if(GameUtils.getSound() == false)
		{
			GameUtils.g_mdClickMusic.start();
		}
	}
	public void onSound(Object sender) 
	{
		if(m_pSoundItem.selectedIndex()==0)
		{
			GameUtils.setSound(true);
		}
		else
		{
			GameUtils.setSound(false);
		}
		if(GameUtils.getSound() == false)
		{
			GameUtils.g_mdClickMusic.start();
		}
	}
	@Override
	public void onExit() {
		// The background is detached with cleanup before the layer's own exit handling runs.
		removeChild(m_spriteBackground, true);
		m_spriteBackground.removeFromParentAndCleanup(true);
		super.onExit();
	}
}
