/*
 * Extracts a zip archive into a directory and rejects any entry whose resolved path leaves it.
 * Directory entries become directories. File entries stream through a 1 KB buffer into files whose
 * parent folders getEntryFile creates. The archive is closed on the rejection path, on the
 * copy-failure path and at the end. The return value is 0 whenever extraction completes.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

	public static int unzip(File src, String destDir) throws IOException {

		ZipFile zipFile = new ZipFile(src);
		Enumeration<? extends ZipEntry> emu = zipFile.entries();

		byte[] buffer = new byte[1024];

		while (emu.hasMoreElements()) {
			ZipEntry entry = emu.nextElement();
			if (entry.isDirectory()) {
				File temp = new File(destDir, entry.getName());
				// The check compares canonical paths, so a name that resolves outside destDir
				// through ".." or a symlink aborts the whole extraction.
				if (!isInsideDir(destDir, temp)) {
					zipFile.close();
					throw new IOException("Zip entry outside of target directory: " + entry.getName());
				}
				if (!temp.exists() || !temp.isDirectory()) {
					temp.mkdir();
				}
			} else {
				File temp = getEntryFile(destDir, entry.getName());
				if (!isInsideDir(destDir, temp)) {
					zipFile.close();
					throw new IOException("Zip entry outside of target directory: " + entry.getName());
				}
				// try-with-resources closes both streams even when the copy throws; the catch then
				// closes the archive and rethrows.
				try (OutputStream os = new BufferedOutputStream(new FileOutputStream(temp));
					 InputStream is = new BufferedInputStream(zipFile.getInputStream(entry))) {
					int readLen = 0;
					while ((readLen = is.read(buffer, 0, 1024)) != -1) {
						os.write(buffer, 0, readLen);
					}
				} catch (IOException e) {
					zipFile.close();
					throw e;
				}
			}
		}
		zipFile.close();
		return 0;
	}

	private static boolean isInsideDir(String dir, File file) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = file.getCanonicalPath();
		// Appending a separator stops a sibling such as /data/out2 from matching the base
		// /data/out.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	public static File getEntryFile(String parent, String entryName) {
		// Only "/" separates levels. For "a/b/c.txt" this builds parent/a/b, creates it if
		// missing, and returns parent/a/b/c.txt, while a name without "/" is placed directly under
		// parent.
		String[] paths = entryName.split("/"); // linux style
		File ret = new File(parent);

		if (paths.length > 1) {
			for (int i = 0; i < paths.length - 1; i++) {
				String p = paths[i];
				ret = new File(ret, p);
			}

			if (!ret.exists()) { // 指的是多层子目录， 不存在 创建多层 File
				ret.mkdirs();
			}

			String truePath = paths[paths.length - 1];
			ret = new File(ret, truePath);

		} else if (paths.length == 1) {
			ret = new File(ret, entryName);
		}

		return ret;
	}
}
