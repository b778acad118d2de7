/*
 * Keeps named integer counters in memory, each stored as hex text of its Blowfish-encrypted
 * decimal string. incNumber and decNumber decrypt, compute and re-encrypt, taking and returning
 * decimal strings.
 */
package com.quanevex.util;

import java.util.Hashtable;

public class SecureData 
{
	Hashtable<String, String> dataBuffer = new Hashtable<String, String>();
	private String BLOWFISH_KEY = "YOUR_BLOWFISH_KEY";
	
	public SecureData()
	{
		dataBuffer.clear();
	}
	
	
	/**
	 * A missing name is seeded with AMOUNT, so incNumber("gold", "5") on an empty buffer stores 5;
	 * non-numeric input throws NumberFormatException to the caller.
	 */
	public String incNumber(String DATANAME, String AMOUNT)
	{
		String NEW_NUM = null;
		if(dataBuffer.containsKey(DATANAME))
		{
			String NUM = dataDecrypt(dataBuffer.get(DATANAME));
			
			NEW_NUM = "" + (Integer.parseInt(NUM) + Integer.parseInt(AMOUNT));
			dataBuffer.put(DATANAME, dataEncrypt(NEW_NUM));
		}
		else
		{
			NEW_NUM = AMOUNT;
			dataBuffer.put(DATANAME, dataEncrypt(AMOUNT));
		}
		return NEW_NUM;
	}
	public String decNumber(String DATANAME, String AMOUNT)
	{		
		String NEW_NUM = null;
		if(dataBuffer.containsKey(DATANAME))
		{
			String NUM = dataDecrypt(dataBuffer.get(DATANAME));
			
			// Results are clamped at zero: a stored 5 minus 8 gives -3, so "0" is kept.
			if(Integer.parseInt(NUM) - Integer.parseInt(AMOUNT) <= 0)
			{
				NEW_NUM = "0";
				dataBuffer.put(DATANAME, dataEncrypt(NEW_NUM));
			}
			else
			{
				NEW_NUM = "" + (Integer.parseInt(NUM) - Integer.parseInt(AMOUNT));
				dataBuffer.put(DATANAME, dataEncrypt(NEW_NUM));
			}
		}
		else
		{
			// A missing name is seeded with AMOUNT itself, or "0" when AMOUNT is zero or negative.
			if(Integer.parseInt(AMOUNT) <= 0)
			{
				NEW_NUM = "0";
				dataBuffer.put(DATANAME, dataEncrypt(NEW_NUM));
			}
			else
			{
				NEW_NUM = AMOUNT;
				dataBuffer.put(DATANAME, dataEncrypt(AMOUNT));
			}
		}
		return NEW_NUM;
	}
	
	/**
	 * Entries already stored stay encrypted under the previous key, so set the key before adding
	 * numbers.
	 */
	public void setOwnKey(String KEY)
	{
		BLOWFISH_KEY = KEY;
	}
	
	
	// blowfish로 encoding
	private String dataEncrypt(String DATA)
	{
		String DATA_ENCODED = "";
		try 
		{
			DATA_ENCODED = SecurityUtil.toHexString(SecurityUtil.encryptBlowfish(DATA, BLOWFISH_KEY));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return DATA_ENCODED;
	}
	
	// blowfish로 decrypt
	private String dataDecrypt(String DATA)
	{
		String DATA_DECODED = "";
		try 
		{
			DATA_DECODED = SecurityUtil.decryptBlowfish(DATA.getBytes(), BLOWFISH_KEY);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return DATA_DECODED;
	}
}
