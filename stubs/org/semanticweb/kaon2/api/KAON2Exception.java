/*
 * Stand-in for the KAON2 reasoner's checked exception: KAON2 is not served by any package
 * registry, so this plain Exception lets Vertex's send and receive methods compile and run.
 */
package org.semanticweb.kaon2.api;

public class KAON2Exception extends Exception {

	private static final long serialVersionUID = 1L;

}
