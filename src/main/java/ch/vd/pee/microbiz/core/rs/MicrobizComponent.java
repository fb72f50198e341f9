/*
 * Builds Camel CXF REST endpoints and wires each one with a fixed interceptor stack driven by URI
 * options: request metadata, welcome page, static resources, an optional authentication mode,
 * session cookies, JSON and gzip. In-interceptors are added in a set order, with authentication
 * before annotation checks. The session cookie in and out interceptors share one key and IV
 * generated for that endpoint.
 */
package ch.vd.pee.microbiz.core.rs;

import ch.vd.pee.microbiz.core.utils.SecurityUtils;
import ch.vd.pee.microbiz.core.web.CachedResourceResolver;
import ch.vd.pee.microbiz.core.web.ClasspathResourceResolver;
import ch.vd.pee.microbiz.core.web.ResourceResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;

import java.security.Key;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;

import org.apache.camel.Endpoint;
import org.apache.camel.component.cxf.jaxrs.CxfRsComponent;
import org.apache.camel.component.cxf.jaxrs.CxfRsEndpoint;
import org.apache.camel.util.CamelContextHelper;
import org.apache.cxf.phase.PhaseInterceptor;
import org.apache.cxf.transport.common.gzip.GZIPInInterceptor;
import org.apache.cxf.transport.common.gzip.GZIPOutInterceptor;

public class MicrobizComponent extends CxfRsComponent {

