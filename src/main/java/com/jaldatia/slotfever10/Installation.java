/*
 * Returns an id that stays the same across calls. The first call writes a random UUID to a file in
 * the app's files directory, and every call, the first included, reads that file back as a string.
 */
package com.jaldatia.slotfever10;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * An id made once for this installation and kept in the app's files.
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";

	/**
	 * Synchronized on the class, so two first calls cannot both find the file missing and write
	 * different ids. Any IO failure is rethrown unchecked.
	 */
	public synchronized static String id(Context context) {
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists()) {
				FileOutputStream out = new FileOutputStream(installation);
				out.write(UUID.randomUUID().toString().getBytes());
				out.close();
			}
			RandomAccessFile in = new RandomAccessFile(installation, "r");
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			in.close();
			return new String(bytes);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
