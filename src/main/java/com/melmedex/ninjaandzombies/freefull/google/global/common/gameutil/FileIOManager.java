/*
 * Stores a SaveData record in one app-private file as JSON encrypted with a fixed AES key, and
 * reads it back. writeSaveData copies each SaveData field into a JSONObject under a string key,
 * encrypts the JSON text and overwrites the file. getSaveData reverses this with the same keys and
 * key material, so the two lists of field names must stay in step. The Context sits in a static
 * field that each constructor call replaces, so all instances share the most recent one.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common.gameutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import com.quanevex.util.SimpleCrypto;

public class FileIOManager
{
	private static Context myContext = null;
	/**
	 * This is the key material for every read and write, so changing it leaves existing files
	 * undecryptable and getSaveData would then return defaults.
	 */
	private static String m_K = "sd23f5we6g7w8ef9sde4rn3ty3j4twzr";
	private static SimpleCrypto   simCrypto = new SimpleCrypto();
	
	/**
	 * This is only a default, since the constructor always replaces it with its argument.
	 */
	private String m_Filename = "ninjaandzombies.dat";
	JSONObject obj = new JSONObject();
	
	//---------------------------- constructor ------------------------------------//
    public FileIOManager( Context CONTEXT, String FILENAME )
    {
    myContext = CONTEXT;
    m_Filename = FILENAME;
	}
 
    
	/**
	 * Returns true only when the file opens and available() reports at least one byte. A missing
	 * file throws, which is caught, so the result is false.
	 */
	public boolean isSaveData( ) {
		
		boolean return_value = false;
		
		try ( FileInputStream fis = myContext.openFileInput( m_Filename ) )
		{
			   int size = fis.available();
	
			   if ( size > 0 ) return_value = true;
			} 
		catch (IOException e ) {}
		catch (Exception e ) {}
		
		return return_value;
	}
	
	public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Builds the AES key directly from m_K's bytes in the platform default charset, with no
		// derivation step, so every call yields the same key.
		SecretKey secret = new SecretKeySpec(m_K.getBytes(), "AES");
		   
		return secret;
	}


	public void writeSaveData( SaveData SD ) {

		try {
			// A fresh object is made on each call so keys from earlier writes do not linger. If a
			// put fails, the partly filled object is still encrypted and written below.
			obj = new JSONObject();
			obj.put("uniqid", SD.m_UniqID);
			obj.put("versionCode", SD.m_VersionCode);
			obj.put("version", SD.m_Version);
			obj.put("musicon", SD.m_MusicOn);
			obj.put("soundeffecton", SD.m_SoundEffectOn);
			obj.put("ratedone", SD.m_RateDone);
			obj.put("facebook_login", SD.m_FacebookLogin);
			obj.put("twitter_login", SD.m_TwitterLogin);
			obj.put("recommander", SD.m_Recommander);
			obj.put("recommander_nextweek", SD.m_RecommanderNextweek);
			obj.put("lastGiftSentTime", SD.m_LastGiftSentTime);
			obj.put("giftSend_nextweek", SD.m_GiftSendNextweek);
			obj.put("rate_nextweek", SD.m_RateNextweek);
			obj.put("boast_nextweek", SD.m_BoastNextweek);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		try
		{
			   // Internal storage, private to the app
			   FileOutputStream fos = myContext.openFileOutput( m_Filename, Context.MODE_PRIVATE  );
			   
			   SecretKey secret = generateKey();
			   
			   // The JSON text is encrypted with the same key that getSaveData later uses to
			   // decrypt it.
			   byte[] BEncrypted = SimpleCrypto.encryptMsg( obj.toString() , secret ); 
			   
  			   fos.write( BEncrypted );
			   fos.flush();
			   fos.close();
		} 
		catch (IOException e ) { e.printStackTrace(); }
		catch (Exception e ) { e.printStackTrace(); }
		
	}
	
	public SaveData getSaveData( ) {
		
		SaveData SData = new SaveData();
		
		try
		{
			
			// If the file is missing, everything below is skipped and the default SaveData is
			// returned.
			File file = myContext.getFileStreamPath( m_Filename );
			if ( file.exists( ) ) 
			{
			 	FileInputStream fis = myContext.openFileInput( m_Filename );
			
			 	// The buffer is sized from available() and then filled by a single read call.
			 	byte[] BData = new byte[ fis.available() ];
			 	
			 	fis.read(BData);
			 	fis.close();
			 	
			 	
			 	SecretKey secret = generateKey();
				// A changed key or damaged file throws here, and the outer catches then return
				// SData with its defaults.
				String MESSAGE = SimpleCrypto.decryptMsg( BData, secret);
				
				try {
						// Fields are copied in order, so if a key is missing or has the wrong
						// type, fields read before it keep the file's values and the rest keep
						// their defaults.
						JSONObject json = new JSONObject(MESSAGE);


						SData.m_UniqID 					= json.getString("uniqid");
						SData.m_VersionCode 			= json.getInt("versionCode");
						SData.m_Version 				= json.getString("version");
						SData.m_MusicOn 				= json.getBoolean("musicon");
						SData.m_SoundEffectOn 			= json.getBoolean("soundeffecton");
						SData.m_RateDone 	 			= json.getBoolean("ratedone");
						SData.m_FacebookLogin 			= json.getBoolean("facebook_login");
						SData.m_TwitterLogin 			= json.getBoolean("twitter_login");
						SData.m_Recommander 			= json.getBoolean("recommander");
						SData.m_RecommanderNextweek 	= json.getInt("recommander_nextweek");
						
						SData.m_LastGiftSentTime 		= json.getLong("lastGiftSentTime");
						SData.m_GiftSendNextweek 		= json.getInt("giftSend_nextweek");
						SData.m_RateNextweek 			= json.getInt("rate_nextweek");
						SData.m_BoastNextweek 			= json.getInt("boast_nextweek");
						
					} catch (JSONException e2) {
						e2.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				
			}
			
		} 
		catch (IOException e ) { e.printStackTrace(); }
		catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
		catch (InvalidKeySpecException e) { e.printStackTrace(); }
		catch (InvalidKeyException e) { e.printStackTrace(); }
		catch (NoSuchPaddingException e) { e.printStackTrace(); }
		catch (InvalidParameterSpecException e) { e.printStackTrace(); }
		catch (InvalidAlgorithmParameterException e) { e.printStackTrace(); }
		catch (BadPaddingException e) { e.printStackTrace(); }
		catch (IllegalBlockSizeException e) { e.printStackTrace(); }
		
		// Never returns null, since callers get defaults whenever the file is absent or can't be
		// read.
		return SData;
	}
	
}
