/*
 * Builds JAX-RS Response objects and stores each one as the body of a Camel exchange's out
 * message. Each send method starts from Response.ok() for 200, or from Response.status with 404 or
 * a code the caller passes. It may add an entity string and one to three headers in argument
 * order, then calls build. The class holds no state, so one instance can serve any number of
 * routes, and each call overwrites the body the out message held. The redirect method differs: it
 * sets Camel headers and leaves the body alone.
 */
package ch.vd.pee.microbiz.core.utils;

import javax.ws.rs.core.Response;

import org.apache.camel.Exchange;

public class ResponseUtils {
	public void sendOk(Exchange exchange) {
		// Exchange.getOut creates the out message on first use. Any of these methods therefore
		// sets the body that later steps see, while headers already on the out message are left
		// untouched.
		exchange.getOut().setBody(Response.ok().build());
	}

	public void sendOkWithBody(Exchange exchange, String body) {
		exchange.getOut().setBody(Response.ok(body).build());
	}

	public void sendOkWithBodyAndHeaders(Exchange exchange, String body, String header1, String headerVal1) {
		exchange.getOut().setBody(Response.ok(body).header(header1, headerVal1).build());
	}

	public void sendOkWithBodyAndHeaders(Exchange exchange, String body, String header1, String headerVal1, String header2,
			String headerVal2) {
		// ResponseBuilder.header adds a value rather than replacing one. Passing the same name
		// twice gives a header with two values, and a null value removes that header instead.
		exchange.getOut().setBody(Response.ok(body).header(header1, headerVal1).header(header2, headerVal2).build());
	}

	public void sendOkWithBodyAndHeaders(Exchange exchange, String body, String header1, String headerVal1, String header2,
			String headerVal2, String header3, String headerVal3) {
		exchange.getOut().setBody(
				Response.ok(body).header(header1, headerVal1).header(header2, headerVal2).header(header3, headerVal3).build());
	}

	// ok with headers

	public void sendOkWithHeaders(Exchange exchange, String header1, String headerVal1) {
		exchange.getOut().setBody(Response.ok().header(header1, headerVal1).build());
	}

	public void sendOkWithHeaders(Exchange exchange, String header1, String headerVal1, String header2, String headerVal2) {
		exchange.getOut().setBody(Response.ok().header(header1, headerVal1).header(header2, headerVal2).build());
	}

	public void sendOkWithHeaders(Exchange exchange, String header1, String headerVal1, String header2, String headerVal2,
			String header3, String headerVal3) {
		exchange.getOut().setBody(
				Response.ok().header(header1, headerVal1).header(header2, headerVal2).header(header3, headerVal3).build());
	}

	// PAGE 404

	public void sendNotFound(Exchange exchange) {
		exchange.getOut().setBody(Response.status(404).build());
	}

	public void sendNotFoundkWithBody(Exchange exchange, String body) {
		// The body string becomes the entity of the 404 response, sent with whatever content type
		// later steps settle on.
		exchange.getOut().setBody(Response.status(404).entity(body).build());
	}

	public void sendNotFoundWithBodyAndHeaders(Exchange exchange, String body, String header1, String headerVal1) {
		exchange.getOut().setBody(Response.status(404).entity(body).header(header1, headerVal1).build());
	}

	public void sendNotFoundWithBodyAndHeaders(Exchange exchange, String body, String header1, String headerVal1, String header2,
			String headerVal2) {
		exchange.getOut().setBody(Response.status(404).entity(body).header(header1, headerVal1).header(header2, headerVal2).build());
	}

	public void sendNotFoundWithBodyAndHeaders(Exchange exchange, String body, String header1, String headerVal1, String header2,
			String headerVal2, String header3, String headerVal3) {
		exchange.getOut().setBody(
				Response.status(404).entity(body).header(header1, headerVal1).header(header2, headerVal2)
						.header(header3, headerVal3).build());
	}

	// not found with headers

	public void sendNotFoundWithHeaders(Exchange exchange, String header1, String headerVal1) {
		exchange.getOut().setBody(Response.status(404).header(header1, headerVal1).build());
	}

	public void sendNotFoundWithHeaders(Exchange exchange, String header1, String headerVal1, String header2, String headerVal2) {
		exchange.getOut().setBody(Response.status(404).header(header1, headerVal1).header(header2, headerVal2).build());
	}

	public void sendNotFoundWithHeaders(Exchange exchange, String header1, String headerVal1, String header2, String headerVal2,
			String header3, String headerVal3) {
		exchange.getOut().setBody(
				Response.status(404).header(header1, headerVal1).header(header2, headerVal2).header(header3, headerVal3).build());
	}

	// PAGE statut indéterminé

	public void sendStatus(Exchange exchange, int status) {
		// Response.status accepts only codes from 100 to 599, and nothing here catches its
		// IllegalArgumentException. For example, 204 gives an empty 204 reply, while 700 throws
		// before setBody runs, so the out message keeps its previous body.
		exchange.getOut().setBody(Response.status(status).build());
	}

	public void sendStatusWithBody(Exchange exchange, int status, String body) {
		exchange.getOut().setBody(Response.status(status).entity(body).build());
	}

	public void sendStatusWithBodyAndHeaders(Exchange exchange, int status, String body, String header1, String headerVal1) {
		exchange.getOut().setBody(Response.status(status).entity(body).header(header1, headerVal1).build());
	}

	public void sendStatusWithBodyAndHeaders(Exchange exchange, int status, String body, String header1, String headerVal1,
			String header2, String headerVal2) {
		exchange.getOut().setBody(
				Response.status(status).entity(body).header(header1, headerVal1).header(header2, headerVal2).build());
	}

	public void sendStatusWithBodyAndHeaders(Exchange exchange, int status, String body, String header1, String headerVal1,
			String header2, String headerVal2, String header3, String headerVal3) {
		exchange.getOut().setBody(
				Response.status(status).entity(body).header(header1, headerVal1).header(header2, headerVal2)
						.header(header3, headerVal3).build());
	}

	// status with headers

	public void sendStatusWithHeaders(Exchange exchange, int status, String header1, String headerVal1) {
		// The same status range applies to every status overload. Headers are added in the order
		// given, so header1 is set first.
		exchange.getOut().setBody(Response.status(status).header(header1, headerVal1).build());
	}

	public void sendStatusWithHeaders(Exchange exchange, int status, String header1, String headerVal1, String header2,
			String headerVal2) {
		exchange.getOut().setBody(Response.status(status).header(header1, headerVal1).header(header2, headerVal2).build());
	}

	public void sendStatusWithHeaders(Exchange exchange, int status, String header1, String headerVal1, String header2,
			String headerVal2, String header3, String headerVal3) {
		exchange.getOut().setBody(
				Response.status(status).header(header1, headerVal1).header(header2, headerVal2).header(header3, headerVal3)
						.build());
	}

	// REDIRECTIONS 

	public void sendRedirect(Exchange exchange, String location) {
		// Unlike the other methods, this builds no Response. The code goes in Camel's
		// HTTP_RESPONSE_CODE header as the string "301", and the out message's body is left as it
		// is.
		exchange.getOut().setHeader(Exchange.HTTP_RESPONSE_CODE, "301");
		// The location string is copied as given into the Location header, with no check that it
		// is absolute or well formed.
		exchange.getOut().setHeader("Location", location);
	}
}
