package ch.vd.pee.microbiz.core.rs;

/**
 * This class hold all constants used to ensure that authentication mechanism is the same in the different places of the core.
 * Value are appplication wide and must be constants.
 */
public class SecurityConstants {

	/*
	 * Development login fields providing a fake identity
	 */
	public final static String DEV_LOGIN_USERNAME = "dl-username";
	public final static String DEV_LOGIN_ROLES = "dl-roles";
	public final static String DEV_LOGIN_FIRST = "dl-first";
	public final static String DEV_LOGIN_LAST = "dl-last";
	public final static String DEV_LOGIN_EMAIL = "dl-email";
	
	
	/*
	 * IAM HTTP headers
	 */
	public final static String IAM_HEADER_USERNAME = "iam-userid"; 
	public final static String IAM_HEADER_APPLICATION = "iam-application";
	public final static String IAM_HEADER_ROLES = "iam-roles";
	public final static String IAM_HEADER_APPUSERID = "iam-application-userid";
	public final static String IAM_HEADER_FIRST = "iam-firstname";
	public final static String IAM_HEADER_LAST = "iam-lastname";
	public final static String IAM_HEADER_EMAIL = "iam-email";
}
