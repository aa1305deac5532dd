/*
 * Copies a classpath resource under /resources/ into a temporary file that is deleted when the JVM
 * exits, and returns that file. extractFileToTmp calls getFile, prints the resulting path, and
 * turns any exception into a printed stack trace and a null result. getFile streams the bytes
 * across in 1024-byte chunks and closes both streams through streamClose.
 */
package resources;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import main.InitApp;

public class ExtractResources {
	public static File extractFileToTmp(String name) {
		URI fileuri = null;
		try {
			fileuri = getFile(name);
			File file = new File(fileuri);
			System.out.println(file.getAbsolutePath());
			return file;
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return null;
	}
	
	private static URI getFile(String fileName) throws IOException {

		InputStream resourceStream = null;
		OutputStream fileStream = null;
		// The resource name is the temp file's suffix, so the file keeps the resource's extension.
		final File tempFile = File.createTempFile("xct", fileName);
		tempFile.deleteOnExit();
		try {
			resourceStream = InitApp.class.getResourceAsStream("/resources/" + fileName);

			fileStream = new FileOutputStream(tempFile);
			byte[] buf = new byte[1024];
			int i = 0;
			if(resourceStream!=null) {
				while ((i = resourceStream.read(buf)) != -1) {
					fileStream.write(buf, 0, i);
				}
			}
		} finally {
			streamClose(resourceStream);
			streamClose(fileStream);
		}

		// A missing resource gives null, and new File(null) then throws in extractFileToTmp, which
		// returns null.
		if (resourceStream != null) {
			return tempFile.toURI();
		}
		return null;
	}
	
	private static void streamClose(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
}
