/*
 * Authenticates each request from its HTTP Basic credentials through a pluggable resolver. On
 * success it publishes the result as both a JAX-RS and a CXF security context plus a principal
 * header; otherwise it ends processing with a 401 challenge.
 */
package ch.vd.pee.microbiz.core.rs;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.ServiceInvokerInterceptor;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

public class BasicAuthInteceptor extends AbstractPhaseInterceptor<Message> {

	private BasicAuthResolver basicAuthResolver;
	
	public BasicAuthInteceptor(BasicAuthResolver basicAuthResolver) {
		// Runs in the pre-invoke phase, so the check happens just before the service is called.
		super("pre-invoke");
		this.basicAuthResolver = basicAuthResolver; 
	}
	
	@Override
	public void handleMessage(Message message) throws Fault {
		AuthorizationPolicy authorizationPolicy = message.get(AuthorizationPolicy.class);
		SecurityContext securityContext = null;
		if(authorizationPolicy!=null){
			securityContext = basicAuthResolver.authenticate(authorizationPolicy.getUserName(), authorizationPolicy.getPassword());
		}
		// A request without credentials leaves the context null and is rejected the same way as a
		// resolver refusal.
		if (securityContext == null) {
	        message.getExchange().put(Response.class,Response.status(401).header("WWW-Authenticate", "Basic").build());
	        // Resumes the chain at the service invoker interceptor with the 401 response already
	        // on the exchange, then aborts the chain.
	        message.getInterceptorChain().doInterceptStartingAt(message, ServiceInvokerInterceptor.class.getName());
	        message.getInterceptorChain().abort();
	    } else{
			message.put(SecurityContext.class, securityContext);
			org.apache.cxf.security.SecurityContext cxfSecurityContext = new CxfRsSecurityContext(securityContext);
			message.put(org.apache.cxf.security.SecurityContext.class, cxfSecurityContext);
			
			// Requires the resolver's context to carry a non-null principal; its name is passed on
			// as a request header.
			CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.PRINCIPAL_NAME, securityContext.getUserPrincipal().getName());
	    }
	}
}
