/*
 * Declares the JAX-RS operations of the example routes; each call reaches the route as
 * ExampleResource plus the method name.
 */
package ch.vd.pee.microbiz.core.example;

import javax.annotation.security.RolesAllowed;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

public interface ExampleResource {

	@GET
	@Path("/hello")
	Response hello();

	@GET
	@Path("/missing")
	Response missing();

	@GET
	@Path("/redirect")
	Response redirect();

	@GET
	@Path("/counter")
	Response counter();

	@GET
	@Path("/admin")
	@RolesAllowed("ROLE1")
	Response admin();
}
