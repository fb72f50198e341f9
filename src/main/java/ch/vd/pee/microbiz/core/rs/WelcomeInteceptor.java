package ch.vd.pee.microbiz.core.rs;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

/**
 * When a welcome page is configured, a call to RestStatic.welcome is handed on
 * to the StaticResourcesInteceptor as a static file request for that page.
 */
public class WelcomeInteceptor extends AbstractPhaseInterceptor<Message> {
	private String welcome;

	public WelcomeInteceptor(String welcome) {
		super("pre-invoke");
		this.welcome = welcome;
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		String operationName = CXFMessageHelper.getRequestHeaderValue(message, MicrobizHeaderConstants.OPERATION_NAME);
		if (welcome != null && "RestStatic.welcome".equals(operationName)) {
			CXFMessageHelper.setRequestHeaderValue(message, MicrobizHeaderConstants.OPERATION_NAME, "RestStatic.serveStaticFiles");
			message.put("path_to_match_slash", "/static/" + welcome);
		}
	}
}
