/*
 * Shows the title screen: a window-filling background, a logo animated frame by frame, and a play
 * button that fades to MainMenuScene over two seconds. init schedules animationLogo, which on each
 * tick replaces the logo sprite with the next numbered image. onExit removes the sprites and stops
 * the scheduled callback.
 */
package com.velberia.wangjin.freethefish.scenes;

import com.velberia.wangjin.utils.GameUtils;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameStartScene extends CCLayer{
	CCSprite	m_spriteBackground;
	CCMenu		m_menuStart;
	CCSprite	m_spriteLogo;
	
	/**
	 * Number of the logo frame now shown; the first tick advances it to 1.
	 */
	int m_nLogoCount = 0;
	/**
	 * Last frame number shown before the animation loops back.
	 */
	int m_nMaxLogoCount = 70;
	
	public static CCScene scene(){
		CCScene	scene = CCScene.node_2();
		GameStartScene layer = new GameStartScene();
		scene.addChild(layer);
		return scene;
	}

	public GameStartScene() {
		init();
	}

	public void init(){
		ccMacros.CCLOG ("FreeTheFish", "GameStartScene");
		CGSize size = CCDirector.sharedDirector().winSize();
		
		// background
		m_spriteBackground = CCSprite.sprite("background.png");
		float scale_x = size.width/m_spriteBackground.getContentSize().width;
		float scale_y = size.height/m_spriteBackground.getContentSize().height;
		m_spriteBackground.setScaleX(scale_x);
		m_spriteBackground.setScaleY(scale_y);
		m_spriteBackground.setPosition(CGPoint.ccp(size.width/2, size.height/2));
		this.addChild(m_spriteBackground);
		
		// logo
		schedule("animationLogo");
		
		// Menu button
		CCSprite	spriteNormal = CCSprite.sprite("play_up.png", true);
		CCSprite	spriteSelected = CCSprite.sprite("play_down.png", true);
		CCSprite	spriteDisabled = CCSprite.sprite("play_down.png", true);
		// start button
		CCMenuItemSprite spriteStartButton = CCMenuItemImage.item(
				spriteNormal, spriteSelected, spriteDisabled, this, "onPlay");
		spriteStartButton.setPosition(CGPoint.ccp(size.width/2, size.height*0.15f));
		spriteStartButton.setScale(GameUtils.getCurrentImageScale()*1.5f);
		
		m_menuStart = CCMenu.menu(spriteStartButton);
		m_menuStart.setPosition(CGPoint.ccp(0, 0));
		// z order 2 keeps the button above the background and the logo.
		this.addChild(m_menuStart, 2);
		
	}
	
	public void onPlay(Object sender){
		CCScene scene = CCScene.node_2();
		scene.addChild(new MainMenuScene(), 0);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2, scene));
	}
	
	public void animationLogo(float dt){
		// Pre-increment, so frames 1 to 70 play once. When the count reaches 71 it is set to 41,
		// and the next tick shows 42, so frames 42 to 70 then repeat. Names are zero-padded, e.g.
		// frame 5 loads Logo0005.png.
		if(m_nMaxLogoCount >= ++m_nLogoCount){
			// The previous frame is removed before the new one is added, so only one logo sprite
			// stays attached.
			this.removeChild(m_spriteLogo, true);
			String strLogoName = String.format("Logo00%02d.png", m_nLogoCount);
			m_spriteLogo = CCSprite.sprite(strLogoName, true);
			m_spriteLogo.setScale(GameUtils.getCurrentImageScale()*1.2f);
			m_spriteLogo.setPosition(CGPoint.ccp(GameUtils.getCurrentWinSize().width/2, 
					GameUtils.getCurrentWinSize().height*0.65f));
			
			this.addChild(m_spriteLogo);
		}else{
			m_nLogoCount = 41;
		}
	}

	@Override
	public void onExit(){
		this.removeChild(m_spriteLogo, true);
		this.removeChild(m_spriteBackground, true);
		// Stops animationLogo so it adds no more sprites after the layer leaves the stage.
		this.unscheduleAllSelectors();
		m_spriteBackground.removeFromParentAndCleanup(true);
		super.onExit();
		
	}
}
