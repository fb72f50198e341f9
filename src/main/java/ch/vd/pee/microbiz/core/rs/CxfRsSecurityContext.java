/*
 * Adapts a JAX-RS security context to CXF's security context interface by delegating principal and
 * role queries, so code using either API sees the same user and roles.
 */
package ch.vd.pee.microbiz.core.rs;

import java.security.Principal;

import org.apache.cxf.security.SecurityContext;

public class CxfRsSecurityContext implements SecurityContext {

	private javax.ws.rs.core.SecurityContext securityContext;
	
	public CxfRsSecurityContext(javax.ws.rs.core.SecurityContext securityContext) {
		this.securityContext = securityContext;
	}

	@Override
	public Principal getUserPrincipal() {
		return securityContext.getUserPrincipal();
	}

	@Override
	public boolean isUserInRole(String role) {
		return securityContext.isUserInRole(role);
	}
}
