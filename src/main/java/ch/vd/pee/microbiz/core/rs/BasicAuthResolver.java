/*
 * Maps Basic credentials to a security context; returning null rejects the request.
 */
package ch.vd.pee.microbiz.core.rs;

import javax.ws.rs.core.SecurityContext;

public interface BasicAuthResolver {
	SecurityContext authenticate(String userName, String password);
}
