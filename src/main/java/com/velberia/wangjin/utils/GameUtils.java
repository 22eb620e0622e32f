/*
 * Holds the game's global state as statics: the window size and its ratio to a 640x480 design
 * size, the sound and music flags, the total score and current level, six MediaPlayer instances,
 * and file storage of per-level records. The static fields read CCDirector's window size when the
 * class loads, so the first use of this class must come after the director knows its surface size.
 * InitMediaPlayer replaces the initial empty players with ones loaded from raw resources and needs
 * the director's activity. loadUserInfo and saveUserInfo share one file layout: an int total
 * followed by MAX_LEVEL_COUNT serialized GameUserInfo objects.
 */
package com.velberia.wangjin.utils;

import android.media.MediaPlayer;

import com.elletro.R;
import com.velberia.wangjin.freethefish.scenes.GameLevelScene;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class GameUtils 
{
	static CGSize m_winSize = CCDirector.sharedDirector().winSize();
	/**
	 * Ratio of the actual size to the design size; an 800x480 window gives 1.25 across and 1.0
	 * down. SCREEN_WIDTH_SIZE is a compile-time constant, so using it before its declaration still
	 * reads 640.
	 */
	static float m_fScaleX = m_winSize.getWidth()/GameUtils.SCREEN_WIDTH_SIZE;
	static float m_fScaleY = m_winSize.getHeight()/GameUtils.SCREEN_HEIGHT_SIZE;
	/**
	 * Nothing in this class assigns it, so getCurrentImageScale returns 1.0.
	 */
	static float m_fImageScale = 1.0f;
    	
	/**
	 * The scenes treat true as off: click sounds play only while m_bSound is false.
	 */
	static boolean m_bSound = false;
	static boolean m_bMusic = false;
	
	static int m_nTotalScore = 0;
	static int m_nCurrentLevel = 0;
	static boolean m_bCurrentLevelSuccess = false;
	
	public static final float SCREEN_WIDTH_SIZE = 640.0f;
	public static final float SCREEN_HEIGHT_SIZE = 480.0f;
	/**
	 * Same values as m_fScaleX and m_fScaleY, computed from the same window size, but final.
	 */
	public static final float SCALE_SCREEN_WIDTH = m_winSize.width/SCREEN_WIDTH_SIZE;
	public static final float SCALE_SCREEN_HEIGHT = m_winSize.height/SCREEN_HEIGHT_SIZE;
	
	/**
	 * Sprite tag values. PhysicalListener compares sprite tags against these and rewrites them.
	 */
	public static final int BODY_DEFAULT = 134;     //默认
	public static final int BODY_CHAIN = 135;       //链
    public static final int BODY_BALLON = 136;      //气球
    public static final int BODY_BULLET = 137;      //子弹
    public static final int BODY_STEEL = 144;       //钢体
    public static final int BODY_WOOD = 145;        //木头
    public static final int BODY_DESTROY = 146;     //被摧毁的铁链
    public static final int BODY_DESTROY_BALLON = 147;  //被摧毁的气球
    
    
    /**
     * Number of level records read and written; the loops over the info array need it to hold at
     * least this many entries.
     */
    public static final int MAX_LEVEL_COUNT = 24;
    
    /**
     * Until InitMediaPlayer replaces them, these players have no data source.
     */
    public static MediaPlayer g_mdBackGroundMusic = new MediaPlayer();
    public static MediaPlayer g_mdCannonMusic = new MediaPlayer();
    public static MediaPlayer g_mdChainMusic = new MediaPlayer();
    public static MediaPlayer g_mdClickMusic = new MediaPlayer();
    public static MediaPlayer g_mdVictoryMusic = new MediaPlayer();
    public static MediaPlayer g_mdFailMusic = new MediaPlayer();
    
    public static void InitMediaPlayer()
    {
    	// MediaPlayer.create returns a prepared player, or null on failure, and startPlay and the
    	// stop helpers check for that null.
    	g_mdBackGroundMusic = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bg);
    	g_mdCannonMusic = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.cannon);
    	g_mdChainMusic = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.chain);
    	g_mdVictoryMusic = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.winner);
    	g_mdClickMusic = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.click); 
    	g_mdFailMusic = MediaPlayer.create(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.lose);
    }
    
    public static CGSize getCurrentWinSize()
    {
    	return m_winSize;
    }
    
    public static float getCurrentScaleX()
    {
    	return m_fScaleX;
    }
    
    public static float getCurrentScaleY()
    {
    	return m_fScaleY;
    }
    
    public static float getCurrentImageScale()
    {
    	return m_fImageScale;
    }
    
    public static boolean getSound()
    {
    	return m_bSound;
    }

    public static void setSound(boolean bSound)
    {
    	m_bSound = bSound;
    }
    
    public static boolean getMusic()
    {
    	return m_bMusic;
    }
    
    public static void setMusic(boolean bMusic)
    {
    	m_bMusic = bMusic;
    }
    
    public static int getTotalScore()
    {
    	return m_nTotalScore;
    }
    
    public static void setTotalScore(int nScore)
    {
    	m_nTotalScore = nScore;
    }
    
    public static int getCurrentLevel()
    {
    	return m_nCurrentLevel;
    }
    
    public static void setCurrentLevel(int nLevel)
    {
    	m_nCurrentLevel = nLevel;
    }
    
    public static boolean getCurrentLevelSuccess()
    {
    	return m_bCurrentLevelSuccess;
    }
    
    public static void setCurrentLevelSuccess(boolean bGameWin)
    {
    	m_bCurrentLevelSuccess = bGameWin;
    }
    
	//
	// 关卡信息文件
	//
    public static String filePath = "";
    /**
     * Appended to filePath, so filePath must name a usable directory before loading or saving.
     */
    public static final String fileName = "/FreeTheFish.Info";
    public static void loadUserInfo()
	{
    	File file = new File(filePath + fileName);
    	// A missing file leaves the score and the level array as they are.
    	if (file.exists())
    	{
			try (FileInputStream fis = new FileInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(fis);
		        ObjectInputStream is = new ObjectInputStream(bis)) {

		        setTotalScore(is.readInt());
		        
		        for(int k = 0; k < GameUtils.MAX_LEVEL_COUNT; k++)
		        {
		        	// Each record replaces its array slot in order. Any exception, such as one
		        	// from a short or corrupt file, is swallowed, which leaves the total and the
		        	// slots already read replaced and the rest unchanged.
		        	GameLevelScene.m_sttLevelInfo[k] = (GameUserInfo) is.readObject();
		        }
		        
				is.close();
			} catch (Exception e) {
			}
		}
	}
    
    public static void saveUserInfo(GameUserInfo[] GameInfo)
	{
		// The total is recomputed from the per-level scores rather than taken from getTotalScore;
		// scores of 100 and 250 with zero elsewhere store 350. A null element throws here, outside
		// the try.
		int totalScore = 0;
		for(int k = 0; k < GameUtils.MAX_LEVEL_COUNT; k++)
		{
			totalScore += GameInfo[k].m_nLevelScore;
		}
		setTotalScore(totalScore);
		
		String filename = filePath + fileName;
        File file = new File(filename);

        // FileOutputStream truncates any existing file. Write errors are swallowed, so a failed
        // save leaves the new total in memory only.
        try (FileOutputStream fos = new FileOutputStream(file);
	        BufferedOutputStream bos = new BufferedOutputStream(fos);
	        ObjectOutputStream out = new ObjectOutputStream(bos))
	    {
	        out.writeInt(GameUtils.getTotalScore());
	        for(int k = 0; k < GameUtils.MAX_LEVEL_COUNT; k++)
	        {
	        	out.writeObject(GameInfo[k]);
	        }
	        out.flush();
	        out.close();
	    }catch(Exception e){
	    }
	}

	public static void startPlay(boolean bSound, MediaPlayer mediaMusic, boolean bLooping)
	{	   
		// A null player, as MediaPlayer.create gives on failure, is ignored; otherwise looping is
		// set before start so it applies from the first pass.
		if(mediaMusic != null)
		{
			mediaMusic.setLooping(bLooping);
			mediaMusic.start();
		}
	}
	
	//停止播放
	public static void stopPlay(MediaPlayer mediaMusic)
	{
        try 
        {
            // isPlaying can throw on a player in an error or released state, and the catch
            // swallows that.
            if (mediaMusic != null && mediaMusic.isPlaying()) 
            {
                 // 停止播放
            	mediaMusic.stop();
            }
        }
        catch (Exception e)
        {
        }
    }
	
	public static void releasePlay(MediaPlayer mdMusic)
	{
		if(mdMusic != null)
		{
			try
			{
				if(mdMusic.isPlaying())
				{
					mdMusic.stop();
				}
			}
			catch(Exception e)
			{  
				
			}
			
			// Release runs even if stop threw. The player must not be used afterwards, although
			// the static field still refers to it.
			mdMusic.release();
		}
	}
	
	public static void pausePlay(MediaPlayer mdMusic)
	{
		// Unlike stopPlay, there is no exception handling here, so an isPlaying failure reaches
		// the caller.
		if(mdMusic != null && mdMusic.isPlaying())
		{
			mdMusic.pause();
		}
	}
	
}
