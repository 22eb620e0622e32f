/*
 * Shows a splash screen: a full-window background plus a logo animated one image per frame, then a
 * fade to the main menu after three seconds.
 */
package com.velberia.wangjin.freethefish.scenes;

import com.velberia.wangjin.utils.GameUtils;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class LogoSceneThree extends CCLayer
{
    CCSprite  m_spriteLogo;
	CCSprite  m_spriteBackground;
	/**
	 * Incremented before each load, so the first image is Logo0001.png and, with the limit of 70,
	 * the last is Logo0070.png.
	 */
	int m_nLogoCount = 0;
	int m_nMaxLogoCount = 70;

	public LogoSceneThree()
	{
		init();
	}

	static public CCScene scene()
	{
		CCScene scene = CCScene.node_2();
		CCLayer layer =  new LogoSceneThree();
		scene.addChild(layer);
		
		return scene;
	}

	public void init()
	{
		ccMacros.CCLOG("FreeTheFish", "LogoSceneThree");
		
		CGSize size = CCDirector.sharedDirector().winSize();
	
		m_spriteBackground = CCSprite .sprite("background.png");
		float fScaleX = size.width / m_spriteBackground.getContentSize().width;
		float fScaleY = size.height / m_spriteBackground.getContentSize().height;
		m_spriteBackground.setScaleX(fScaleX);
		m_spriteBackground.setScaleY(fScaleY);
		m_spriteBackground.setPosition( CGPoint.ccp(size.width/2, size.height/2) );
		
		addChild(m_spriteBackground);
		
		// animationLogo runs every frame; counterGoMainMenu is due after three seconds.
		schedule("animationLogo");
		schedule("counterGoMainMenu", 3.0f);
	}
	
	public void animationLogo(float dt)
	{
		// Past 70, the tick draws nothing and resets the counter to 41. The next tick increments
		// it to 42, so frames 42 to 70 repeat until the scene leaves.
		if(++m_nLogoCount <= m_nMaxLogoCount)
   	 	{
	    	// Removes the previous frame so only one logo image is shown at a time.
	    	removeChild(m_spriteLogo,true);
	    
		    String strLogoName = String.format("Logo00%02d.png", m_nLogoCount);
	    
		    m_spriteLogo = CCSprite.sprite(strLogoName, true);
		    m_spriteLogo.setScale(GameUtils.getCurrentImageScale() * 1.2f);
		    m_spriteLogo.setPosition(CGPoint.ccp( GameUtils.getCurrentWinSize().width/2, 
	                                        GameUtils.getCurrentWinSize().height*0.65f ));
		    addChild(m_spriteLogo);
   	 	}
   	 	else
   	 	{
   	 		// loop back over the later logo frames
   	 		m_nLogoCount = 41;
   	 	}
	}
	
	public void counterGoMainMenu(float dt)
	{
	      // Unscheduling first stops the animation and keeps this 3-second callback from firing
	      // again.
	      unscheduleAllSelectors();
	      CCScene newscene = CCScene.node_2();
	      CCLayer newlayer = new MainMenuScene();
	      newscene.addChild(newlayer, 0);
	      CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2.0f, newscene));
	}

	@Override
	public void onExit()
	{
		removeChild(m_spriteLogo,true);
	    removeChild(m_spriteBackground,true);
	    
	    unscheduleAllSelectors();
	    
	    m_spriteBackground.removeFromParentAndCleanup(true);
	    
	    // The superclass exit runs last, after this layer's sprites and schedules are cleared.
	    super.onExit();
	}
}
