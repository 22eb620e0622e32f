/*
 * Shows a high-score screen listing the stored score of each of the 24 levels in two columns over
 * a stretched background. Its back button plays the click sound and fades to MainMenuScene. Layout
 * numbers are given for a reference screen size from GameUtils and scaled by the window's width
 * and height ratios.
 */
package com.velberia.wangjin.freethefish.scenes;

import com.velberia.wangjin.utils.GameUtils;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HighScoreLevel extends CCLayer{
	float m_fScaleX;
	float m_fScaleY;
	CGSize m_winSize;
	
	public HighScoreLevel (){
		GameUtils.loadUserInfo();
		
		m_winSize = CCDirector.sharedDirector().winSize();
		// Ratios of the real window to the reference screen; every layout number below is in
		// reference units and is multiplied by these.
		m_fScaleX = m_winSize.width / GameUtils.SCREEN_WIDTH_SIZE;
		m_fScaleY = m_winSize.height / GameUtils.SCREEN_HEIGHT_SIZE;
		
		this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(true);
		
		createSprite();
		createMenu();
		createLabel();
	}
	
	public void createSprite(){
		CCSprite sprite = CCSprite.sprite("HighScore.png");
		sprite.setScaleX(m_fScaleX);
		sprite.setScaleY(m_fScaleY);
		
		sprite.setPosition(m_winSize.width / 2, m_winSize.height / 2);
		addChild(sprite);
	}
	
	public void createMenu(){
		CCSprite spriteStartNormal = CCSprite.sprite("back_blue_normal.png", true);
		CCSprite spriteStartSelected = CCSprite.sprite("back_blue_up.png", true);
		CCMenuItemSprite item = CCMenuItemSprite.item(spriteStartNormal, spriteStartSelected, this, "onBack");
		item.setScale(m_fScaleX);
		
		CCMenu menu = CCMenu.menu(item);
		menu.setPosition(m_winSize.width / 2, m_winSize.height * 0.1f);
		addChild(menu);
		
	}
	
	public void createLabel(){
		// i runs 1 to 24; i/13 is 0 for levels 1-12 and 1 for levels 13-24, which picks the
		// column, and (i-1)%12+1 gives the row, 1 to 12. E.g. level 13 puts its name at x 340 and
		// its score at x 500, with y = 420 - 26 = 394, before scaling.
		for(int i = 1;i < 25;i++){
			CCLabel	levelNum = CCLabel.makeLabel(String.format("Level %d:", i), "AmericanTypewriter", 22);
			levelNum.setAnchorPoint(0, 0.5f);
			levelNum.setScaleX(m_fScaleX);
			levelNum.setScaleY(m_fScaleY);
			levelNum.setColor(ccColor3B.ccc3(255, 255, 255));
			levelNum.setPosition((i/13*280+60)*m_fScaleX, (420-((i-1)%12+1)*26)*m_fScaleY);
			addChild(levelNum);
			
			// Reads GameLevelScene.m_sttLevelInfo from index 0, so that array must hold 24 entries
			// by this point.
			CCLabel	levelScore = CCLabel.makeLabel(String.format("%d", GameLevelScene.m_sttLevelInfo[i-1].m_nLevelScore), "AmericanTypewriter", 22);
			levelScore.setAnchorPoint(0, 0.5f);
			levelScore.setScaleX(m_fScaleX);
			levelScore.setScaleY(m_fScaleY);
			levelScore.setColor(ccColor3B.ccc3(255, 255, 255));
			levelScore.setPosition((i/13*320+180)*m_fScaleX, (420-((i-1)%12+1)*26)*m_fScaleY);
			addChild(levelScore);
		}
	}
	
	/**
	 * Plays the click sound first, only while getSound() is false, then fades to a new
	 * MainMenuScene over two seconds.
	 */
	public void onBack(Object sender){
		if(!GameUtils.getSound()){
			GameUtils.g_mdClickMusic.start();
		}
		CCScene scene = CCScene.node_2();
		scene.addChild(new MainMenuScene(), 0);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2, scene));

	}
}
