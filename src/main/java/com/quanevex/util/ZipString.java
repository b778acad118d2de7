/*
 * Reads a GZIP stream out of a byte array in 1024-byte chunks into a growing buffer. It decodes
 * the whole buffer as UTF-8 only once at the end, so a multi-byte character split across two
 * chunks still decodes correctly.
 */
package com.quanevex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks GZIP-compressed UTF-8 text.
 */
public class ZipString {

	public static String decompress(byte[] ZIPPED) throws IOException {
		GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(ZIPPED));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int LEN;
		while ((LEN = gis.read(buffer)) > 0) {
			bos.write(buffer, 0, LEN);
		}
		gis.close();
		return bos.toString("UTF-8");
	}
}