	@Override
	protected Endpoint createEndpoint(String fullCamelUri, String baseURL, Map<String, Object> map) throws Exception {
		// Set before calling the parent so the endpoint is created with this binding.
		map.put("binding", new MicrobizCxfRsBinding());
		CxfRsEndpoint cxfRsEndpoint = (CxfRsEndpoint) super.createEndpoint(fullCamelUri, baseURL, map);

		//----------------- IN INTERCEPTORS ------------------------------------------------------
		cxfRsEndpoint.getInInterceptors().add(new MainInfosInterceptor(getCamelContext()));

		String welcome = (String) map.get("welcome");
		// A missing welcome option passes null to the interceptor.
		cxfRsEndpoint.getInInterceptors().add(new WelcomeInteceptor(welcome));
		
		//static resources interceptor
		ResourceResolver resourceResolver = CamelContextHelper.lookup(getCamelContext(), "microbizResourceResolver", ResourceResolver.class);
		
		// The flag defaults to true; any value other than true, ignoring case, gives false, e.g.
		// enableExpires=yes turns it off.
		String enableExpires = (String)map.get("enableExpires");
		Boolean enableExpiresBool = Boolean.TRUE;
		if(enableExpires!=null){
			enableExpiresBool = Boolean.valueOf(enableExpires);
		}
		
		// A registry bean named microbizResourceResolver takes priority; otherwise classpath
		// resources are served through a caching wrapper.
		if(resourceResolver != null){
			cxfRsEndpoint.getInInterceptors().add(new StaticResourcesInteceptor(resourceResolver, enableExpiresBool));
		} else {
			cxfRsEndpoint.getInInterceptors().add(new StaticResourcesInteceptor( new CachedResourceResolver(new ClasspathResourceResolver(getCamelContext().getClassResolver()) ), enableExpiresBool));
		}
		
		
		//auth inteceptor
		String authentificationType = (String)map.get("auth");
		Auth auth = null;
		// No auth option means NONE; valueOf is case-sensitive and throws for unknown names, so
		// auth=basic fails endpoint creation.
		if(authentificationType != null){
			auth = Auth.valueOf(authentificationType);
		} else {
			auth = Auth.NONE;
		}
		
		switch (auth) {
		case IAM:{
			// A registry bean named iamInteceptor replaces the default IAM interceptor.
			PhaseInterceptor iamInteceptor = CamelContextHelper.lookup(getCamelContext(), "iamInteceptor", PhaseInterceptor.class);
			if(iamInteceptor==null){
				cxfRsEndpoint.getInInterceptors().add(new IamInteceptor());
			} else {
				cxfRsEndpoint.getInInterceptors().add(iamInteceptor);
			}
			break;
		}
		case BASIC:{
			String basicAuthResolverStr = (String) map.get("basicAuthResolver");
            if (basicAuthResolverStr == null) {
            	throw new Exception("Property basicAuthResolver not defined");
            }
            BasicAuthResolver basicAuthResolver = null;
            // A leading # names a registry bean, e.g. #myResolver looks up myResolver; any other
            // value is a class name instantiated through its no-argument constructor.
            if(basicAuthResolverStr.startsWith("#")){
            	basicAuthResolver = CamelContextHelper.lookup(getCamelContext(), basicAuthResolverStr.substring(1,basicAuthResolverStr.length()), BasicAuthResolver.class);
			} else { //s'il commence pas par # on suppose que c'est une classe
				basicAuthResolver = (BasicAuthResolver) getCamelContext().getClassResolver().resolveClass(basicAuthResolverStr).newInstance();
			}
            // Only the registry lookup can yield null here; creation then fails instead of leaving
            // the endpoint without authentication.
            if(basicAuthResolver == null){
           		throw new Exception("basicAuthResolver not found: "+basicAuthResolverStr);
            }
            cxfRsEndpoint.getInInterceptors().add(new BasicAuthInteceptor(basicAuthResolver));
			break;
		}
		case NONE:
			break;
		}
		
		String annotatedAuthClasses = (String) map.get("annotatedAuthClasses");
		// Annotation-based checks are added only when an authentication mode is active, and come
		// after the auth interceptor.
		if(annotatedAuthClasses!=null && (auth.equals(Auth.IAM) || auth.equals(Auth.BASIC)) ){
			if(annotatedAuthClasses!=null){
				cxfRsEndpoint.getInInterceptors().add(new SecureAnnotationInterceptor(annotatedAuthClasses, getCamelContext().getClassResolver()));
			} 
		}
		
		
		//session cookie interceptors, sharing a per-endpoint random key and IV
		Key key = SecurityUtils.generateRandomAES256Key();
		// The in and out cookie interceptors must share this key and IV; a fresh pair is generated
		// each time an endpoint is created.
		byte[] iv = SecurityUtils.generateRandomIV();
		cxfRsEndpoint.getInInterceptors().add(new SessionCookieInInteceptor(key, iv, getCamelContext().getName()));
		
		//----------------- OUT INTERCEPTORS ------------------------------------------------------
		cxfRsEndpoint.getOutInterceptors().add(new SessionCookieOutInteceptor(key, iv, getCamelContext().getName()));
		cxfRsEndpoint.getOutInterceptors().add(new MicrobizOutInteceptor(getCamelContext()));
		
		// resource class for the welcome page and static files
		cxfRsEndpoint.addResourceClass(RestStatic.class);
		
		JacksonJaxbJsonProvider jacksonJaxbJsonProvider = new JacksonJaxbJsonProvider();
		try {
			// A failure to locate the mapper is only printed; the provider is still registered.
			jacksonJaxbJsonProvider.locateMapper(JsonNode.class, MediaType.APPLICATION_JSON_TYPE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		cxfRsEndpoint.setProvider(jacksonJaxbJsonProvider);
		
		cxfRsEndpoint.getInInterceptors().add(new GZIPInInterceptor());
		cxfRsEndpoint.getOutInterceptors().add(new GZIPOutInterceptor());
		
		// Comma-separated registry bean names, not trimmed. Each must resolve to a bean, whose
		// class is registered as a resource and whose instance goes to the invoker interceptor in
		// the same order.
		String servicesIntances = (String) map.get("serviceInstances");
		if(servicesIntances != null){
			List<Object> services = new ArrayList<>();
			for (String serviceInstance : servicesIntances.split(",")) {
				Object service = CamelContextHelper.lookup(getCamelContext(), serviceInstance);
				cxfRsEndpoint.addResourceClass(service.getClass());
				services.add(service);
			}
			cxfRsEndpoint.getInInterceptors().add(new MicrobizServiceInvokerInterceptor(services));
		}
		
		return cxfRsEndpoint;
	}

}
