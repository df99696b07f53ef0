/*
 * Orders ScoreEntry objects by score for ScoreBoard; the constructor ignores its board argument.
 */
package com.weldebex.tetriss;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
	ScoreComparator(ScoreBoard board) {
	}

	// highest score first
	@Override
	public final int compare(Object o1, Object o2) {
		ScoreEntry e1 = (ScoreEntry) o1;
		ScoreEntry e2 = (ScoreEntry) o2;
		// If e1 has 500 and e2 has 300, the result is -200, so e1 sorts first.
		return e2.score - e1.score;
	}
}
