/*
 * Reads the owning bundle's version and build time from the manifest whose Bundle-Name matches the
 * Camel context name, and keeps them as strings for phase-interceptor subclasses to expose. The
 * constructor does both lookups once through findComponentInfo, so every later message reuses the
 * stored values. getOperationName and getClassName identify the resource class and method being
 * served from the first entry of the message's OperationResourceInfoStack.
 */
package ch.vd.pee.microbiz.core.rs;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.jar.Manifest;
import java.util.logging.Logger;

import org.apache.camel.CamelContext;
import org.apache.commons.io.IOUtils;
import org.apache.cxf.common.logging.LogUtils;
import org.apache.cxf.jaxrs.model.MethodInvocationInfo;
import org.apache.cxf.jaxrs.model.OperationResourceInfoStack;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

public abstract class AbstractInfosInteceptor<T extends Message>  extends AbstractPhaseInterceptor<Message> {
	private static final Logger LOG = LogUtils.getL7dLogger(MainInfosInterceptor.class);
	protected String componentVersion;
	protected String componentDate;
	protected String componentDateStr;
	protected String componentVersionAndDate;
	
	public AbstractInfosInteceptor(CamelContext camelContext, String phase) throws Exception {
		super(phase);
		
		componentVersion = findComponentInfo(camelContext, "Bundle-Version");
		if(componentVersion != null){
			// A version such as 1.4.0.SNAPSHOT is rewritten as 1.4.0-SNAPSHOT.
			componentVersion = componentVersion.replace(".SNAPSHOT", "-SNAPSHOT");
		}
		componentDate = findComponentInfo(camelContext, "Bnd-LastModified");
		if(componentDate != null){
			// Bnd-LastModified is parsed as epoch milliseconds and printed in the JVM's default
			// time zone; a non-numeric value throws NumberFormatException out of the constructor.
			componentDateStr = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(Long.valueOf(componentDate)));
		}
		
		// When a lookup found nothing, Java string concatenation puts the text null in that part,
		// for example null - null.
		componentVersionAndDate = componentVersion+" - "+componentDateStr; 
	}
	
	protected String getOperationName(Message message) {
		// firstElement throws if the stack is empty, so these helpers need CXF to have already
		// recorded the matched resource method on the message.
		MethodInvocationInfo methodInvocationInfo = message.get(OperationResourceInfoStack.class).firstElement();
		String className = methodInvocationInfo.getRealClass().getSimpleName();
		String methodName = methodInvocationInfo.getMethodInfo()
				.getAnnotatedMethod().getName();
		// For example OrderResource.list for method list on class OrderResource.
		return className + '.' + methodName;
	}
	protected String getClassName(Message message) {
		MethodInvocationInfo methodInvocationInfo = message.get(OperationResourceInfoStack.class).firstElement();
		return methodInvocationInfo.getRealClass().getName();
	}
	
	protected String findComponentInfo(CamelContext camelContext, String property) throws Exception{
		// Every manifest visible to the Camel class resolver is scanned, and the first one whose
		// text contains Bundle-Name: followed by the context name wins.
		Enumeration<URL> urls = camelContext.getClassResolver().loadResourcesAsURL("META-INF/MANIFEST.MF");
	    while (urls.hasMoreElements()) {
	        URL url = urls.nextElement(); 
	        String manifestContent = IOUtils.toString(url.openStream());
	        String camelContextName = camelContext.getName();
	        if(manifestContent.contains("Bundle-Name: "+camelContextName)){
				// The URL is opened a second time because IOUtils.toString has already consumed
				// the first stream.
				Manifest manifest = new Manifest(url.openStream());
				// Returns null if the matching manifest lacks the attribute; the loop's end also
				// returns null when no manifest matches.
				return manifest.getMainAttributes().getValue(property);
	        }
	    }
	    return null;
	}
}
