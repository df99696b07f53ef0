/*
 * Holds one name and score pair; the no-argument constructor uses a placeholder name and a zero
 * score.
 */
package com.weldebex.tetriss;

public final class ScoreEntry {
	String name;
	int score;
	
	public ScoreEntry() {
		name = "yourname";
		score = 0;
	}
	
	public ScoreEntry(String name, int score) {
		this.name = name;
		this.score = score;
	}
	
	@Override
	public final String toString() {
		// For example "yourname 0".
		return name + " " + score;
	}
}
