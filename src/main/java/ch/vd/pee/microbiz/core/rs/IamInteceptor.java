/*
 * Stops requests that lack the IAM username header with a 403 before the service method runs, and
 * otherwise installs a security context built from the IAM headers.
 */
package ch.vd.pee.microbiz.core.rs;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.ServiceInvokerInterceptor;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

public class IamInteceptor extends AbstractPhaseInterceptor<Message> {

	public IamInteceptor() {
		super("pre-invoke");
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		String iamUserid = CXFMessageHelper.getRequestHeaderValue(message, SecurityConstants.IAM_HEADER_USERNAME);
		if(iamUserid == null){
	        message.getExchange().put(
	                Response.class,
	                Response.status(403).entity("Unauthorized").header("Content-Type", "text/plain").build());
	        // The chain jumps to the service invoker with the 403 already on the exchange, and
	        // abort then ends the pass that called this interceptor so later interceptors do not
	        // run twice.
	        message.getInterceptorChain().doInterceptStartingAt(message, ServiceInvokerInterceptor.class.getName());
	        message.getInterceptorChain().abort();
		} else{
			IamSecurityContext iamRsSecurityContext = new IamSecurityContext(message);
			// Registered under both the JAX-RS and the CXF SecurityContext keys, so code asking
			// through either API sees the same IAM principal.
			message.put(SecurityContext.class, iamRsSecurityContext);
			org.apache.cxf.security.SecurityContext cxfSecurityContext = new CxfRsSecurityContext(iamRsSecurityContext);
			message.put(org.apache.cxf.security.SecurityContext.class, cxfSecurityContext);
			
			// The user id is copied into a request header under the principal-name key for later
			// processing.
			CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.PRINCIPAL_NAME, iamUserid);
		}
	}
}
