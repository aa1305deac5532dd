/*
 * Checks that a resource bundled under /resources is copied byte for byte into a temporary file,
 * and that a name with no bundled resource yields null instead of a file.
 */
package resources;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ExtractResourcesTest {

	@Test
	void bundledResourceIsCopiedToTempFile() throws Exception {
		File f = ExtractResources.extractFileToTmp("about.txt");
		assertNotNull(f);
		assertTrue(f.isFile());
		byte[] expected;
		try (InputStream in = getClass().getResourceAsStream("/resources/about.txt")) {
			expected = in.readAllBytes();
		}
		// Keeps the comparison from passing trivially when the resource is empty.
		assertTrue(expected.length > 0);
		assertArrayEquals(expected, Files.readAllBytes(f.toPath()));
	}

	@Test
	void missingResourceGivesNull() {
		assertNull(ExtractResources.extractFileToTmp("no-such-resource.txt"));
	}
}
