/*
 * Stores game settings in an app-private file as a JSON object that is encrypted to a string with
 * a fixed key, and reads them back into a SaveData. writeSaveData copies each SaveData field into
 * a shared JSONObject, encrypts its text and overwrites the file. getSaveData reads the file,
 * decrypts it and fills a fresh SaveData. The context sits in a static field that every
 * constructor call replaces, so all instances use the most recently passed context. Errors are
 * printed and swallowed, and a failed read or parse returns a SaveData whose unread fields keep
 * their defaults.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.quanevex.util.SimpleCrypto;

public class FileIOManager {
	public static Context myContext = null;
	private static SimpleCrypto simCrypto = new SimpleCrypto();

	private String m_Filename = "ninjaandzombies.dat";
	public String m_MSG = "";
	
	private String m_K = "YOUR_SAVE_DATA_KEY";
	/**
	 * Reused across writes; each write puts the same nine keys, replacing their earlier values.
	 */
	JSONObject obj = new JSONObject();

    public FileIOManager(Context CONTEXT) {
    	myContext = CONTEXT;
	}

	/**
	 * True when the file opens and holds bytes; a missing file lands in the IOException branch.
	 */
	public boolean isSaveData() {
		String FILE_NAME = m_Filename;
		try (FileInputStream fis = myContext.openFileInput(FILE_NAME)) {
			return fis.available() > 0;
		} catch (IOException e) {
			m_MSG = "Could not write file " + e.getMessage();
            e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void writeSaveData(SaveData saveData) {
		FileOutputStream fos;
    	try {
    		obj.put("version",				saveData.m_Version);
    		obj.put("musicon",				saveData.m_MusicOn);
    		obj.put("soundeffecton",		saveData.m_SoundEffectOn);
    		obj.put("ratedone",				saveData.m_RateDone);
    		obj.put("facebook_login",		saveData.m_FacebookLogin);
    		obj.put("twitter_login",		saveData.m_TwitterLogin);
    		obj.put("recommander",			saveData.m_Recommander);
    		obj.put("recommander_nextweek",	saveData.m_RecommanderNextweek);
    		obj.put("boast_nextweek",		saveData.m_BoastNextweek);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	try {
			String FILE_NAME = m_Filename;
			
			// Without MODE_APPEND, opening replaces any existing contents of the file.
			fos = myContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			fos.write(SimpleCrypto.encrypt(m_K, obj.toString()).getBytes());
			fos.flush();
			fos.close();
		} catch (IOException e) {
			m_MSG = "Could not write file " + e.getMessage();
            e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	public SaveData getSaveData() {
		SaveData SData = new SaveData();
		int ch;
		String FILE_NAME = m_Filename;
		String encryptedText = "";
		FileInputStream fis;
		JSONObject recoredObj = null;
		try {
			fis = myContext.openFileInput(FILE_NAME);
			while( (ch = fis.read() ) != -1 ) encryptedText += (char) ch;
			fis.close();
		} catch (IOException e) {
			m_MSG = "Could not read file " + e.getMessage();
            e.printStackTrace();
		}
		try {
			// If the file is missing, the text stays empty; any exception from here on is caught,
			// and the fields set so far are kept.
			recoredObj = new JSONObject(SimpleCrypto.decrypt(m_K, encryptedText));
			SData.m_Version			= recoredObj.getString("version");
			SData.m_MusicOn			= recoredObj.getBoolean("musicon");
			SData.m_SoundEffectOn	= recoredObj.getBoolean("soundeffecton");
			SData.m_RateDone		= recoredObj.getBoolean("ratedone");
			SData.m_FacebookLogin	= recoredObj.getBoolean("facebook_login");
			SData.m_TwitterLogin	= recoredObj.getBoolean("twitter_login");
			SData.m_Recommander		= recoredObj.getBoolean("recommander");
			// getInt throws when the key is absent, so filling stops at the first missing key.
			SData.m_RecommanderNextweek	= recoredObj.getInt("recommander_nextweek");
			SData.m_BoastNextweek	= recoredObj.getInt("boast_nextweek");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return SData;
    }
}
