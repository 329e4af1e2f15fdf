/*
 * An exception type derived from KAON2Exception, so any handler for that base type also receives
 * it; it adds no members of its own.
 */
package com.galvaro.exception;

import org.semanticweb.kaon2.api.KAON2Exception;

/**
 * Thrown by the hooks of a Vertex (time measurement, disconnecting, receiving).
 */
public class OntoBrokerException extends KAON2Exception {

	private static final long serialVersionUID = 1L;

}
