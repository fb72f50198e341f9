/*
 * JAX-RS paths the component adds to each endpoint: a catch-all welcome route and files under
 * /static.
 */
package ch.vd.pee.microbiz.core.rs;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

public interface RestStatic {

    @GET
    @Path("{path:.*}")
    Response welcome();

    @GET
    @Path("/static/{path:.*}")
    Response serveStaticFiles(@PathParam("path") String path);
}
