/*
 * Keeps a single ten-entry high-score table, read from and written to score_file under dataDir
 * with one name-and-score line per entry. dataDir is joined to the file name without a separator,
 * so it must end in one.
 */
package com.weldebex.tetriss;

import com.weldebex.common.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public class ScoreBoard {
	private static ScoreBoard instance;
	
	private final LinkedList scores;
	private final String dataDir;
	
	private ScoreBoard(String dataDir) {
		scores = new LinkedList();
		this.dataDir = dataDir;
		Logger.log("ScoreLog", "score path: " + this.dataDir);
        File dir = new File(this.dataDir);
        if (!dir.exists()) {
        	dir.mkdir();
        }
        try {
	        loadScores(this.dataDir + "score_file");
        } catch (IOException e) {
	        e.printStackTrace();
	        // Any read failure, a missing file included, leaves a fresh table of ten placeholder
	        // entries.
	        resetScores();
        }
	}
	
	public static ScoreBoard getInstance(String dataDir) {
		if (instance == null)
			instance = new ScoreBoard(dataDir);
		return instance;
	}
	
	private void loadScores(String scoreFile) throws IOException {
		FileReader reader = new FileReader(scoreFile);
		BufferedReader fr = new BufferedReader(reader);
		int numLoaded = 0;
		while (numLoaded < 10) {
			String line = fr.readLine();
			if (line == null)
				break;
			line = line.trim();
			if (line.length() == 0)
				continue;
			// Splitting at the last space lets names contain spaces: "Top Player 1200" gives the
			// name "Top Player" and the score 1200. Blank, spaceless or non-numeric lines are
			// skipped without being counted.
			int i = line.lastIndexOf(" ");
			if (i < 0)
				continue;
			String name = line.substring(0, i);
			String gradeStr = line.substring(i + 1);
			int grade = 0;
			try {
				grade = Integer.parseInt(gradeStr);
			} catch (NumberFormatException e) {
				continue;
			}
			scores.add(new ScoreEntry(name, grade));
			++numLoaded;
		}
		
		// Short files are padded with placeholders to exactly ten entries.
		while (numLoaded < 10) {
			scores.add(new ScoreEntry("yourname", 0));
			++numLoaded;
		}
		
		reader.close();
		fr.close();
		Collections.sort(scores, new ScoreComparator(this));
	}
	
	private void resetScores() {
		scores.clear();
		for (int i = 0; i < 10; ++i)
			scores.add(new ScoreEntry("yourname", 0));
	}
	
	public final LinkedList getScores() {
		return scores;
	}
	
	public final void insertScore(String name, int score) {
		Logger.log("ScoreLog", "insertScore called with score: " + score);
		if (!isHighScore(score))
			return;
		// Finds the first entry scoring below the new one. isHighScore ensures the last entry
		// qualifies, so i stays within 0..9.
		int i = 0;
		for (; i <= 9; ++i) {
			ScoreEntry ei = (ScoreEntry) scores.get(i);
			if (ei.score < score)
				break;
		}
		
		assert i <= 9;
		
		// Reusing the removed last entry keeps the size at ten: with scores 500, 300 and lower,
		// inserting 400 places it at index 1.
		ScoreEntry entry = (ScoreEntry) scores.removeLast();
		entry.name = name;
		entry.score = score;
		Logger.log("ScoreLog", "insertScore(" + name + ", " + score + ", at: " + i);
		scores.add(i, entry);
	}
	
	public final boolean isHighScore(int score) {
		// An empty table, such as after clearInstance, accepts any score.
		if (scores.isEmpty())
			return true;
		
		return score > ((ScoreEntry) scores.getLast()).score;
	}
	
	public final void clearInstance() {
		instance = null;
		scores.clear();
	}
	
	public final int getTopScore() {
		ScoreEntry e = (ScoreEntry) scores.get(0);
		return e.score;
	}
	
	public final void saveScores() {
		FileOutputStream fOut;
		
		try {
			fOut = new FileOutputStream(dataDir + "score_file");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			Iterator iterator = scores.iterator();
			while (iterator.hasNext()) {
				ScoreEntry entry = (ScoreEntry) iterator.next();
				fOut.write(entry.toString().getBytes("utf-8"));
				// Entries are written as UTF-8 in list order, each followed by CRLF. A file that
				// cannot be opened means nothing is written.
				fOut.write("\r\n".getBytes());
			}
			fOut.flush();
		} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
