/*
 * Checks which IAM role entries count for an application.
 */
package ch.vd.pee.microbiz.core.rs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IamPrincipalTest {

	@Test
	public void rolesOfTheApplicationOnly() {
		IamPrincipal principal = new IamPrincipal("jdoe", "APP", "APP-admin|CN=APP-reader,OU=Groups|OTHER-boss|APPX-writer|APP",
				null, null, null, null);
		// Only APP- entries, even inside a CN= group, give roles, matched case-sensitively as
		// ADMIN and READER; OTHER-, APPX- and bare APP do not.
		assertTrue(principal.isUserInRole("ADMIN"));
		assertTrue(principal.isUserInRole("READER"));
		assertFalse(principal.isUserInRole("admin"));
		assertFalse(principal.isUserInRole("BOSS"));
		assertFalse(principal.isUserInRole("WRITER"));
	}
}
