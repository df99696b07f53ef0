/*
 * Orders BrickState objects by ascending score; the ControlLogic argument is unused.
 */
package com.weldebex.tetriss;

import java.util.Comparator;

final class SortOrderComparator implements Comparator {
	SortOrderComparator(ControlLogic logic) {
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		BrickState p1 = (BrickState) obj1;
		BrickState p2 = (BrickState) obj2;
		// For scores 3 and 7 the result is -4, so p1 sorts first.
		return p1.score - p2.score;
	}
}
