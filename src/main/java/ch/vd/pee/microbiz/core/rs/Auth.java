/*
 * Authentication modes an endpoint can select through its auth option.
 */
package ch.vd.pee.microbiz.core.rs;

public enum Auth{
	IAM,
	NONE,
	BASIC;
}
