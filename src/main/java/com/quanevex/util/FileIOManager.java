/*
 * Keeps one EnvironmentSaveData record in a private internal-storage file as
 * SimpleCrypto-encrypted JSON text. writeSaveData copies the fields under fixed keys, encrypts the
 * text and overwrites the file, and getSaveData reads, decrypts and fills a new record from the
 * same keys. The constructor stores its Context in a static field, so all instances use the
 * Context given most recently.
 */
package com.quanevex.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileIOManager 
{
    private final static String m_Filename = "appsmoaplus.dat";
    private final static String m_K = "YOUR_SAVE_DATA_KEY";
	private static SimpleCrypto simCrypto = new SimpleCrypto();
	public static Context myContext = null;
	/**
	 * Static, so every instance fills the same JSON object; each write sets all nine keys again.
	 */
	private static JSONObject obj = new JSONObject();
	/**
	 * Holds the text of the last IOException caught by any method and is not cleared after a later
	 * success.
	 */
	public String m_MSG = "";
	
	/**
	 * Key names shared by writeSaveData and getSaveData; renaming one stops already saved files
	 * from loading that field.
	 */
	final String STR_VERSION = "version";
	final String STR_UNIQID = "uniqid";
	final String STR_USERID = "userid";
	final String STR_USERNAME = "userName";
	final String STR_USERCONNECTEDSERVICE = "userConnectedService";
	final String STR_DOUPDATE_NEWVERSION = "doUpdateNewVersion";
	final String STR_NEWVERSION_CODE = "newVersionCode";
	final String STR_NEWVERSION_LINK = "newVersionLink";
	final String STR_NEWVERSION_MESSAGE = "newVersionMessage";
	
	
	public FileIOManager(Context CONTEXT)
	{
		myContext = CONTEXT;
	}
	
	// True when the save file holds bytes
	public boolean isSaveData()
	{
		// Returns false both for an empty file and for one that cannot be opened, as before the
		// first write.
		try (FileInputStream fis = myContext.openFileInput(m_Filename))
		{
		    return fis.available() > 0;
	    }
		catch (IOException e) 
		{
	        m_MSG = "Could not write file " + e.getMessage();
	        e.printStackTrace();
	    }
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Method writes the save data, encrypted as JSON, to internal storage
	 * @param SD
	 */	
	public void writeSaveData(EnvironmentSaveData SD)
	{
		try 
		{
			obj.put(STR_VERSION, SD.m_Version);
			obj.put(STR_USERID, SD.m_UserID);
			obj.put(STR_UNIQID, SD.m_UserIndexCode);
			obj.put(STR_USERNAME, SD.m_UserName);			
			obj.put(STR_USERCONNECTEDSERVICE, SD.m_UserConnectedService);
			obj.put(STR_DOUPDATE_NEWVERSION, SD.m_DoUpdateNewVersion);
			obj.put(STR_NEWVERSION_CODE, SD.m_NewVersionCode);
			obj.put(STR_NEWVERSION_LINK, SD.m_NewVersionLink);
			obj.put(STR_NEWVERSION_MESSAGE, SD.m_NewVersionMessage);
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		 
		
		try 
		{			
		    // MODE_PRIVATE replaces the earlier contents rather than appending.
		    FileOutputStream fos = myContext.openFileOutput(m_Filename, Context.MODE_PRIVATE);
		    fos.write(simCrypto.encrypt(m_K, obj.toString()).getBytes());
		    fos.flush();
		    fos.close();		    
	    }
		catch (IOException e) 
		{
	        m_MSG = "Could not write file " + e.getMessage();
	        e.printStackTrace();
	    }
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public EnvironmentSaveData getSaveData()
	{
		EnvironmentSaveData SData = new EnvironmentSaveData();
		String STR = "";		
		try 
		{
		    FileInputStream fis = myContext.openFileInput(m_Filename);		    
		    int C = 0;
		    // Each byte becomes one char, so the rebuilt string matches what was written only
		    // while the encrypted text uses single-byte characters.
		    while( 0 <= (C = fis.read()) )
		    {
		    	STR += (char) C;
		    }
		    fis.close();		    
	    }
		catch (IOException e) 
		{
	        m_MSG = "Could not read file " + e.getMessage();
	        e.printStackTrace();
	    }
		
		
		try 
		{
			// Fields are set in order, so if decryption or a getter throws, the fields before it
			// keep the read values and the rest stay at their defaults.
			JSONObject json = new JSONObject(simCrypto.decrypt(m_K, STR));
			SData.m_Version					= json.getString(STR_VERSION);
			SData.m_UserID					= json.getString(STR_USERID);
			SData.m_UserIndexCode			= json.getString(STR_UNIQID);
			SData.m_UserName				= json.getString(STR_USERNAME);			
			SData.m_UserConnectedService	= json.getString(STR_USERCONNECTEDSERVICE);
			SData.m_DoUpdateNewVersion		= json.getBoolean(STR_DOUPDATE_NEWVERSION);
			SData.m_NewVersionCode			= json.getInt(STR_NEWVERSION_CODE);
			SData.m_NewVersionLink			= json.getString(STR_NEWVERSION_LINK);
			SData.m_NewVersionMessage		= json.getString(STR_NEWVERSION_MESSAGE);
    	} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		return SData;
	}
}
