/*
 * Holds a caller name and role set as a JAX-RS principal; role checks are membership tests on the
 * given set.
 */
package ch.vd.pee.microbiz.core.rs;

import java.security.Principal;
import java.util.Set;

public class BasicPrincipal implements Principal {
	private String name;
	private Set<String> roles;

	public BasicPrincipal(String name, Set<String> roles) {
		this.name = name;
		this.roles = roles;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * A null role set makes this throw NullPointerException.
	 */
	public boolean isUserInRole(String role) {
		return roles.contains(role);
	}
}
