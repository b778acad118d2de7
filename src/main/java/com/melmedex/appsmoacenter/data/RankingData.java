/*
 * Mutable holder for one ranking row, defaulting to zeros and empty strings.
 */
package com.melmedex.appsmoacenter.data;

public class RankingData {
	public int m_Rank = 0;
	public String m_Country = "";
	public String m_User = "";
	public int m_Score = 0;
}
