/*
 * Checks a user name and password through JAAS under a configured login-context name and wraps a
 * successful login in a BasicSecurityContext. setLoginContext must be called first, because its
 * value goes straight to the LoginContext constructor.
 */
package ch.vd.pee.microbiz.core.rs;

import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.ws.rs.core.SecurityContext;

import org.apache.cxf.common.logging.LogUtils;
import org.apache.cxf.interceptor.security.NamePasswordCallbackHandler;
import org.apache.cxf.interceptor.security.SecureAnnotationsInterceptor;

public class JAASBasicAuthResolver implements BasicAuthResolver {

    private static final Logger LOG =
            LogUtils.getL7dLogger(SecureAnnotationsInterceptor.class);
	private String loginContext;

	public void setLoginContext(String loginContext) {
		this.loginContext = loginContext;
	}

	@Override
	public SecurityContext authenticate(String userName, String password) {
		CallbackHandler handler = new NamePasswordCallbackHandler(userName, password);
	    LoginContext ctx = null;
	    try {
	        // An unknown configuration name and rejected credentials both surface as
	        // LoginException, which is caught below.
	        ctx = new LoginContext(loginContext, handler);
	        ctx.login();
	        Set<String> roleList = new HashSet<>();
	        // Every principal that the login modules add to the subject, including the user's own,
	        // becomes a role name.
	        for (Iterator<Principal> iter = ctx.getSubject().getPrincipals().iterator(); iter.hasNext();) {
                Principal principal = iter.next();
                roleList.add(principal.getName());
            }
	        return new BasicSecurityContext(new BasicPrincipal(userName, roleList));
	    } catch (LoginException e) {
            // Failures are logged as warnings under the SecureAnnotationsInterceptor logger and
            // answered with null, so callers receive no security context.
            LOG.log(Level.WARNING, e.getMessage());
	    }
	    return null;
	}

}
