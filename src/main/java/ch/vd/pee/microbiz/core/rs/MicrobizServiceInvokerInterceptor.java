/*
 * In the pre-invoke phase, answers a request from the registered service bean whose class exactly
 * matches the resource class CXF selected, so the call never reaches the Camel route. The bean's
 * result becomes the response, the chain resumes at the service invoker, and the current pass is
 * aborted.
 */
package ch.vd.pee.microbiz.core.rs;

import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.interceptor.ServiceInvokerInterceptor;
import org.apache.cxf.jaxrs.model.OperationResourceInfo;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

/**
 * Calls on the resource class of one of the service instances are answered by that bean
 * (Do NOT PASS THEM TO THE CAMEL ROUTE).
 */
public class MicrobizServiceInvokerInterceptor extends AbstractPhaseInterceptor<Message> {
	private List<Object> services;

	public MicrobizServiceInvokerInterceptor(List<Object> services) {
		super("pre-invoke");
		this.services = services;
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		OperationResourceInfo operationResourceInfo = message.getExchange().get(OperationResourceInfo.class);
		for (Object service : services) {
			// Uses exact class equality, so a subclass or proxy of the resource class does not
			// match and the request goes on to the normal invoker.
			if (service.getClass().equals(operationResourceInfo.getClassResourceInfo().getServiceClass())) {
				Response response = null;
				try {
					// Uses the message's content list as the call arguments; a result that is not
					// a Response, such as a String, is wrapped as 200 OK.
					Object result = operationResourceInfo.getMethodToInvoke().invoke(service, message.getContent(List.class).toArray());
					response = result instanceof Response ? (Response) result : Response.ok(result).build();
				} catch (Exception e) {
					// Any failure during the call, including an exception the bean throws, becomes
					// a bare 500 with no body.
					response = Response.serverError().build();
				}

				message.getExchange().put(Response.class, response);
				// Running the chain from the invoker on sends the stored Response; the abort that
				// follows stops the interrupted pass from going further.
				message.getInterceptorChain().doInterceptStartingAt(message, ServiceInvokerInterceptor.class.getName());
				message.getInterceptorChain().abort();
				return;
			}
		}
	}
}
