/*
 * Adapts the IAM request headers to the JAX-RS SecurityContext by building an IamPrincipal from
 * seven headers when the context is created. Role checks are passed on to the principal, so
 * callers must give role names in upper case.
 */
package ch.vd.pee.microbiz.core.rs;

import java.security.Principal;

import javax.ws.rs.core.SecurityContext;

import org.apache.cxf.message.Message;

public class IamSecurityContext implements SecurityContext {

	private IamPrincipal principal;
	
	public IamSecurityContext(Message message) {
		String username = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_USERNAME);
		String appUserId = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_APPUSERID);
		String application = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_APPLICATION);
		String rolesStr = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_ROLES);
		String firstname = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_FIRST);
		String lastname = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_LAST);
		String email = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_EMAIL);
		
		// The application and roles headers must be present, since IamPrincipal splits the roles
		// string and compares entries against the application name.
		this.principal = new IamPrincipal(username, application, rolesStr, appUserId, firstname,
				lastname, email);
	}
	@Override
	public Principal getUserPrincipal() {
		return principal;
	}

	@Override
	public boolean isUserInRole(String role) {
		return principal.isUserInRole(role);
	}

	@Override
	public boolean isSecure() {
		// Reports a secure channel unconditionally, without looking at the transport.
		return true;
	}

	@Override
	public String getAuthenticationScheme() {
		// No authentication scheme is reported.
		return null;
	}
}
