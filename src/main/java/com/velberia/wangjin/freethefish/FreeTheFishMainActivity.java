/*
 * Starts the game: the activity goes full screen and hosts a cocos2d OpenGL surface. It hands that
 * surface to applicationDidFinishLaunching, which configures the shared director, preloads sprite
 * sheets, resets per-level state in GameLevelScene, sets up media through GameUtils and runs the
 * main menu. Later lifecycle callbacks forward pause, resume and shutdown to the same shared
 * director. Window focus changes start or pause the background music player, so it must exist
 * before the window first gains focus.
 */
package com.velberia.wangjin.freethefish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elletro.R;
import com.velberia.wangjin.freethefish.scenes.GameLevelScene;
import com.velberia.wangjin.freethefish.scenes.MainMenuScene;
import com.velberia.wangjin.utils.GameUserInfo;
import com.velberia.wangjin.utils.GameUtils;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class FreeTheFishMainActivity extends Activity {

	private CCGLSurfaceView mGLSurfaceView;
	static public FreeTheFishMainActivity app;
	static public String path;
	static public String dataFilename = "info.dat";

	static {
		// Runs once when the class loads, before onCreate, so the native library named gdx is
		// loaded before any instance code runs.
		System.loadLibrary("gdx");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView; Android throws if it is
		// requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// This static path and GameUtils.filePath both point at the app's private files directory.
		path = this.getFilesDir().getAbsolutePath();
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		ccMacros.CCLOG("FreeTheFish", "OnCreate");
		applicationDidFinishLaunching(this, mGLSurfaceView);
	}

	public void applicationDidFinishLaunching(Context mContext,
			View mGLSurfaceView) {
		// attach the OpenGL view to a window
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);

		// set landscape mode
		CCDirector.sharedDirector().setLandscape(true);

		// hide FPS
		CCDirector.sharedDirector().setDisplayFPS(false);

		// frames per second
		CCDirector.sharedDirector().setAnimationInterval(1 / 60f);
		// The sheets go into the shared frame cache before the first scene is built, so scenes
		// created afterwards can look up their frames there.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"logoGame.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"gameRoom.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"gameRanking.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"gameLevels.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"gameButtons.plist");

		GameUtils.filePath = (getApplicationContext().getFilesDir().getAbsolutePath());

		// every level starts enabled, unranked and not yet passed
		GameLevelScene.m_sttLevelInfo = new GameUserInfo[GameUtils.MAX_LEVEL_COUNT];
		// Every launch replaces earlier level state with these defaults.
		for (int i = 0; i < GameUtils.MAX_LEVEL_COUNT; i++) {
			GameLevelScene.m_sttLevelInfo[i] = new GameUserInfo();
			GameLevelScene.m_sttLevelInfo[i].m_nLevelRanking = 0;
			GameLevelScene.m_sttLevelInfo[i].m_nLevelScore = 0;
			GameLevelScene.m_sttLevelInfo[i].m_bEnable = GameUserInfo.LEVEL_ENABLE.ENABLE_YES;
			GameLevelScene.m_sttLevelInfo[i].m_bSuccess = GameUserInfo.LEVEL_SUCCESS.SUCCESS_NO;
		}

		// Must stay in onCreate, since onWindowFocusChanged uses GameUtils.g_mdBackGroundMusic as
		// soon as the window gains focus.
		GameUtils.InitMediaPlayer();
		
		// create an CCScene
		CCScene pScene = CCScene.node_2();

		// add layer into pScene
		pScene.addChild(new MainMenuScene(), 0);

		// run pScene
		CCDirector.sharedDirector().runWithScene(pScene);
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus)		
		{
			// A false music flag means music is on; a true flag, set when the player switches
			// music off, leaves it silent on regaining focus.
			if(!GameUtils.getMusic())
			{
				GameUtils.g_mdBackGroundMusic.start();
			}
		}
		else
		{
			GameUtils.g_mdBackGroundMusic.pause();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_free_the_fish_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCDirector.sharedDirector().end();
		mGLSurfaceView.destroyDrawingCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the director stops the scene loop while the activity is in the background;
		// onResume restarts it.
		CCDirector.sharedDirector().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().onResume();
	}

}
