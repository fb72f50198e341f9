/*
 * Checks credentials against a Properties table keyed by user name, where each value is the
 * password followed by comma-separated roles.
 */
package ch.vd.pee.microbiz.core.rs;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.ws.rs.core.SecurityContext;

public class PropertiesBasicAuthResolver  implements BasicAuthResolver {
	
	private Properties properties;
	
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	@Override
	public SecurityContext authenticate(String userName, String password) {
		String roles = properties.getProperty(userName);
		if(roles==null){
			return null;
		}
		// For alice=pw,ADMIN,USER, authenticate("alice","pw") yields the roles ADMIN and USER,
		// while an unknown user or any other password gives null.
		String[] passwordAndRoles = roles.split(",");
		// The password argument must be non-null, since equals is called on it.
		if(!password.equals(passwordAndRoles[0])){
			return null;
		}
		Set<String> roleList = new HashSet<>();
		if(passwordAndRoles.length>1){
			for (int i = 1; i < passwordAndRoles.length; i++) {
				roleList.add(passwordAndRoles[i]);
			}
		}
		
		return new BasicSecurityContext(new BasicPrincipal(userName, roleList));
	}
}
