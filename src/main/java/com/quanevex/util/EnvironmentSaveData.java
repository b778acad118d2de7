/*
 * Plain holder for the user and version-update values that FileIOManager saves and loads, with
 * public fields defaulting to empty, false or zero.
 */
package com.quanevex.util;

import com.quanevex.plus.data.VersionControlData;

public class EnvironmentSaveData 
{
	public String	m_Version					= "";
	public String	m_UserID					= "";
	public String	m_UserIndexCode				= "";
	public String	m_UserName					= "";
	public String	m_UserConnectedService		= "";
	public boolean	m_DoUpdateNewVersion		= false;
	public int		m_NewVersionCode			= 0;
	public String	m_NewVersionLink			= "";
	public String	m_NewVersionMessage			= "";
	
	
	/**
	 * Copies only the code, link and message; m_DoUpdateNewVersion is left as it was.
	 */
	public void setUpdateNewVersion(VersionControlData VCD)
	{
		m_NewVersionCode			= VCD.getNewVersionCode();
		m_NewVersionLink			= VCD.getDownloadLink();
		m_NewVersionMessage			= VCD.getMessage();
	}
	
	
	public void updateNewVersionDone()
	{
		m_DoUpdateNewVersion		= false;
	}
}
