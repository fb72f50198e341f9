/*
 * Starts the example context once on a free loopback port and calls its endpoints with
 * HttpURLConnection, checking status codes, headers and bodies for each feature. The static port
 * and context are shared by all tests, set by start before any test runs and stopped after the
 * last. The get, body and basic helpers build requests, read replies whatever their status, and
 * encode Basic credentials.
 */
package ch.vd.pee.microbiz.core.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.vd.pee.microbiz.core.example.ExampleMain;
import ch.vd.pee.microbiz.core.utils.Json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Base64;

import org.apache.camel.CamelContext;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls the example's microbiz endpoints over HTTP on a free loopback port.
 */
public class MicrobizComponentTest {
	private static int port;
	private static CamelContext camelContext;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system choose a free port; the socket is closed at once so Camel
		// can bind the same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		camelContext = ExampleMain.createCamelContext(port);
		camelContext.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		camelContext.stop();
	}

	@Test
	public void routeAnswersWithResponseUtilsAndMicrobizHeaders() throws Exception {
		HttpURLConnection connection = get("/basic/hello", "Authorization", basic("user", "password"));
		assertEquals(200, connection.getResponseCode());
		assertEquals("application/json", connection.getContentType());
		JsonNode body = Json.parse(body(connection));
		assertEquals("ExampleResource.hello", body.get("operation").asText());
		assertEquals("user", body.get("principal").asText());
		// Only the prefix is fixed, because the text after " - " changes with each build.
		assertTrue(body.get("version").asText().startsWith("1.0.0-SNAPSHOT - "));
		// The same value the route read from the request header must come back as a response
		// header.
		assertEquals(body.get("version").asText(), connection.getHeaderField(MicrobizHeaderConstants.COMPONENT_VERSION_AND_DATE));
	}

	@Test
	public void redirectCarriesLocation() throws Exception {
		HttpURLConnection connection = get("/app/redirect");
		// get turns off redirect following, so the 301 itself is seen instead of the page it
		// points to.
		assertEquals(301, connection.getResponseCode());
		assertEquals("/app/", connection.getHeaderField("Location"));
	}

	@Test
	public void welcomePageAnswersBasePath() throws Exception {
		assertTrue(body(get("/app/")).contains("<h1>microbiz example</h1>"));
	}

	@Test
	public void staticFilesWithAndWithoutExpires() throws Exception {
		HttpURLConnection connection = get("/app/static/style.css");
		assertEquals(200, connection.getResponseCode());
		assertEquals("text/css", connection.getContentType());
		// 20 is the byte length of the file body checked below: 19 visible characters plus the
		// newline.
		assertEquals(20, connection.getContentLength());
		// 31536000 seconds is 365 days.
		assertEquals("public, max-age=31536000", connection.getHeaderField("Cache-Control"));
		assertNotNull(connection.getHeaderField("Expires"));

		connection = get("/files/static/style.css");
		assertEquals("h1 { color: #336; }\n", body(connection));
		assertNull(connection.getHeaderField("Cache-Control"));
		assertNull(connection.getHeaderField("Expires"));

		assertEquals(404, get("/app/static/missing.css").getResponseCode());
	}

	@Test
	public void basicAuthRefusesWrongOrMissingCredentials() throws Exception {
		HttpURLConnection connection = get("/basic/hello", "Authorization", basic("user", "wrong"));
		assertEquals(401, connection.getResponseCode());
		// The challenge header comes back with the 401 so clients know to send Basic credentials.
		assertEquals("Basic", connection.getHeaderField("WWW-Authenticate"));
		assertEquals(401, get("/basic/hello").getResponseCode());
	}

	@Test
	public void jaasBasicAuth() throws Exception {
		// The test expects jaasuser with this password to be accepted by the JAAS login module
		// configured in ExampleMain.
		assertEquals("jaasuser", Json.parse(body(get("/jaas/hello", "Authorization", basic("jaasuser", "secret")))).get("principal").asText());
		HttpURLConnection connection = get("/jaas/hello", "Authorization", basic("jaasuser", "wrong"));
		assertEquals(401, connection.getResponseCode());
		assertEquals("Basic", connection.getHeaderField("WWW-Authenticate"));
	}

	@Test
	public void iamHeaders() throws Exception {
		HttpURLConnection connection = get("/iam/hello", "iam-userid", "jdoe", "iam-application", "APP", "iam-roles", "APP-user");
		assertEquals("jdoe", Json.parse(body(connection)).get("principal").asText());
		// Without iam-userid the request is refused with 403, not 401.
		assertEquals(403, get("/iam/hello", "iam-application", "APP").getResponseCode());
	}

	@Test
	public void rolesAllowed() throws Exception {
		assertEquals(403, get("/basic/admin", "Authorization", basic("guest", "guest")).getResponseCode());
		assertEquals(200, get("/basic/admin", "Authorization", basic("user", "password")).getResponseCode());
	}

	@Test
	public void sessionCookie() throws Exception {
		HttpURLConnection connection = get("/app/counter");
		assertEquals("1", body(connection));
		// Splitting on ";" keeps only name=value and drops attributes such as the path.
		String cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
		assertTrue(cookie.startsWith("microbiz.session.microbiz-example="));
		assertEquals("2", body(get("/app/counter", "Cookie", cookie)));

		// The cookie name and "=" take 34 characters, so index 50 lies inside the value; picking B
		// when the character is A guarantees a change.
		char tampered = cookie.charAt(50) == 'A' ? 'B' : 'A';
		// A tampered cookie must not fail the request but start a new session, so the counter is
		// back at 1.
		assertEquals("1", body(get("/app/counter", "Cookie", cookie.substring(0, 50) + tampered + cookie.substring(51))));
	}

	@Test
	public void serviceInstanceAnswersWithoutRoute() throws Exception {
		// Answered by the ExampleService bean registered as a service instance, not by the route.
		assertEquals("Hello bob", body(get("/app/service/greeting/bob")));
	}

	private static HttpURLConnection get(String path, String... headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		connection.setInstanceFollowRedirects(false);
		// Headers come in name, value pairs; an odd count would throw
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		return connection;
	}

	private static String body(HttpURLConnection connection) throws IOException {
		// getResponseCode sends the request; getInputStream throws for status 400 and above, so
		// the error stream is read instead.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return IOUtils.toString(in, "UTF-8");
		}
	}

	private static String basic(String user, String password) {
		// getBytes uses the platform charset, which is enough for the ASCII credentials used here.
		return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
	}
}
