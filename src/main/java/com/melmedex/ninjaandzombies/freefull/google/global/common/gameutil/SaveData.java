/*
 * Holds the settings and timers kept in the save file, with defaults that stand when no file is
 * read, plus a cooldown check for sending gifts. FileIOManager copies every field to and from
 * JSON.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil;

public class SaveData
{
	
	/**
	 * 360 minutes means six hours must pass between gifts.
	 */
	private final int GIFTSEND_COOLTIME_MINUTES = 360;
	
	// -------------------- fields ---------------------------//	
	public int m_VersionCode 			= 0;
	public String m_Version 			= "";
	public String m_UniqID 				= ""; 
	public boolean m_MusicOn			= true;
	public boolean m_SoundEffectOn  	= true;
	public boolean m_RateDone 	 		= false;
	public boolean m_FacebookLogin 		= false;
	public boolean m_TwitterLogin 		= false;
	public boolean m_Recommander 		= false;
	public int m_RecommanderNextweek 	= -1;
	
	/**
	 * Zero means no gift has been sent yet, so canISendGift returns true until setGiftSentTime
	 * runs.
	 */
	public long m_LastGiftSentTime 		= 0;
	public int m_GiftSendNextweek 		= -1;
	public int m_RateNextweek 			= -1;	
	public int m_BoastNextweek 			= -1;
	
	//---------------------------- constructor ------------------------------------//
   public SaveData(  )
    {}
    
    public boolean setGiftSentTime() {
    	m_LastGiftSentTime = java.lang.System.currentTimeMillis();
    	return true;
    }

    public boolean canISendGift() {
    	long CurrentTime = java.lang.System.currentTimeMillis(); 
    	
    	// Elapsed milliseconds are cut down to whole minutes. A gift sent 5 h 59 min 59 s ago
    	// gives 359, so the result is false, while exactly 6 h gives 360 and true. A clock set
    	// back gives a negative value, so the result is false.
    	int MINUTES = (int)( ((CurrentTime - m_LastGiftSentTime) / 1000) / 60 );
    	
    	if ( MINUTES >= GIFTSEND_COOLTIME_MINUTES ) return true;
    	
    	return false;
    }
 
}
