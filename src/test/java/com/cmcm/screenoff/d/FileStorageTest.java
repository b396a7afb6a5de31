/*
 * Writes text through FileStorage, reads it back, and deletes it with FileHelper, all inside the
 * app's files directory.
 */
package com.cmcm.screenoff.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void writeReadAndDelete() throws Exception {
		String dir = new File(context.getFilesDir(), "notes").getAbsolutePath();
		assertTrue(FileHelper.createDir(dir).isDirectory());
		// The text mixes non-ASCII letters with over 3000 characters, and readFile must return it
		// unchanged.
		String text = "ścreen öff " + "x".repeat(3000);
		assertTrue(new FileStorage(context).writeFile("notes", "a.txt", text));
		File file = new File(dir, "a.txt");
		assertEquals(text, FileStorage.readFile(file));
		assertTrue(new FileStorage(context).writeFile("notes", "a.txt", ""));
		// After an empty write, readFile gives null rather than an empty string.
		assertNull(FileStorage.readFile(file));

		// deleteFile returns false for a directory and for a file that no longer exists.
		assertFalse(FileHelper.deleteFile(dir));
		assertTrue(FileHelper.deleteFile(file.getAbsolutePath()));
		assertFalse(file.exists());
		assertFalse(FileHelper.deleteFile(file.getAbsolutePath()));
	}
}
