/*
 * Builds a Camel context with five microbiz HTTP consumers on one port, each showing a different
 * option set: a welcome page plus a JAX-RS bean, Basic auth against in-memory properties with role
 * checks, Basic auth through a JAAS login module, IAM header auth, and bare static files without
 * expiry headers. Both main and the component test go through createCamelContext, which puts the
 * resolvers and the service bean in a SimpleRegistry before the endpoint URIs refer to them by
 * name. Every route hands the request to answer, which picks the reply from the operation name
 * header.
 */
package ch.vd.pee.microbiz.core.example;

import ch.vd.pee.microbiz.core.rs.JAASBasicAuthResolver;
import ch.vd.pee.microbiz.core.rs.MicrobizHeaderConstants;
import ch.vd.pee.microbiz.core.rs.PropertiesBasicAuthResolver;
import ch.vd.pee.microbiz.core.utils.Json;
import ch.vd.pee.microbiz.core.utils.ResponseUtils;
import ch.vd.pee.microbiz.core.utils.SessionUtils;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Properties;

import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.Message;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.impl.SimpleRegistry;

/**
 * Example application: microbiz endpoints under http://localhost:<port>/ exercising each feature of the component.
 * Port: system property microbiz.example.port (default 8080).
 */
public class ExampleMain {
	public static final String NAME = "microbiz-example";

	public static void main(String[] args) throws Exception {
		// Integer.getInteger reads a system property, not an environment variable; a missing or
		// non-numeric value yields 8080.
		int port = Integer.getInteger("microbiz.example.port", 8080);
		CamelContext camelContext = createCamelContext(port);
		camelContext.start();
		System.out.println("microbiz example started on http://localhost:" + port + "/app/ (Ctrl-C to stop)");
		// Joining the current thread waits for a thread that cannot end while it waits, so main
		// blocks here until the process is stopped.
		Thread.currentThread().join();
	}

	public static CamelContext createCamelContext(final int port) throws Exception {
		// JAAS realm of the "jaas" endpoint: activemq-jaas PropertiesLoginModule, files beside login.config
		if (System.getProperty("java.security.auth.login.config") == null) {
			System.setProperty("java.security.auth.login.config", ExampleMain.class.getResource("/jaas/login.config").getPath());
		}
		JAASBasicAuthResolver jaasBasicAuthResolver = new JAASBasicAuthResolver();
		// This name must match an entry in the login.config file chosen above.
		jaasBasicAuthResolver.setLoginContext("example");

		Properties users = new Properties();
		// The tests expect user, whose value lists ROLE1 after the password, to reach
		// /basic/admin, and guest to be refused there.
		users.setProperty("user", "password,ROLE1,ROLE2");
		users.setProperty("guest", "guest");
		PropertiesBasicAuthResolver propertiesBasicAuthResolver = new PropertiesBasicAuthResolver();
		propertiesBasicAuthResolver.setProperties(users);

		SimpleRegistry registry = new SimpleRegistry();
		registry.put("jaasBasicAuthResolver", jaasBasicAuthResolver);
		registry.put("propertiesBasicAuthResolver", propertiesBasicAuthResolver);
		// The keys are the names the endpoint URIs below use, with or without the leading #.
		registry.put("exampleService", new ExampleService());

		DefaultCamelContext camelContext = new DefaultCamelContext(registry);
		camelContext.setName(NAME);
		camelContext.addRoutes(new RouteBuilder() {
			@Override
			public void configure() {
				String base = "microbiz:http://localhost:" + port;
				String resource = "?resourceClasses=" + ExampleResource.class.getName();
				// The test expects /app/ to answer with the welcome page, and /app/service/... to
				// be answered by exampleService without reaching answer.
				from(base + "/app" + resource + "&welcome=index.html&serviceInstances=exampleService").process(ExampleMain::answer);
				// annotatedAuthClasses names the class whose @RolesAllowed marks are checked, so
				// /basic/admin needs ROLE1 while /jaas and /iam do not list it.
				from(base + "/basic" + resource + "&auth=BASIC&basicAuthResolver=#propertiesBasicAuthResolver&annotatedAuthClasses="
						+ ExampleResource.class.getName()).process(ExampleMain::answer);
				from(base + "/jaas" + resource + "&auth=BASIC&basicAuthResolver=#jaasBasicAuthResolver").process(ExampleMain::answer);
				from(base + "/iam" + resource + "&auth=IAM").process(ExampleMain::answer);
				// No resourceClasses here, so only static files are served, and the test expects
				// no Cache-Control or Expires headers on them.
				from(base + "/files?enableExpires=false").process(ExampleMain::answer);
			}
		});
		return camelContext;
	}

	private static void answer(Exchange exchange) {
		Message in = exchange.getIn();
		ResponseUtils responseUtils = new ResponseUtils();
		// Switching on a null String throws NullPointerException, so every request reaching this
		// method must carry the operation name header.
		switch (in.getHeader(MicrobizHeaderConstants.OPERATION_NAME, String.class)) {
		case "ExampleResource.hello":
		// Both operations share one JSON reply; admin differs only by the role check made before
		// the route runs.
		case "ExampleResource.admin":
			ObjectNode hello = Json.newObject();
			hello.put("operation", in.getHeader(MicrobizHeaderConstants.OPERATION_NAME, String.class));
			hello.put("principal", in.getHeader(MicrobizHeaderConstants.PRINCIPAL_NAME, String.class));
			hello.put("version", in.getHeader(MicrobizHeaderConstants.COMPONENT_VERSION_AND_DATE, String.class));
			responseUtils.sendOkWithBodyAndHeaders(exchange, hello.toString(), "Content-Type", "application/json");
			break;
		case "ExampleResource.redirect":
			// The test expects status 301 with this path as Location.
			responseUtils.sendRedirect(exchange, "/app/");
			break;
		case "ExampleResource.counter":
			ObjectNode session = SessionUtils.getSession(in);
			// On a new session path returns a missing node whose asInt is 0, so the first call
			// stores 1 and the next call, with the cookie sent back, stores 2.
			session.put("counter", session.path("counter").asInt() + 1);
			responseUtils.sendOkWithBody(exchange, session.get("counter").asText());
			break;
		default:
			// ExampleResource.missing has no case, so it ends here with 404 like any unknown
			// operation.
			responseUtils.sendNotFoundkWithBody(exchange, "Not found");
		}
	}
}
