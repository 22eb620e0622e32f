/*
 * Serializable per-level record holding score, ranking, and enabled and success states. GameUtils
 * saves and loads an array of these, one per level, in a fixed order.
 */
package com.velberia.wangjin.utils;

public class GameUserInfo implements java.io.Serializable
{
	public enum LEVEL_ENABLE
	{
		ENABLE_YES,
		ENABLE_NO
	}
	
	public enum LEVEL_SUCCESS
	{
		SUCCESS_YES,
		SUCCESS_NO
	}
	
	public enum _BODY_TYPE
	{
	    BODY_DEFAULT,   //默认
	    BODY_CHAIN,     //链
	    BODY_BALLON,    //气球
	    BODY_BULLET,    //子弹
	    BODY_STEEL,     //钢体
	    BODY_WOOD,      //木头
	    BODY_DESTROY,   //被摧毁的铁链
	    BODY_DESTROY_BALLON,  //被摧毁的气球
	};

	public int m_nLevelScore;	
	public int m_nLevelRanking;
	public LEVEL_ENABLE m_bEnable;
	public LEVEL_SUCCESS m_bSuccess;
}
