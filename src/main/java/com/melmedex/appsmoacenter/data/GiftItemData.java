/*
 * Mutable holder for one gift record, defaulting to zeros and an empty string.
 */
package com.melmedex.appsmoacenter.data;

public class GiftItemData {
	public int m_No = 0;
	public int m_Item_id = 0;
	public int m_Item_count = 0;
	public String m_Info = "";
}
