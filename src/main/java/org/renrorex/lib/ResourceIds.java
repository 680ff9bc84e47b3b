package org.renrorex.lib;

/**
 * Holds one resource id as a compile-time constant; it is valid only for the build that generated
 * it.
 */
public final class ResourceIds {

	public final static int banner_height = 2131165272;

}; // end of class
