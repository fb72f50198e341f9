/*
 * Builds a method-to-roles map from the @RolesAllowed annotations on a comma-separated list of
 * classes, which are resolved through Camel's class resolver. CXF's SecureAnnotationsInterceptor
 * then enforces that map on each request. A denied call gets a plain-text 403 instead of the
 * AccessDeniedException.
 */
package ch.vd.pee.microbiz.core.rs;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.camel.spi.ClassResolver;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.ServiceInvokerInterceptor;
import org.apache.cxf.interceptor.security.AccessDeniedException;
import org.apache.cxf.interceptor.security.SecureAnnotationsInterceptor;
import org.apache.cxf.message.Message;

/**
 * Checks the @RolesAllowed of the given comma-separated classes against the request's security context,
 * answering 403 to a caller that lacks the roles.
 */
public class SecureAnnotationInterceptor extends SecureAnnotationsInterceptor {

	public SecureAnnotationInterceptor(String annotatedAuthClasses, ClassResolver classResolver) throws ClassNotFoundException {
		Map<String, String> rolesMap = new HashMap<>();
		// Trims each name, so "a.B, c.D" works; an unknown name makes resolveMandatoryClass throw,
		// and the interceptor is not created.
		for (String annotatedAuthClass : annotatedAuthClasses.split(",")) {
			findRoles(classResolver.resolveMandatoryClass(annotatedAuthClass.trim()), rolesMap);
		}
		setMethodRolesMap(rolesMap);
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		try {
			super.handleMessage(message);
		} catch (AccessDeniedException e) {
			// Stores a ready Response and runs the chain from the service invoker, so this 403
			// becomes the reply; the abort then stops the interrupted pass.
			message.getExchange().put(
					Response.class,
					Response.status(403).entity("Unauthorized").header("Content-Type", "text/plain").build());
			message.getInterceptorChain().doInterceptStartingAt(message, ServiceInvokerInterceptor.class.getName());
			message.getInterceptorChain().abort();
		}
	}
}
