/*
 * Header names carrying component, operation, class and principal details on each request.
 */
package ch.vd.pee.microbiz.core.rs;

public class MicrobizHeaderConstants {
	public static String COMPONENT_VERSION = "microbiz.componentVersion";
	public static String COMPONENT_DATE = "microbiz.componentDate";
	public static String COMPONENT_DATE_TEXT = "microbiz.componentDateText";
	public static String COMPONENT_VERSION_AND_DATE = "microbiz.componentVersionAndDate";
	public static String OPERATION_NAME = "microbiz.operationName";
	/**
	 * Set only by the Basic auth interceptor after a successful check.
	 */
	public static String PRINCIPAL_NAME = "microbiz.principalName";
	public static String CLASS_NAME = "microbiz.className";
}
