/*
 * Builds the level-select screen: a stretched background, a 6-by-4 grid of level buttons, a
 * ranking badge above and a score label below each button, a total-score label, and a bottom row
 * of menu controls. init loads user data first. Then createMenu fills arryLevelsPos, which
 * createLevelsRanking and createLevelScore read to place their sprites around the same buttons.
 * Level state comes from the static m_sttLevelInfo array, which HighScoreLevel also reads. Taps
 * reach onGamePlay, onBack, onPlay, onSound and onMusic through method-name strings, and scene
 * changes use a two-second fade.
 */
package com.velberia.wangjin.freethefish.scenes;

import com.velberia.wangjin.utils.GameUserInfo;
import com.velberia.wangjin.utils.GameUtils;

import java.util.ArrayList;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameLevelScene extends CCLayer{
	
	/**
	 * Grid shape: 6 columns by 4 rows gives the 24 slots that createMenu lays out and passes to
	 * CCMenu.menu.
	 */
	final int MAX_LEVEL_COLS = 6;
	final int MAX_LEVEL_ROWS = 4;
	/**
	 * Must be at least 24, because createMenu writes 24 positions into arryLevelsPos and reads
	 * items 0 to 23 from m_pLevelSpriteGroup.
	 */
	static final int MAX_LEVEL_COUNT = GameUtils.MAX_LEVEL_COUNT;
	
	CGSize 	size;
	/**
	 * Centre of each level button as {x, y}, filled in createMenu and reused to place the ranking
	 * badges and score labels.
	 */
	float[][]	arryLevelsPos = new float[MAX_LEVEL_COUNT][2];
	CCSprite	m_spriteBackground;
	CCMenu		m_MainMenu;
	
	/**
	 * Level buttons in level order, so index i is level i+1; onGamePlay finds the tapped level by
	 * its position here.
	 */
	ArrayList<CCMenuItemSprite> m_pLevelSpriteGroup = new ArrayList<CCMenuItemSprite>();
	ArrayList<CCSprite> 		m_pLevelRankingGroup = new ArrayList<CCSprite>();
	
	CCMenu		m_LevelMenu;
	CCLabel		m_lblTotalScore;
	
	/**
	 * Per-level state (enabled flag, ranking, score) indexed from 0, read here and by
	 * HighScoreLevel, so it must be filled before either builds its sprites or labels.
	 */
	public static GameUserInfo[] m_sttLevelInfo;
	
	CCMenuItemToggle m_pMusicItem;
	CCMenuItemToggle m_pSoundItem;
	
	/**
	 * Wraps a new layer in a scene so the director can run it or replace another scene with it.
	 */
	public static CCScene scene(){
		CCScene	scene = CCScene.node_2();
		GameLevelScene layer = new GameLevelScene();
		scene.addChild(layer);
		return scene;
	}
	
	public GameLevelScene() {
		size = CCDirector.sharedDirector().winSize();
		this.init();
	}

	/**
	 * Order matters: user data must be loaded before createMenu reads m_sttLevelInfo, and
	 * createMenu must run before the ranking and score steps because it fills arryLevelsPos.
	 */
	public void init(){
		ccMacros.CCLOG ("FreeTheFish", "GameLevelScene");
		GameUtils.loadUserInfo();
		createSprite();
		createMenu();
		createLevelsRanking();
		createLevelScore();
	}
	
	private void createSprite() {
		m_spriteBackground = CCSprite.sprite("credits1.png");
		// Each axis is scaled separately so the image fills the window exactly, stretching it if
		// its aspect ratio differs.
		float scale_x = size.width/m_spriteBackground.getContentSize().width;
		float scale_y = size.height/m_spriteBackground.getContentSize().height;
		m_spriteBackground.setScaleX(scale_x);
		m_spriteBackground.setScaleY(scale_y);
		m_spriteBackground.setPosition(CGPoint.ccp(size.width/2, size.height/2));
		this.addChild(m_spriteBackground);
	}
	
	private void createMenu() {
		// Dividing the width by 7 leaves a one-step margin on each side of the 6 columns; rows
		// step down from the top by height/5.6.
		final float fX = size.width / 7;
		final float fY = size.height / 5.6f;
		
		for(int k = 0;k < MAX_LEVEL_ROWS;k++){
			for(int j = 0;j < MAX_LEVEL_COLS;j++){
				// Slot index is row*6+col; e.g. slot 7 is row 1, col 1, so x = 2*width/7 and y =
				// height - 2*height/5.6.
				arryLevelsPos[k * MAX_LEVEL_COLS+j][0] = (j + 1) * fX;
				arryLevelsPos[k * MAX_LEVEL_COLS+j][1] = size.height - (k + 1) * fY;
				
				String tempStr = String.format("arryLevelsPos[%d][0] = %f\n", k*MAX_LEVEL_COLS+j,arryLevelsPos[k * MAX_LEVEL_COLS+j][0]);
				ccMacros.CCLOG ("", tempStr);
				
				tempStr = String.format("arryLevelsPos[%d][1] = %f \n", k*MAX_LEVEL_COLS+j,arryLevelsPos[k * MAX_LEVEL_COLS+j][1]);
				ccMacros.CCLOG ("", tempStr);
			}
		}
		
		// init level sprites.
		if(m_pLevelSpriteGroup.isEmpty()){
			for(int i = 0;i < MAX_LEVEL_COUNT;i++){
				CCSprite spriteNormal;
				CCSprite spriteSelected;
				CCSprite spriteDisabled;
				// Enabled levels use level_N.png and locked ones level_N_hide.png, with N
				// one-based; all three button states share that one image.
				if(m_sttLevelInfo[i].m_bEnable == GameUserInfo.LEVEL_ENABLE.ENABLE_YES){
					String strName = String.format("level_%d.png", i+1);
					spriteNormal = CCSprite.sprite(strName, true);
					spriteSelected = CCSprite.sprite(strName, true);
					spriteDisabled = CCSprite.sprite(strName, true);
				}else{
					String strName = String.format("level_%d_hide.png", i+1);
					spriteNormal = CCSprite.sprite(strName, true);
					spriteSelected = CCSprite.sprite(strName, true);
					spriteDisabled = CCSprite.sprite(strName, true);
				}
				// The callback is passed by name, so onGamePlay must stay a public method taking
				// one Object.
				CCMenuItemSprite tempMenuSprite = CCMenuItemSprite.item(spriteNormal, 
						spriteSelected, 
						spriteDisabled, 
						this, "onGamePlay");
				tempMenuSprite.setScale(GameUtils.getCurrentScaleX());
				tempMenuSprite.setPosition(CGPoint.ccp(arryLevelsPos[i][0], arryLevelsPos[i][1]));
				m_pLevelSpriteGroup.add(tempMenuSprite);
				
				removeChild(spriteNormal, true);
				removeChild(spriteSelected, true);
				removeChild(spriteDisabled, true);
			}
		}
		
		// Lists exactly items 0 to 23, so the group must hold at least 24 buttons or get throws
		// IndexOutOfBoundsException.
		m_LevelMenu = CCMenu.menu(	m_pLevelSpriteGroup.get(0),		m_pLevelSpriteGroup.get(1),
				m_pLevelSpriteGroup.get(2),		m_pLevelSpriteGroup.get(3),
				m_pLevelSpriteGroup.get(4),		m_pLevelSpriteGroup.get(5),
				m_pLevelSpriteGroup.get(6),		m_pLevelSpriteGroup.get(7),
				m_pLevelSpriteGroup.get(8),		m_pLevelSpriteGroup.get(9),
				m_pLevelSpriteGroup.get(10),	m_pLevelSpriteGroup.get(11),
				m_pLevelSpriteGroup.get(12),	m_pLevelSpriteGroup.get(13),
				m_pLevelSpriteGroup.get(14),	m_pLevelSpriteGroup.get(15),
				m_pLevelSpriteGroup.get(16),	m_pLevelSpriteGroup.get(17),
				m_pLevelSpriteGroup.get(18),	m_pLevelSpriteGroup.get(19),
				m_pLevelSpriteGroup.get(20),	m_pLevelSpriteGroup.get(21),
				m_pLevelSpriteGroup.get(22),	m_pLevelSpriteGroup.get(23));
		// Placing the menu at the origin makes each item's position act as window coordinates.
		m_LevelMenu.setPosition(CGPoint.ccp(0, 0));
		this.addChild(m_LevelMenu, 0);
		
		// return button
		CCSprite spriteBackNormal = CCSprite.sprite("back_blue_normal.png", true);
		CCSprite spriteBackSelected = CCSprite.sprite("back_blue_up.png", true);
		CCMenuItemSprite spriteBackItem = CCMenuItemImage.item(spriteBackNormal, spriteBackSelected, this, "onBack");
		spriteBackItem.setPosition(CGPoint.ccp(size.width*0.1f, size.height*0.15f));
		spriteBackItem.setScale(GameUtils.getCurrentScaleX() * 0.8f);
		
		// more btn
		CCSprite spriteMoreGamesNormal = CCSprite.sprite("moregame_blue_normal.png", true);
		CCSprite spriteMoreGamesSelected = CCSprite.sprite("moregame_blue_up.png", true);
		CCMenuItemSprite spriteMoreGameItem = CCMenuItemImage.item(spriteMoreGamesNormal, spriteMoreGamesSelected, this, "onPlay");
		spriteMoreGameItem.setPosition(CGPoint.ccp(size.width*0.5f, size.height*0.15f));
		spriteMoreGameItem.setScale(GameUtils.getCurrentScaleX() * 0.8f);
		
		// submit button
		CCSprite spriteSubmitNormal = CCSprite.sprite("submit_blue_normal.png", true);
		CCSprite spriteSubmitSelected = CCSprite.sprite("submit_blue_up.png", true);
		// Both this item and the more-games item call onPlay, which only handles the click sound.
		CCMenuItemSprite spriteSubmitItem = CCMenuItemImage.item(spriteSubmitNormal, spriteSubmitSelected, this, "onPlay");
		spriteSubmitItem.setPosition(CGPoint.ccp(size.width*0.85f, size.height*0.15f));
		spriteSubmitItem.setScale(GameUtils.getCurrentScaleX() * 0.8f);
		
		// sound
		CCSprite spriteSoundOnNormal = CCSprite.sprite("sound_on_blue_normal.png", true);
		CCSprite spriteSoundOnSelected = CCSprite.sprite("sound_on_blue_up.png", true);
		CCSprite spriteSoundOffNormal = CCSprite.sprite("sound_off_blue_normal.png", true);
		CCSprite spriteSoundOffSelected = CCSprite.sprite("sound_off_blue_up.png", true);
		
		CCMenuItemSprite soundOnItem = CCMenuItemSprite.item(spriteSoundOnNormal, spriteSoundOnSelected, this, null);
		CCMenuItemSprite soundOffItem = CCMenuItemSprite.item(spriteSoundOffNormal, spriteSoundOffSelected, this, null);
		
		// Items are ordered off then on; index 0 is selected when getSound() is true and 1
		// otherwise, and onSound maps the index back the same way.
		m_pSoundItem = CCMenuItemToggle.item(this, "onSound", soundOffItem, soundOnItem);
		m_pSoundItem.setScale(GameUtils.getCurrentScaleX() * 0.8f);
		m_pSoundItem.setPosition(CGPoint.ccp(size.width*0.95f, size.height*0.05f));
		if(GameUtils.getSound()){
			m_pSoundItem.setSelectedIndex(0);
		}
		else{
			m_pSoundItem.setSelectedIndex(1);
		}
		
		// music
		CCSprite spriteMusicOnNormal = CCSprite.sprite("music_on_normal.png", true);
		CCSprite spriteMusicOnSelected = CCSprite.sprite("music_on_up.png", true);
		CCSprite spriteMusicOffNormal = CCSprite.sprite("music_off_normal.png", true);
		CCSprite spriteMusicOffSelected = CCSprite.sprite("music_off_up.png", true);
		
		CCMenuItemSprite musicOnItem = CCMenuItemSprite.item(spriteMusicOnNormal, spriteMusicOnSelected, this, null);
		CCMenuItemSprite musicOffItem = CCMenuItemSprite.item(spriteMusicOffNormal, spriteMusicOffSelected, this, null);
		
		// Same pattern as the sound toggle: index 0 when getMusic() is true, and onMusic turns
		// index 0 back into setMusic(true).
		m_pMusicItem = CCMenuItemToggle.item(this, "onMusic", musicOffItem, musicOnItem);
		m_pMusicItem.setScale(GameUtils.getCurrentScaleX() * 0.8f);
		m_pMusicItem.setPosition(CGPoint.ccp(size.width*0.85f, size.height*0.05f));
		if(GameUtils.getMusic()){
			m_pMusicItem.setSelectedIndex(0);
		}else{
			m_pMusicItem.setSelectedIndex(1);
		}
				
		m_MainMenu = CCMenu.menu(spriteBackItem, spriteMoreGameItem, spriteSubmitItem, m_pSoundItem, m_pMusicItem);
		m_MainMenu.setPosition(CGPoint.ccp(0, 0));
		// z order 1 keeps these controls above the level grid, which was added at z 0.
		this.addChild(m_MainMenu, 1);
	}
	
	private void createLevelsRanking(){
		// create the level ranking sprites.
		if(m_pLevelRankingGroup.isEmpty()){
			for(int i = 0;i < MAX_LEVEL_COUNT;i++){
				// add ranking sprite
				String strName = String.format("small_ranking_%d.png", m_sttLevelInfo[i].m_nLevelRanking);
				ccMacros.CCLOG("strName = ", strName);
				CCSprite spriteRanking = CCSprite.sprite(strName, true);
				// 0.8 * 1.2 gives 0.96 of the current scale.
				spriteRanking.setScale(GameUtils.getCurrentScaleX() * 0.8f * 1.2f);
				// Sits 7% of the window height above the centre of the matching level button.
				spriteRanking.setPosition(CGPoint.ccp(arryLevelsPos[i][0], (float) (arryLevelsPos[i][1] + size.height * 0.07)));
				
				this.addChild(spriteRanking, 1);
				m_pLevelRankingGroup.add(spriteRanking);
			}
		}
	}
	
	private void createLevelScore(){
		// the total score.
		m_lblTotalScore = CCLabel.makeLabel(String.format("Total score: %d", GameUtils.getTotalScore()),"American Type writer" , 24);
		m_lblTotalScore.setColor(ccColor3B.ccWHITE);
		m_lblTotalScore.setScale(GameUtils.getCurrentScaleX());
		m_lblTotalScore.setPosition(CGPoint.ccp(size.width/2, size.height*0.95f));
		this.addChild(m_lblTotalScore);
		
		// the score for levels
		for(int i = 0;i < MAX_LEVEL_COUNT;i++){
			CCLabel plblTemp = CCLabel.makeLabel(String.format("%d", m_sttLevelInfo[i].m_nLevelScore), "American Type writer" ,24);
			plblTemp.setColor(ccColor3B.ccWHITE);
			plblTemp.setScale(GameUtils.getCurrentScaleX());
			plblTemp.setPosition(CGPoint.ccp(size.width/2, size.height*0.95f));
			// Final position is 6% of the window height below the centre of the matching level
			// button.
			plblTemp.setPosition(arryLevelsPos[i][0], (float) (arryLevelsPos[i][1] - size.height * 0.06));
			
			this.addChild(plblTemp);
		}
	}
	
	/**
	 * Fades to a new MainMenuScene over two seconds; the click sound plays only while getSound()
	 * returns false.
	 */
	public void onBack(Object sender){
		CCScene scene = CCScene.node_2();
		scene.addChild(new MainMenuScene(), 0);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2, scene));
		if(!GameUtils.getSound()){
			GameUtils.g_mdClickMusic.start();
		}
	}
	
	/**
	 * Finds the tapped button by identity in m_pLevelSpriteGroup; if none matches, level 0 is
	 * used.
	 */
	public void onGamePlay(Object sender){
		int nTempLevel = 0;
		
		for(int i = 0;i < MAX_LEVEL_COUNT;i++){
			CCMenuItemSprite tmpSprite = m_pLevelSpriteGroup.get(i);
			if(sender == tmpSprite){
				nTempLevel = i;
				break;
			}
		}
		
		// Locked levels only reach the click-sound check; enabled ones store the zero-based level
		// and fade to a new GamePlayScene.
		if(m_sttLevelInfo[nTempLevel].m_bEnable == GameUserInfo.LEVEL_ENABLE.ENABLE_YES){
			GameUtils.setCurrentLevel(nTempLevel);
			
			CCScene scene = CCScene.node_2();
			scene.addChild(new GamePlayScene(), 0);
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(2, scene));
		}
		if(!GameUtils.getSound()){
			GameUtils.g_mdClickMusic.start();
		}
	}
	
	public void onPlay(Object sender){
		if(!GameUtils.getSound()){
			GameUtils.g_mdClickMusic.start();
		}
	}
	
	/**
	 * Reads the toggle's new index: index 0 stores music on and pauses the background music, index
	 * 1 stores off and starts it.
	 */
	public void onMusic(Object sender){
		if(m_pMusicItem.selectedIndex() == 0){
			GameUtils.setMusic(true);
			GameUtils.g_mdBackGroundMusic.pause();
		}
		else{
			GameUtils.setMusic(false);
			GameUtils.g_mdBackGroundMusic.start();
		}
		if(!GameUtils.getSound()){
			GameUtils.g_mdClickMusic.start();
		}
	}
	
	/**
	 * The sound flag is stored before the click check, so the check sees the value just set.
	 */
	public void onSound(Object sender){
		if(m_pSoundItem.selectedIndex() == 0){
			GameUtils.setSound(true);
		}
		else{
			GameUtils.setSound(false);
		}
		if(!GameUtils.getSound()){
			GameUtils.g_mdClickMusic.start();
		}
	}
	
	@Override
	public void onExit(){
		super.onExit();
	}
}
