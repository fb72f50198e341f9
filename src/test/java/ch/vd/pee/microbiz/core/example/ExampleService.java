package ch.vd.pee.microbiz.core.example;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

/**
 * A JAX-RS bean answering directly (serviceInstances), without the Camel route.
 */
@Path("/service")
public class ExampleService {

	/**
	 * Reached at /app/service/greeting/{name} because /app names this bean in serviceInstances.
	 */
	@GET
	@Path("/greeting/{name}")
	@Produces("text/plain")
	public String greeting(@PathParam("name") String name) {
		return "Hello " + name;
	}
}
