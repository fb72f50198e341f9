/*
 * Holds an IAM user's identity and turns a pipe-separated role list into upper-case role names
 * that belong to one application. The full constructor parses roles once. The no-argument
 * constructor leaves every field null and the role set empty, so isUserInRole then answers false.
 */
package ch.vd.pee.microbiz.core.rs;

import java.security.Principal;
import java.util.HashSet;
import java.util.Set;

public class IamPrincipal implements Principal {
	private String email;
	private String lastname;
	private String firstname;
	private String appUserId;
	private String name;
	private String application;
	private String rolesStr;
	
	/**
	 * Receives only the upper-cased suffixes of entries that start with the application name
	 * followed by a dash.
	 */
	private Set<String> roles = new HashSet<>();
	
	public IamPrincipal() {
		
	}

	public IamPrincipal(String username, String application, String rolesStr, String appUserId, String firstname, String lastname, String email) {
		this.name = username;
		this.application = application;
		this.rolesStr = rolesStr;
		this.appUserId = appUserId;
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
		
		initRoles();
	}

	@Override
	public String getName() {
		return name;
	}
	public String getEmail() {
		return email;
	}

	public String getLastname() {
		return lastname;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public String getApplication() {
		return application;
	}
	
	public String getRolesStr() {
		return rolesStr;
	}
	
	public boolean isUserInRole(String role) {
		// The match is exact and case-sensitive against upper-cased names, so
		// isUserInRole("admin") is false while "ADMIN" matches.
		return roles.contains(role);
	}
	
	void initRoles() {
		// rolesStr and application must be non-null here, because split and startsWith are called
		// on them.
		String[] rolesArray = rolesStr.split("\\|");
		for (String role: rolesArray) {
			//LDAP format, e.g. CN=<application>-<ROLE>,OU=...
			if(isLDAPRoles(role)){
				// Splitting CN=myapp-Admin,OU=Groups on equals signs and commas gives CN,
				// myapp-Admin, OU, Groups, so index 1 holds the common name.
				String[] roleItems = role.split("[=,]");
				if(roleItems.length>1){
					String appRole = roleItems[1];
					// With application myapp, the entry myapp-Admin yields ADMIN, while myapp
					// alone fails the length check and myappx-Admin fails the dash check.
					if(appRole.startsWith(application) && appRole.length() > application.length() && appRole.charAt(application.length())=='-'){
						
						String subRole = appRole.substring(1+application.length());
						
						roles.add(subRole.toUpperCase());
					}
				}
			} else {
				// Plain entries follow the same rule: myapp-reader becomes READER and
				// otherapp-reader is ignored.
				if(role.startsWith(application) && role.length() > application.length() && role.charAt(application.length())=='-'){
					String subRole = role.substring(1+application.length());
					roles.add(subRole.toUpperCase());
				}
			}
		}
	}
	
	private static boolean isLDAPRoles(String role){
		return role.contains("=");
	}
}
