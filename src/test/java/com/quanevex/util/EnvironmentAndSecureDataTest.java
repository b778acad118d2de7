/*
 * Robolectric tests on the application context: the save data written through FileIOManager must
 * read back field by field, and SecureData's numbers must add up, stay at or above zero, be stored
 * as lower-case hex, and use the key given to setOwnKey for values written after it.
 */
package com.quanevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentAndSecureDataTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void environmentSaveDataReadsBackWhatWasWritten() {
		FileIOManager files = new FileIOManager(context);
		// Before anything is written, the test expects no save data and an empty user id, not
		// null.
		assertFalse(files.isSaveData());
		assertEquals("", files.getSaveData().m_UserID);
		EnvironmentSaveData data = new EnvironmentSaveData();
		data.m_Version = "1.0.0";
		data.m_UserID = "ninja";
		data.m_UserIndexCode = "IDX-3";
		data.m_DoUpdateNewVersion = true;
		data.m_NewVersionCode = 4;
		files.writeSaveData(data);

		assertTrue(files.isSaveData());
		// A second FileIOManager is built so that the values cannot come back from the first
		// instance.
		EnvironmentSaveData read = new FileIOManager(context).getSaveData();
		assertEquals("ninja", read.m_UserID);
		assertEquals("IDX-3", read.m_UserIndexCode);
		assertTrue(read.m_DoUpdateNewVersion);
		assertEquals(4, read.m_NewVersionCode);
	}

	@Test
	public void secureNumbersCountAndNeverGoBelowZero() {
		SecureData secure = new SecureData();
		assertEquals("5", secure.incNumber("gems", "5"));
		// Both calls use the same key, so 5 then 3 must read 8.
		assertEquals("8", secure.incNumber("gems", "3"));
		// The stored form is expected to be lower-case hex, not the plain number.
		assertTrue(secure.dataBuffer.get("gems").matches("[0-9a-f]+"));
		assertEquals("5", secure.decNumber("gold", "5"));
		// Taking 7 from 5 is expected to stop at 0 instead of giving -2.
		assertEquals("0", secure.decNumber("gold", "7"));
		// A key that was never set, lowered by "-2", is expected to read 0, not 2.
		assertEquals("0", secure.decNumber("keys", "-2"));
	}

	@Test
	public void ownKeyEncryptsLaterValues() throws Exception {
		SecureData secure = new SecureData();
		secure.setOwnKey("another-blowfish-key");
		assertEquals("9", secure.incNumber("stars", "9"));
		// The expected stored value is the hex of the Blowfish output under the own key, so
		// setOwnKey has to take effect before the first write.
		assertEquals(SecurityUtil.toHexString(SecurityUtil.encryptBlowfish("9", "another-blowfish-key")), secure.dataBuffer.get("stars"));
		// The next increment has to read the value back with the same key, so 9 plus 1 gives 10.
		assertEquals("10", secure.incNumber("stars", "1"));
	}
}
