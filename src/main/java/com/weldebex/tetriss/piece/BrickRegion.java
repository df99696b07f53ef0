/*
 * Holds the 10-column, 20-row board of settled bricks. Each row is a pooled BrickRow object,
 * mirrored by a 200-cell boolean grid indexed row*10+col with row 0 at the top. A landing shape is
 * stored through occupyIndices, while computeLanding predicts the grid after a drop, including
 * cleared rows, without changing the board. hasFullRows followed by collapseRows groups full rows
 * into DeleteBlocks, shifts the rows above them down and shows a LineIndicator banner. The board
 * and counters persist to a plain-text file via saveState and loadState, and the class also drives
 * the preview effects and 20 falling-brick sprites that spawnBricks positions and the update
 * method reveals over time.
 */
package com.weldebex.tetriss.piece;

import android.app.Activity;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.settings.ControlMode;
import com.weldebex.tetriss.settings.GameSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class BrickRegion extends a.a.a.d.d.c {
	
	/**
	 * Set by spawnBricks; cleared by the update method once animTime reaches 1000, or by
	 * placeOnTop when no empty cell is left.
	 */
	private boolean animating;
	private long animTime;
	/**
	 * Notified only from placeOnTop when it finds no empty cell.
	 */
	private Updatable listener;
	/**
	 * Written by showPreview and read by RefreshCallback to decide whether effectA and effectB are
	 * shown again.
	 */
	boolean shapeHidden;
	/**
	 * True after loadState reads a valid header line or after setPlaying(true); reported by
	 * hasPendingGame.
	 */
	private boolean hasSave;
	final ArrayList pendingList = new ArrayList();
	
	/**
	 * Pool of cleared BrickRow objects that setBrick reuses before allocating; filled by
	 * clearBoard and collapseRows.
	 */
	private final ArrayList spareBricks = new ArrayList();
	/**
	 * One entry per row, index 0 at the top; null means the row holds no BrickRow, and a stored
	 * row's getRow() must equal its slot.
	 */
	private final BrickRow[] brickRows = new BrickRow[20];
	
	/**
	 * Cell flags for 20 rows of 10 columns at index row*10+col, kept in step by setBrick and
	 * rebuilt by getOccupied when dirty.
	 */
	private final boolean[] occupied = new boolean[200];
	/**
	 * Work copy returned by computeLanding and overwritten on each call, so a returned array is
	 * only valid until the next call.
	 */
	private final boolean[] scratch = new boolean[200];
	/**
	 * Marks occupied as stale after collapseRows has moved row objects.
	 */
	private boolean dirty = true;
	
	/**
	 * Runs of consecutive full rows found by findFullRows, ordered top to bottom; consumed by
	 * computeLanding or collapseRows.
	 */
	private final ArrayList deleteBlocks = new ArrayList(2);
	/**
	 * Pool that findFullRows draws DeleteBlocks from.
	 */
	private final ArrayList recycledBlocks = new ArrayList(5);
	
	private final Random random = new Random();
	/**
	 * Exactly 20 sprites created by initFallingBricks; the update method reveals them in list
	 * order.
	 */
	private final ArrayList fallingBricks = new ArrayList(20);
	
	private final a.a.a.d.e.b resetCallback = new ResetCallback(this);
	private final a.a.a.d.e.b refreshCallback = new RefreshCallback(this);
	
	private int score = 0;
	private int lines = 0;
	private int level = 0;
	/**
	 * 0 stands for ControlMode.GESTURE and 1 for SELECT, the numeric form loadState reads from the
	 * save file.
	 */
	private int inputMode = 0;
	
	GameActivity activity;
	final GameSettings settings;
	
	final a.a.a.f.c.c.e blockTexture;
	final a.a.a.f.c.c.e cellTexture;
	
	final a.a.a.f.c.c.e line1Texture;
	final a.a.a.f.c.c.e line2Texture;
	final a.a.a.f.c.c.e line3Texture;
	final a.a.a.f.c.c.e line4Texture;
	
	private LineIndicator lineIndicator;
	
	Outline effectA;
	TranslucentSprite effectB;
	BrickRowSprite effectC;
	
	/**
	 * The activity must be a GameActivity, or the cast throws ClassCastException. Textures are
	 * stored before LineIndicator is built because its constructor reads owner.activity and the
	 * line textures. Each effect then gets its frame timings and end callback, the grid is cleared
	 * and the falling sprites are created.
	 */
	public BrickRegion(Activity activity, float width, float height, 
			a.a.a.f.c.c.e blockTexture, a.a.a.f.c.c.e translucentRowTex, 
			a.a.a.f.c.c.e cellTexture, a.a.a.f.c.c.e translucentBoundTex, 
			a.a.a.f.c.c.e line1Tex, a.a.a.f.c.c.e line2Tex,
			a.a.a.f.c.c.e line3Tex, a.a.a.f.c.c.e line4Tex) {
		super(width, height);
		
		this.activity = (GameActivity) activity;
		settings = this.activity.getSettings();
		
		this.blockTexture = blockTexture;
		this.cellTexture = cellTexture;
		
		this.line1Texture = line1Tex;
		this.line2Texture = line2Tex;
		this.line3Texture = line3Tex;
		this.line4Texture = line4Tex;
		
		lineIndicator = new LineIndicator(this);
		
		effectA = new Outline(this);
		
		effectB = new TranslucentSprite(this, 0.0F, 0.0F, 
				0.0F, 0.35F * this.activity.cellSize, 
				translucentBoundTex);
		
		effectC = new BrickRowSprite(this, 0.0F, 0.0F, this.activity.cellSize, 
				77F, translucentRowTex);
		
		// outlineTime drives effectA, row0Time drives effectB and row1Time drives effectC.
		long[] outlineTime = new long[] {22L, 31L, 37L, 44L, 37L, 31L, 26L, 22L};
		long[] row0Time = new long[] {90L, 80L, 40L, 30L};
		long[] row1Time = new long[] {30L, 28L, 25L};
		
		effectC.animate(row1Time, false, refreshCallback);
		effectB.animateRange(row0Time, 2, 5, 0, null);
		effectA.animate(outlineTime, false, resetCallback);
		
		clearOccupied();
		
		initFallingBricks();
		layoutSprites();
		
		
	}
	
	
	/**
	 * Predicts the grid after the shape settles and full rows are removed, leaving brickRows
	 * untouched. A null shape returns the live occupied array itself, and shape cells with
	 * negative indices are skipped.
	 */
	public final boolean[] computeLanding(TetrisShape shape) {
		
		if (null == shape) {
			return occupied;
		} else {
			for (int i=0; i<occupied.length; i++)
				scratch[i] = occupied[i];
			
			int[] cellIndices = shape.getCells();
			Logger.debug("BrickRegion", "add shape indices: [" + cellIndices[0]
			+ ", " + cellIndices[1] +", " + cellIndices[2] + ", " + cellIndices[3] +"]");

			assert 4 == cellIndices.length;
			for (int i=0; (i<4); i++) {
				if (cellIndices[i]>=0) {
					scratch[cellIndices[i]] = true;
				}
			}
			findFullRows(scratch);
			if (deleteBlocks.size() > 0) {
				for (int i=0; i<deleteBlocks.size(); i++) {
					DeleteBlock block = (DeleteBlock) deleteBlocks.get(i);
					// Each block moves every row above it down by rowCount. For example, startRow
					// 18 with rowCount 2 copies row 17 to 19 and 16 to 18, on down to row 0 into
					// row 2, then clears indices 0..19. Blocks are handled top to bottom, so a
					// lower block stays where findFullRows found it while an upper one shifts.
					final int startIndex=block.startRow-1;
					int endIndex = startIndex+block.rowCount;
					for (int j=startIndex; j>=0; j--) {
						copyRow(scratch, j, endIndex);
						endIndex--;
					}
					for (int j=0; j<block.rowCount*10; j++)
						scratch[j] = false;
				}
				// This empties deleteBlocks, so hasFullRows must run again before collapseRows.
				recycleDeleteBlocks();
			}
			return scratch;
		}
	}
	
	
	public final int getScore() {
		return score;
	}
	
	public final int getLines() {
		return lines;
	}
	
	public final int getLevel() {
		return level;
	}
	
	public final ControlMode getInputMode() {
		return 0==inputMode?ControlMode.GESTURE:ControlMode.SELECT;
	}
	
	/**
	 * Removes the file at getFilesPath() plus "occupy_file". A missing file is not an error, but a
	 * failed delete throws RuntimeException.
	 */
	public final void deleteSaveFile() {
		final String path = activity.getFilesPath();
		final String who = path+"occupy_file";
		File oldFile = new File(who);
		if (oldFile.exists()) {
			if (!oldFile.delete()) {
				throw new RuntimeException("failed to delete the old data file");
			} else { }
		}
	}
	
	/**
	 * Recomputes deleteBlocks from occupied; collapseRows relies on the blocks this leaves, so
	 * call it right before.
	 */
	public final boolean hasFullRows() {
		findFullRows(occupied);
		return deleteBlocks.size() > 0;
	}
	
	/**
	 * Reads the format saveState writes: a header "score lines level inputMode", then one "color
	 * index" line per brick. Cells are added onto whatever brickRows already holds. Any
	 * IOException, including a missing file, is printed and leaves the fields as read so far.
	 */
	public final void loadState() {
		final String path = activity.getFilesPath();
		final String who = path+"occupy_file";
		String strLine;
		
		try (FileReader fread = new FileReader(who);
			BufferedReader reader = new BufferedReader(fread)) {
			
			strLine = reader.readLine();		//read the first line: score lines combo inputmode
			if (null != strLine) {
				strLine = strLine.trim();
				if (0 != strLine.length()) {
					final String[] items = strLine.split(" ");
					// A header with any other item count is logged and skipped, leaving hasSave
					// and the counters unchanged.
					if (items.length != 4) {
						Logger.error("BrickRegion", "first line saved is not 4 items!");
					} else {
						score = Integer.parseInt(items[0]);
						lines = Integer.parseInt(items[1]);
						level = Integer.parseInt(items[2]);
						inputMode = Integer.parseInt(items[3]);
						hasSave = true;
					}
				} else { }
			}	//end of strLine not null
			
			while((strLine = reader.readLine()) != null) {
				strLine = strLine.trim();

				if (0 != strLine.length()) {	//not empty line
					final String[] items = strLine.split(" ");
					if (items.length != 2) {
						Logger.error("BrickRegion", "data saved is not 2 items!");
						continue;
					}
					
					int index = Integer.parseInt(items[1]);
					int color = Integer.parseInt(items[0]);

					// The index splits into row and column; for example, the line "3 57" places
					// color 3 at row 5, column 7. setBrick ignores cells out of range.
					setBrick(index/10, index%10, color);
				}
			} //end of read every line
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the header from the arguments, not the fields. Each filled cell then follows in
	 * row-major order as "slot.index cellIndex", which loadState reads back as color and index.
	 */
	public final void saveState(int score, int lines, int level, int inputmode) {
		String path = activity.getFilesPath();
		File file = new File(path);
		
		if (!file.exists()) {
			// mkdir makes only the last directory level; if the folder still doesn't exist,
			// opening the stream below throws RuntimeException.
			file.mkdir();
		}
		
		FileOutputStream out;
		
		try {
			out = new FileOutputStream(path+"occupy_file");
		} catch (FileNotFoundException e) {
			throw new RuntimeException(path+"occupy_file could not be opened for writing.");
		}
		
		try {
			try {
				byte[] bytes = null;
				StringBuilder builder = new StringBuilder();
				builder.append(score).append(" ").append(lines).append(" ");
				builder.append(level).append(" ").append(inputmode);
				bytes = builder.toString().getBytes("utf-8");
				out.write(bytes);
				bytes="\r\n".getBytes();
				out.write(bytes);
				
				for (int i=0; i<20; i++) {
					BrickRow brickRow = brickRows[i];

					if (null != brickRow) {
						
						int base = i*10;
						for (int j=0; j<10; j++) {
							
							SlotSprite slot = brickRow.getCell(j);
							if (null != slot) {
								StringBuilder b = new StringBuilder();
								b.append(slot.index).append(" ").append(base+j);
								
								bytes = b.toString().getBytes("utf-8");
								out.write(bytes);
								bytes = "\r\n".getBytes();
								out.write(bytes);
							}
						}
					} // end of brickRow !=null
				} //end of for each brick row
				// The trailing space sits on its own line, which loadState trims to empty and
				// skips.
				bytes = " ".getBytes();
				out.write(bytes);
				out.flush();
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Exactly four indices are required, or RuntimeException is thrown; each is placed through
	 * setIndex with the same color.
	 */
	public final void occupyIndices(int[] cellIndices, int color) {
		if (cellIndices.length != 4) {
			throw new RuntimeException("invalid index array length: " + cellIndices.length);
		}
		for (int index : cellIndices) {
			setIndex(index, color);
		}
	}
	
	/**
	 * Returns the internal array, not a copy. It is rebuilt from brickRows only after collapseRows
	 * sets dirty; otherwise setBrick keeps it current.
	 */
	public final boolean[] getOccupied() {
		if (dirty) {
			dirty=false;
			clearOccupied();
			for (int i=0; i<20; i++) {
				BrickRow brickRow = brickRows[i];
				if (null != brickRow) {
					for (int j=0; j<10; j++) {
						SlotSprite slot = brickRow.getCell(j);
						if (null != slot) {
							occupied[i*10 + j]=true;
						}
					}
				}
			} //end of for each row
			return occupied;
		} //end of dirty
		return occupied;
	}

	
	/**
	 * Cells outside columns 0-9 or rows 0-19 are silently ignored. An empty row takes a BrickRow
	 * from spareBricks if one is available, else a new one, and is stamped with its row number.
	 */
	private void setBrick(int row, int col, int color) {
		if (col < 0 || col > 9 || row <0 || row > 19) {
			return;
		} else {
			final BrickRow brickRow = brickRows[row];
			
			if (null == brickRow) {
				BrickRow sprite = null;
				if (spareBricks.size() > 0) {
					sprite = (BrickRow) spareBricks.remove(spareBricks.size()-1);
				} else {
					sprite = new BrickRow(this, 0);
				}
				brickRows[row] = sprite;
				sprite.setRow(row);
			} else {
				if (brickRow.getRow() != row) {
					throw new RuntimeException("index "+brickRow.getRow()+" must be the same to "+row);
				} else { }
			}
			brickRows[row].placeCell(col, color);
			// A cell that is already occupied is only logged; the brick is placed anyway.
			if(occupied[row*10+col]) {
				Logger.error("BrickRegion", "FATAL ERROR! the new add position already occupied: row: " + row + ", col: "+col);
			} else { }
			occupied[row*10+col] = true;
		}
	}
	
	/**
	 * Only the upper bound is checked here. A negative index gives a negative column or row,
	 * because Java's remainder and division keep the sign, so setBrick rejects it; for example, -3
	 * gives column -3.
	 */
	private void setIndex(int index, int color) {
		if (index > 10 * 20 -1) {
			//invalid
		} else {
			int col = index % 10;
			int row = index / 10;
			setBrick(row, col, color);
		}
	}
	
	/**
	 * Negative values are rejected, then only the combined index row*10+col is checked against
	 * 200.
	 */
	public static boolean isOutOfBounds(int col, int row) {
		if (col < 0 || row<0) {
			return true;
		} else {
			return (row*10+col) >= 200;
		}
	}
	
	private static boolean isIndexInvalid(int index) {
		if (index < 0 || index>=200) {
			return true;
		} else {
			return false;
		}
	}

	// left edge of the given column on screen
	float getColumnX(int col) {
		return v() + activity.cellSize * col;
	}

	// top edge of the given row on screen
	float getRowY(int row) {
		return w() + activity.cellSize * row;
	}

	static float columnX(BrickRegion game, int col) { return game.getColumnX(col); }
	static float rowY(BrickRegion game, int row) { return game.getRowY(row); }

	/**
	 * Converts a flat index to column and row and asks hasBrick, so it reads brickRows rather than
	 * occupied; an index outside 0..199 throws.
	 */
	private boolean isOccupied(int index) {
		//utility function
		if (index < 0 || index >= 200) {
			throw new RuntimeException("invalid index: " + index);
		} else {
			int x = index % 10;
			int y = index / 10;
			return hasBrick(x, y);
		}
	}


	private void clearOccupied() {
		for (int i=0; i<occupied.length; i++) {
			occupied[i] = false;
		}
	}


	/**
	 * Called from the constructor and again by ResetCallback when effectA's animation ends.
	 */
	final void layoutSprites() {
		effectA.g_();
		effectB.g_();
	}	
	
	/**
	 * Creates 20 cell-sized sprites from the activity's cube tiles, one for each step the update
	 * method can reveal.
	 */
	private void initFallingBricks() {
		a.a.a.f.c.c.e tileSet = activity.getCubeTiles();
		for (int i = 0; i < 20; i++) {
			final FlashSprite brick = 
				new FlashSprite(0.0F, 0.0F, activity.cellSize, activity.cellSize, 
						tileSet, this, activity);
			brick.g_();
			fallingBricks.add(brick);
		} //end of for each row
	}
	
	
	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 params) { }

	/**
	 * animTime grows by deltaMs*1000 per tick, and 4*animTime/200 sprites are shown; for example,
	 * 350 shows 7. At 1000 or more all 20 are shown and animating stops. Sprites already shown are
	 * shown again on each tick.
	 */
	@Override
	protected final void a(float deltaMs) {
		super.a(deltaMs);
		if (!animating) return;
		
		animTime += deltaMs*1000;
		int numRows;
		if (animTime >= 1000) {
			numRows = 20;
			animating = false;
		} else { 
			numRows = (int) (4 * animTime / 200); 
		}
		for (int i=0; i<numRows; i++) {
			FlashSprite brick = (FlashSprite) fallingBricks.get(i);
			brick.show();
		}  //end of for each row
	}
	
	@Override
	protected final void a(GL10 gl) { }

	/**
	 * Draws each non-null BrickRow from row 0 downward.
	 */
	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 drawParams) {
		for (int i=0; i<20; i++) {
			BrickRow brickRow = brickRows[i];
			if (null != brickRow) {
				brickRow.draw(gl, drawParams);
			}
		}
	}
	
	/**
	 * Copies the 10 cells of sourceRow over destRow in place; a null array does nothing.
	 */
	private static void copyRow(boolean[] bs, int sourceRow, int destRow) {
		if (bs != null) {
			int srcIndex = sourceRow*10;
			int destIndex = destRow*10;
			for (int i=0; i<10; i++) {
				bs[destIndex+i] = bs[srcIndex+i];
			}
		}
	}
	
	/**
	 * True only if all 10 cells of the row are set; a null array or a row outside 0-19 throws.
	 */
	private static boolean isRowFull(boolean[] bs, int rowIndex) {
		if (null != bs) {
			if (rowIndex < 0 || rowIndex >= 20) {
				throw new RuntimeException("null input");
			}
			boolean flag = true;
			final int innerIndex = rowIndex*10;
			for (int i=innerIndex; i<innerIndex+10; i++) {
				if (!bs[i]) {
					flag = false;
					break;
				}
			}
			return flag;
		} else {
			throw new RuntimeException("null input");
		}
	}
	
	/**
	 * Recycles the previous blocks, then groups consecutive full rows into DeleteBlocks holding
	 * startRow and rowCount. For example, full rows 15, 16 and 19 give (15,2) and (19,1).
	 */
	private void findFullRows(boolean[] bs) {
		if (bs==null) {
			throw new RuntimeException("null input");
		}
		recycleDeleteBlocks();
		boolean fullDetected = false;
		DeleteBlock currentBlock = null;
		for (int i=0; i<20; i++) {
			if (!isRowFull(bs, i)) {
				if (fullDetected) {
					deleteBlocks.add(currentBlock);
					fullDetected = false;
					currentBlock = null;
				} else { }
			} else {
				if (fullDetected) {
					currentBlock.rowCount++;
				} else {
					// Reuses a pooled block when one is available; its fields are reset before
					// use.
					if (recycledBlocks.size() > 0) {
						currentBlock = (DeleteBlock) recycledBlocks.remove(recycledBlocks.size()-1);
						if (null == currentBlock) {
							currentBlock = new DeleteBlock(this);
						} else { }
					} else {
						currentBlock = new DeleteBlock(this);
					}
					currentBlock.startRow = -1;
					currentBlock.rowCount = 0;
					currentBlock.startRow = i;
					currentBlock.rowCount++;
					fullDetected = true;
				}
			}
		}
		// Closes a run that reaches bottom row 19, which the loop never closes on its own.
		if (fullDetected) {
			deleteBlocks.add(currentBlock);
			fullDetected=false;
			currentBlock=null;
		}
	}
	
	/**
	 * Moves every block back to recycledBlocks and empties deleteBlocks.
	 */
	private void recycleDeleteBlocks() {
		if (!deleteBlocks.isEmpty()) {
			Iterator<DeleteBlock> iterator = deleteBlocks.iterator();
			while (iterator.hasNext()) {
				DeleteBlock deleteBlock = iterator.next();
				Logger.debug("BrickRegion", "recycle DeleteBlock");
				recycledBlocks.add(deleteBlock);
			}
			deleteBlocks.clear();
		} else {
			
		}
	}

	@Override
	public final boolean a(float x, float y) {
		return false;
	}

	@Override
	public final float[] b(float x, float y) {
		return null;
	}

	@Override
	public final float h() {
		return 0.0F;
	}

	@Override
	public final float getHeight() {
		return 0.0F;
	}
	
	/**
	 * Drops references and empties the pools; the region must not be used afterwards, since
	 * activity and the effects become null.
	 */
	public final void release() {
		lineIndicator = null;
		activity = null;
		pendingList.clear();
		spareBricks.clear();
		deleteBlocks.clear();
		recycledBlocks.clear();
		effectA=null;
		effectB=null;
		effectC=null;
		listener=null;
	}


	public final boolean hasPendingGame() {
		return hasSave;
	}


	/**
	 * Throws for negative or out-of-range coordinates; otherwise true when the row's BrickRow
	 * exists and has a cell at col.
	 */
	public final boolean hasBrick(int col, int row) {
		if (col < 0 || row<0) {
			throw new RuntimeException("invalid index, x: "+col+", y: " + row);
		} else if (isOutOfBounds(col, row)) {
			throw new RuntimeException("invalid index, x: "+col+", y: " + row);
		} else {
			BrickRow brickRow = brickRows[row];
			return null != brickRow && null != brickRow.getCell(col);
		}
	}
	/**
	 * Fills the first empty cell found by scanning rows from 19 upward and columns left to right,
	 * looking only at rows that already have a BrickRow. For example, a full row 19 and row 18
	 * empty at column 3 give index 183. If there is no such cell, it calls g_ on every falling
	 * sprite, stops the animation, notifies the listener and returns false.
	 */
	public final boolean placeOnTop(int color) {
		int found=-1;
		all_loop :
		for (int i=19; i>=0; i--) {
			BrickRow brickRow = brickRows[i];
			if (null != brickRow) {
				for (int j=0; j<10; j++) {
					if (null == brickRow.getCell(j)) {
						found = i*10 + j;
						break all_loop;
					}
				}
			}
		} //end of for each row
		if (found<0 || found>199) {
			for (FlashSprite flashSprite : (ArrayList<FlashSprite>) fallingBricks)
				flashSprite.g_();
			animating=false;
			if (null!=listener)
				listener.update();
			return false;
		} else {
			setIndex(found, color);
			return true;
		}
	}


	public final void setScore(int score) {
		this.score = score;
	}


	/**
	 * Clears every row, returns it to spareBricks and empties the grid; score, lines and level are
	 * left untouched.
	 */
	public final void clearBoard() {
		for (int i=0; i<20; i++) {
			BrickRow row = brickRows[i];
			if (null != row) {
				row.clear();
				spareBricks.add(row);
				brickRows[i] = null;
			} else {
			}
		}
		clearOccupied();
	}


	/**
	 * Places each of the 20 sprites at boardTop over a random column. If row 0 already has a brick
	 * there, the first empty column of row 0 is used instead; if row 0 is full, the random column
	 * stays. The reveal then restarts from animTime 0.
	 */
	public final void spawnBricks() {
		for (FlashSprite sprite : (ArrayList<FlashSprite>) fallingBricks) {
			sprite.randomize();
			int col = random.nextInt(10);
			if (hasBrick(col, 0)) { // occupied: take the first empty column instead
				final BrickRow row = brickRows[0];
				
				assert null != row;
				
				for (int i=0; i<10; i++) {
					SlotSprite cellSprite = row.getCell(i);
					if (null == cellSprite) {
						col = i;
						break;
					}
				}
			} else { }

			final float baseX = activity.boardLeft + col * activity.cellSize;
			sprite.setStartPosition(baseX, activity.boardTop);
			
		} //end of for each row
		
		animTime = 0;
		animating = true;
	}
	
	/**
	 * Registers this region, the line banners, the three effects and the falling sprites with the
	 * renderer, in that order.
	 */
	public final void renderAll(a.a.a.d.c.a_2 renderer) {
		
		renderer.attach(this);
		lineIndicator.renderLines(renderer);
		renderer.attach(effectC);
		renderer.attach(effectA);
		renderer.attach(effectB);
		
		for(FlashSprite flashSprite : (ArrayList<FlashSprite>) fallingBricks)
			renderer.attach(flashSprite);
		
	}

	public final void renderEffects(float x, float y, float[] vertices) {
		effectA.setVertices(x, y, vertices);
		effectA.show();
	}

	public final void setLines(int lines) {
		this.lines = lines;
	}

	/**
	 * The game counts as over once any brick sits in row 0.
	 */
	public final boolean isGameOver() {
		
		BrickRow brickRow = brickRows[0];
		if (null!=brickRow) {
			return !BrickRow.isEmpty(brickRow);
		} else {
			return false;
		}	
	}

	public final void setControlMode(ControlMode mode) {
		inputMode = ControlMode.GESTURE==mode?0:1;
	}


	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Consumes deleteBlocks from the last hasFullRows call, moving BrickRow objects down the same
	 * way computeLanding shifts cells. Overwritten rows are cleared and pooled. Returns the total
	 * number of removed rows, or 0 if there are none.
	 */
	public final int collapseRows() {
		int count = 0;
		if (deleteBlocks.size() > 0) {
			
			count = 0;
			for (int i=0; i<deleteBlocks.size(); i++) {
				DeleteBlock block = (DeleteBlock) deleteBlocks.get(i);
				count += block.rowCount;
				
				final int startIndex=block.startRow-1;
				int endIndex = startIndex+block.rowCount;
				for (int j=startIndex; j>=0; j--) {
					BrickRow brickRow = brickRows[j];
					if (null!=brickRows[endIndex]) {
						brickRows[endIndex].clear();
						spareBricks.add(brickRows[endIndex]);
					}
					brickRows[endIndex] = brickRow;
					if (null != brickRow) {
						brickRow.setRow(endIndex);
					} else { }
					
					brickRows[j] = null;
					endIndex--;
				}
			}
			
			// The banner goes at the bottom edge of the last block; for example, startRow 18,
			// rowCount 2, cellSize 40 and boardTop 100 give 20*40+100 = 900.
			DeleteBlock block = (DeleteBlock) deleteBlocks.get(deleteBlocks.size()-1);
			float yPos = (block.rowCount + block.startRow) * activity.cellSize + activity.boardTop;
			lineIndicator.showLine(yPos, count);
			recycleDeleteBlocks();
			// Row objects have moved, so getOccupied must rebuild the grid.
			dirty = true;
		} else { }
		
		return count;
	}

	public final void setPlaying(boolean playing) {
		hasSave = playing;
	}
	
	public final void setListener(Updatable updatable) {
		listener = updatable;
	}
	
	/**
	 * Updates the drop column effectC, which is dropRows cells tall. Unless hidePreview is set, it
	 * also updates the outline effectA and a bound bar effectB under the resting part of the
	 * shape. indices must hold four cells.
	 */
	public final void showPreview(float x, float y, float[] vertices, int[] indices, int dropRows, boolean hidePreview) {
		
		effectC.setHeight(dropRows * activity.cellSize);
		effectC.setCellIndices(indices);
		
		shapeHidden = hidePreview;
		
		if (!hidePreview) {
			effectA.setVertices(x, y, vertices);
			
			final TranslucentSprite bound = effectB;
			
			assert indices.length == 4;
			// bottomCell becomes the largest shape cell whose cell below is outside the board or
			// holds a brick.
			int bottomCell = -1;
			for (int i=0; i<4; i++) {
				int next = indices[i] + 10;
				if (isIndexInvalid(next) || isOccupied(next)) {
					if (indices[i] > bottomCell) {
						bottomCell = indices[i];
					} else { }
				} else { }
			}
			
			float width;
			float left;
			
			// The bar runs from one column left of the leftmost resting cell in bottomCell's row
			// to one column right of bottomCell. For example, resting cells 185 and 186 give
			// leftCell 185, a width of 4 cells and a left edge at getColumnX(4). When bottomCell
			// is in column 0, the bar is fixed at 3 cells starting at getColumnX(-1).
			if (0 != bottomCell % 10) {
				int rowStart = bottomCell / 10 * 10;
				int rowEnd = rowStart + 10 - 1;
				int leftCell = bottomCell;
				
				for (int i=0; i<4; i++) {
					int next2 = indices[i] + 10;
					if (rowStart<=indices[i] && indices[i]<=rowEnd) {
						if (isIndexInvalid(next2) || isOccupied(next2)) {
							if (indices[i] < leftCell) {
								leftCell = indices[i];
							} else { }
						} else { }
					} else { }
				}
				width = (2 + bottomCell - leftCell + 1) * activity.cellSize;
				left = activity.cellSize * (leftCell-rowStart) + v() - activity.cellSize;
			} else {
				width = activity.cellSize * 3;
				left = v() - activity.cellSize;
			}
			// Centers the bar vertically on the bottom edge of bottomCell's row: getRowY(row+1)
			// minus half of effectB's height.
			float top = (bottomCell / 10 + 1) * activity.cellSize + w()
					- bound.getHeight() * 0.5F;
			
			bound.setPosition(left, top);
			bound.setWidth(width);
			
		} else { }
		
		// effectC is shown even when the preview shape is hidden.
		effectC.show();
		
	}
	
}
