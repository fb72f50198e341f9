package ch.vd.pee.microbiz.core.rs;

import ch.vd.pee.microbiz.core.utils.DateUtils;
import ch.vd.pee.microbiz.core.web.ResourceResolver;
import ch.vd.pee.microbiz.core.web.WebResource;

import javax.ws.rs.core.Response;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.ServiceInvokerInterceptor;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

/**
 * This interceptor is used to serve static files as this is not performed by the CXF REST module.
 * When expires are enabled, Cache-Control and Expires HTTP headers are added to the response
 * so that static files are cached for approximately one year.
 */
public class StaticResourcesInteceptor extends AbstractPhaseInterceptor<Message> {
	private ResourceResolver resourceResolver;
	private boolean enableExpires;
	
	public StaticResourcesInteceptor(ResourceResolver resourceResolver, boolean enableExpires) {
		// The pre-invoke phase runs before ServiceInvokerInterceptor, so the response can be set
		// before the service would be called.
		super("pre-invoke");
		this.resourceResolver = resourceResolver;
		this.enableExpires = enableExpires;
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		
		/*
		 * Is the target resource a static file ? If yes then serve it (Do NOT PASS IT TO THE CHAIN)
		 */
		String operationName = CXFMessageHelper.getRequestHeaderValue(message, MicrobizHeaderConstants.OPERATION_NAME);
		if ("RestStatic.serveStaticFiles".equals(operationName)) {
			String urlBasePath = (String)message.get(Message.BASE_PATH);
			String remainingUrl = (String) message.get("path_to_match_slash");
			
			Response response = null;
			// The first 8 characters of the matched path are dropped; a null or shorter path
			// throws here.
			WebResource resource = resourceResolver.findResource(remainingUrl.substring(8, remainingUrl.length()), urlBasePath);
			if (resource == null) {
				response = Response.status(404).build();
				
			} else {
				String expiresDate = DateUtils.newCookieExpiresHeaderFormat().format(DateUtils.nowPlusApproximatelyOneYear());
				try {
					Response.ResponseBuilder responseBuilder = Response.ok(resource.createInputStream());
					responseBuilder.header("Content-type", resource.mimeType()).header("Content-Length", resource.length());
					if(enableExpires){
						// 31536000 seconds is 365 days of 86400 seconds.
						responseBuilder.header("Cache-Control", "public, max-age=31536000");
						responseBuilder.header("Expires", expiresDate);
					}
					response = responseBuilder.build();
				} catch(Exception e) {
					// Any failure opening the stream or reading its size yields an empty 500.
					response = Response.serverError().build();
				}
			}
			
			//here we prepare the final response to be sent to the caller
			message.getExchange().put(Response.class, response);         
			//resume the chain at ServiceInvokerInterceptor, then stop the current chain
			message.getInterceptorChain().doInterceptStartingAt(message, ServiceInvokerInterceptor.class.getName());
			// Without the abort, the original chain would go on past this interceptor and run the
			// remaining interceptors a second time.
			message.getInterceptorChain().abort();
		}
	}
	
}
