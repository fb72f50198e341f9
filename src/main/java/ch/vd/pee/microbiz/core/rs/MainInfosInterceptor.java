/*
 * Stamps each incoming request before invocation with component version and date values held by
 * the base class, and with the operation and class names resolved for that message, all as request
 * headers.
 */
package ch.vd.pee.microbiz.core.rs;

import java.util.logging.Logger;

import org.apache.camel.CamelContext;
import org.apache.cxf.common.logging.LogUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;

public class MainInfosInterceptor extends AbstractInfosInteceptor<Message> {
	private static final Logger LOG = LogUtils.getL7dLogger(MainInfosInterceptor.class);
	
	public MainInfosInterceptor(CamelContext camelContext) throws Exception {
		super(camelContext, "pre-invoke");
	}
	
	@Override
	public void handleMessage(Message message) throws Fault {
		// Each set replaces any value the client sent under the same header name.
		CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.COMPONENT_VERSION, componentVersion);
		CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.COMPONENT_DATE, componentDate);
		
		// Operation and class names are looked up from the message itself; the other values come
		// from fields of the interceptor.
		CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.OPERATION_NAME, getOperationName(message));
		
		CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.COMPONENT_DATE_TEXT, componentDateStr);
		CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.COMPONENT_VERSION_AND_DATE, componentVersionAndDate);
		
		CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.CLASS_NAME, getClassName(message));
	}
}
