/*
 * In the outgoing "write" phase, sets the component version and date header on each HTTP response,
 * using the inherited componentVersionAndDate value built with the Camel context.
 */
package ch.vd.pee.microbiz.core.rs;

import javax.servlet.http.HttpServletResponse;

import org.apache.camel.CamelContext;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;

public class MicrobizOutInteceptor extends AbstractInfosInteceptor<Message> {

	public MicrobizOutInteceptor(CamelContext camelContext) throws Exception {
		super(camelContext, "write");
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		// Relies on the servlet transport storing the response under "HTTP.RESPONSE"; if it is
		// absent, setHeader throws NullPointerException.
		HttpServletResponse response = (HttpServletResponse) message.get("HTTP.RESPONSE");
		response.setHeader(MicrobizHeaderConstants.COMPONENT_VERSION_AND_DATE, componentVersionAndDate);
	}
}
