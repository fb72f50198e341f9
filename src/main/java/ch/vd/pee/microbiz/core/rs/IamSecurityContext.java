package ch.vd.pee.microbiz.core.rs;

import java.security.Principal;

import javax.ws.rs.core.SecurityContext;

import org.apache.cxf.message.Message;

public class IamSecurityContext implements SecurityContext {

	private IamPrincipal principal;
	
	public IamSecurityContext(Message message) {
		String username = CXFMessageHelper.getRequestHeaderValue(message, "iam-userid");
		String appUserId = CXFMessageHelper.getRequestHeaderValue(message, "iam-application-userid");
		String application = CXFMessageHelper.getRequestHeaderValue(message, "iam-application");
		String rolesStr = CXFMessageHelper.getRequestHeaderValue(message, "iam-roles");
		String firstname = CXFMessageHelper.getRequestHeaderValue(message, "iam-firstname");
		String lastname = CXFMessageHelper.getRequestHeaderValue(message, "iam-lastname");
		String email = CXFMessageHelper.getRequestHeaderValue(message, "iam-email");
		
		IamPrincipal iamPrincipal = new IamPrincipal(username, application, rolesStr, appUserId, firstname,
				lastname, email);
		
		this.principal = iamPrincipal;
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
		return true;
	}

	@Override
	public String getAuthenticationScheme() {
		return null;
	}
}
