/*
 * Adapts a BasicPrincipal to the JAX-RS SecurityContext, passing role checks to it and reporting
 * Basic authentication.
 */
package ch.vd.pee.microbiz.core.rs;

import java.security.Principal;

import javax.ws.rs.core.SecurityContext;

public class BasicSecurityContext implements SecurityContext {

	private BasicPrincipal principal;

	public BasicSecurityContext(BasicPrincipal principal) {
		this.principal = principal;
	}

	@Override
	public Principal getUserPrincipal() {
		return principal;
	}

	@Override
	public boolean isUserInRole(String role) {
		return principal.isUserInRole(role);
	}

	/**
	 * Reports every request as secure, whatever transport carried it.
	 */
	@Override
	public boolean isSecure() {
		return true;
	}

	@Override
	public String getAuthenticationScheme() {
		// BASIC_AUTH is the SecurityContext constant naming the Basic scheme.
		return BASIC_AUTH;
	}
}
