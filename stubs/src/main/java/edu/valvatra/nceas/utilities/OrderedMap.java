/*
 * Stands in for edu.valvatra.nceas.utilities.OrderedMap of the NCEAS utilities
 * (no registry serves it): a map that keeps its keys in insertion order.
 */
package edu.valvatra.nceas.utilities;

import java.util.LinkedHashMap;

/** A map whose key set iterates in the order the keys were first put. */
public class OrderedMap extends LinkedHashMap<Object, Object> {
	private static final long serialVersionUID = 1L;
}
