/*
 * Runs the same checks on both resource resolvers over a temporary www folder: a file inside is
 * found with its MIME type and length, while a relative path climbing to a file beside the folder
 * is not served.
 */
package ch.vd.pee.microbiz.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceResolverTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void servesFromItsFolderOnly() throws Exception {
		File www = folder.newFolder("www");
		Files.write(new File(www, "page.html").toPath(), "<p>page</p>".getBytes());
		Files.write(folder.newFile("secret.txt").toPath(), "secret".getBytes());

		ResourceResolver[] resolvers = {new FSResourceResolver(www.getPath()),
				new ContextualFSResourceResolver(Collections.singletonMap("/ctx", www.getPath()))};
		for (ResourceResolver resolver : resolvers) {
			WebResource resource = resolver.findResource("page.html", "/ctx");
			assertEquals("text/html", resource.mimeType());
			// 11 is the byte count of the written page: 3 for the opening tag, 4 for the text and
			// 4 for the closing tag.
			assertEquals(11, resource.length());
			assertNull(resolver.findResource("../secret.txt", "/ctx"));
		}
	}
}
