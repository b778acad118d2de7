/*
 * Holds the settings that FileIOManager saves. Its defaults (music and sound on, flags off, week
 * counters at -1) stay in place for any field that getSaveData could not read.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

public class SaveData {
	public String	m_Version = "";					// ver. 0.0.0
	public boolean	m_MusicOn = true;
	public boolean	m_SoundEffectOn = true;
	public boolean	m_RateDone = false;
	public boolean	m_FacebookLogin = false;		// facebook login
	public boolean	m_TwitterLogin = false;			// twitter login
	public boolean	m_Recommander = false;
	public int		m_RecommanderNextweek = -1;
	public int		m_BoastNextweek = -1;
}
