/*
 * Extends the default Camel CXF-RS binding so that a route reply which sets a Location header, but
 * is not itself a JAX-RS Response, is wrapped in a Response that carries that header.
 */
package ch.vd.pee.microbiz.core.rs;

import javax.ws.rs.core.Response;

import org.apache.camel.Exchange;
import org.apache.camel.component.cxf.jaxrs.DefaultCxfRsBinding;

/**
 * Binding of the microbiz endpoints: a reply that is not a JAX-RS Response keeps its Location header
 * (see ResponseUtils.sendRedirect).
 */
public class MicrobizCxfRsBinding extends DefaultCxfRsBinding {

	@Override
	public Object populateCxfRsResponseFromExchange(Exchange camelExchange, org.apache.cxf.message.Exchange cxfExchange) throws Exception {
		Object body = super.populateCxfRsResponseFromExchange(camelExchange, cxfExchange);
		// Reads the header from the out message when the route produced one, otherwise from the in
		// message.
		org.apache.camel.Message response = camelExchange.hasOut() ? camelExchange.getOut() : camelExchange.getIn();
		String location = response.getHeader("Location", String.class);
		if (body instanceof Response || location == null) {
			return body;
		}
		// Keeps any status code already set on the CXF exchange; with none, a body "x" and
		// Location "/a" become a 200 response with that header.
		Integer status = (Integer) cxfExchange.get(org.apache.cxf.message.Message.RESPONSE_CODE);
		return Response.status(status != null ? status : 200).entity(body).header("Location", location).build();
	}
}
