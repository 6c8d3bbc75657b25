/*
 * Bundles three values in final fields; equals and hashCode both compare them field by field,
 * treating two nulls as equal, so equal triplets hash alike.
 */
package com.talbevel.app.util;

/**
 * Three values held together, equal when all three are equal (used as a set element).
 */
public class Triplet<F, S, T> {

	public final F first;
	public final S second;
	public final T third;

	public Triplet(F first, S second, T third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Triplet)) {
			return false;
		}
		Triplet<?, ?, ?> triplet = (Triplet<?, ?, ?>) other;
		return same(first, triplet.first) && same(second, triplet.second) && same(third, triplet.third);
	}

	@Override
	public int hashCode() {
		// Folds the hashes with 31, e.g. 1, 2, 3 give (1*31+2)*31+3 = 1026; nulls count as 0.
		return (hash(first) * 31 + hash(second)) * 31 + hash(third);
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static int hash(Object value) {
		return value == null ? 0 : value.hashCode();
	}
}
