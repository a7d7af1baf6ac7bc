package com.galnovex.util;

import java.io.File;

/** The app keeps its files in one folder that outlives a test; each test starts it empty. */
public class TestFiles {
	public static void clear() {
		MFileSystem.MakeDir();
		File[] files = MFileSystem.dir.listFiles();
		if (files != null) for (File f : files) f.delete();
	}
}
