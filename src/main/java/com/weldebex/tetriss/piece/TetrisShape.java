/*
 * Abstract base for a four-cell falling piece that keeps its board origin, cell size, colour,
 * sprites and vertex buffer, and renders itself in up to three passes. Subclasses supply the cell
 * indices, vertices, animation and placement test; this class moves the piece by whole cells and
 * looks for a nearby free spot. pendingSteps counts the rows the piece can still fall: moving down
 * lowers it, moving up raises it, and dropToBottom uses it up. computeUpPartVertices builds a
 * clipped copy of the quads, which the draw pass renders whenever upPartPointLen is positive.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class TetrisShape extends a.a.a.d.d.a_2 {
  protected final int originX;
  protected final int originY;
  protected float baseY;
  protected final float cellSize;
  /**
   * Exactly four entries, one per cell, matching the length check in isBlocked.
   */
  protected final int[] cells = new int[4];
  private int colorIndex;
  protected int[] rotatedCells;
  private boolean landed;
  protected float[] offset;
  protected float[] vertices;
  /**
   * Rows between the current position and the landing row; the ghost and dropToBottom both offset
   * posY by this times cellSize.
   */
  private int pendingSteps;
  private int shapeType;
  protected Random random;
  private boolean showGhost;
  protected float upPartHeight;
  /**
   * Number of vertices (not floats) in upPartVertices; zero disables the clipped-part pass.
   */
  private int upPartPointLen;
  private a.a.a.f.e.b vertexBuffer;
  private a.a.a.f.c.c.e blockSprite;
  private a.a.a.f.c.c.e shadowSprite;
  private VertexBuffer upPartBuffer;
  private float[] upPartVertices;

  public TetrisShape(float x, float y, a.a.a.f.c.c.e blockSprite, a.a.a.f.c.c.e shadowSprite, int shapeType,
                     GameActivity activity) {
    super(x, y);
    this.shapeType = -1;
    this.rotatedCells = new int[4];
    this.offset = new float[2];
    this.random = new Random();
    this.blockSprite = blockSprite;
    this.shadowSprite = shadowSprite;
    this.cellSize = activity.cellSize;
    this.shapeType = shapeType;
    this.originX = activity.boardLeft;
    this.originY = activity.boardTop;
  }

  // True if any non-negative cell index lies outside the matrix or on an occupied cell.
  protected static boolean isBlocked(int[] cells, boolean[] matrix) {
    // Negative indices are skipped, so cells with a negative index never block; an index at or
    // past matrix.length does, e.g. 200 in a 200-entry matrix.
    boolean blocked = false;
    if (cells != null && matrix != null) {
      assert cells.length == 4;
      int count = cells.length;

      for (int i = 0; i < count; ++i) {
        int cellVal = cells[i];
        if (cellVal >= 0 && (cellVal > matrix.length - 1 || matrix[cellVal])) {
          blocked = true;
          break;
        }
      }

      return blocked;
    } else {
      throw new RuntimeException("null input");
    }
  }

  public final void setColorIndex(int colorIndex) {
    this.colorIndex = colorIndex;
  }

  public final void setSprites(a.a.a.f.c.c.e blockSprite, a.a.a.f.c.c.e shadowSprite) {
    this.blockSprite = blockSprite;
    this.shadowSprite = shadowSprite;
  }

  public final void setVertexBuffer(a.a.a.f.e.b vertexBuffer) {
    this.vertexBuffer = vertexBuffer;
    a.a.a.f.a.b.getInstance().loadBuffer(this.vertexBuffer);
  }

  /**
   * Draws the shadow tile (0,0) with a blend that darkens the destination, then the block sprite
   * in colorIndex. It draws the ghost when showGhost is set, then the clipped upper part when one
   * was prepared.
   */
  @Override
  protected final void a(GL10 gl, a.a.a.c.a.a_2 params) {
    gl.glPushMatrix();
    this.a(gl);
    this.b(gl);
    if (this.shadowSprite != null) {
      this.shadowSprite.setTile(0, 0);
      this.shadowSprite.bind(gl);
      a.a.a.f.d.a_2.setBlendFunction(gl, GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_COLOR);
      this.b(gl, params);
    }

    if (this.blockSprite != null) {
      this.blockSprite.a(this.colorIndex);
      this.blockSprite.bind(gl);
    }

    a.a.a.f.d.a_2.setBlendFunction(gl, this.x, this.y);
    this.b(gl, params);
    gl.glPopMatrix();
    // Ghost copy, pendingSteps rows further, drawn nearly transparent
    if (this.showGhost) {
      gl.glPushMatrix();
      // posY is shifted for the ghost and shifted back by the same amount below; if the two ever
      // differ, the piece drifts each frame.
      this.posY = this.posY + (float) this.pendingSteps * this.cellSize;
      gl.glColor4f(this.k_2, this.l, this.m, 0.13F);
      this.b(gl);
      if (this.shadowSprite != null) {
        this.shadowSprite.setTile(0, 1);
        this.shadowSprite.bind(gl);
        a.a.a.f.d.a_2.setBlendFunction(gl, GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_COLOR);
        this.b(gl, params);
      }

      if (this.blockSprite != null) {
        this.blockSprite.bind(gl);
      }

      a.a.a.f.d.a_2.setBlendFunction(gl, GL10.GL_SRC_ALPHA, GL10.GL_ONE);
      this.b(gl, params);
      // Restores opaque white so later draws are not left at 0.13 alpha.
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      this.posY -= (float) this.pendingSteps * this.cellSize;
      gl.glPopMatrix();
    }

    // Clipped part of the piece prepared by computeUpPartVertices()
    if (this.upPartPointLen > 0) {
      gl.glPushMatrix();
      // The clipped part uses its own buffer, so the vertex pointer is switched to upPartBuffer
      // before drawing.
      a.a.a.f.d.a_2.setVertexPointer(gl, this.upPartBuffer.b());
      this.b(gl);
      if (this.blockSprite != null) {
        this.blockSprite.a(1);
        this.blockSprite.bind(gl);
        a.a.a.f.d.a_2.setBlendFunction(gl, GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        int pointCount = this.upPartPointLen;
        if (pointCount <= 0) {
          Logger.warn("TetrisShape", "mUpPartPointLen is: " + this.upPartPointLen + " when calling drawVerticesLocal()");
        } else {
          // Four vertices make one quad, e.g. 8 vertices give 2 quads drawn at offsets 0 and 4;
          // only 1 to 4 quads are handled.
          pointCount /= 4;
          if (1 == pointCount) {
            gl.glDrawArrays(5, 0, 4);
          } else if (2 == pointCount) {
            gl.glDrawArrays(5, 0, 4);
            gl.glDrawArrays(5, 4, 4);
          } else if (3 == pointCount) {
            gl.glDrawArrays(5, 0, 4);
            gl.glDrawArrays(5, 4, 4);
            gl.glDrawArrays(5, 8, 4);
          } else if (4 == pointCount) {
            gl.glDrawArrays(5, 0, 4);
            gl.glDrawArrays(5, 4, 4);
            gl.glDrawArrays(5, 8, 4);
            gl.glDrawArrays(5, 12, 4);
          }
        }
      }

      gl.glPopMatrix();
    }

  }

  public final void setShowGhost(boolean showGhost) {
    this.showGhost = showGhost;
  }

  /**
   * The angle wraps only when it exceeds 360, so it can rest at 360: 270 becomes 360, the next
   * call gives 450 and then 90; the matrix is unused here.
   */
  public void rotate(boolean[] matrix) {
    this.rotation = this.rotation + 90.0F;

    for (; this.rotation > 360.0F; this.rotation = this.rotation - 360.0F) {
    }

  }

  // Searches up to maxShift columns to either side and up to two rows for a free spot, then moves there.
  protected final void moveToFreeSpot(boolean[] matrix, float time, int maxShift) {
    // Candidates are tried column by column and, within a column, rows 0 to 2, shifting right
    // before left, so any smaller sideways shift wins over a smaller lift. With maxShift 1 the
    // order is (0,0), (0,1), (0,2), (+1,0), (-1,0), (+1,1) and so on.
    float startX = this.v() - this.originX;
    float startY = this.w() - this.originY;
    int shift = 0;
    boolean found = false;
    int column = 0;

    int row;
    for (row = 0; column <= maxShift; ++column) {
      for (int testRow = 0; testRow <= 2; ++testRow) {
        float testY = startY - (float) testRow * this.cellSize;
        int freeShift;
        if (matrix != null) {
          if (this.canPlaceAt((float) column * this.cellSize + startX, testY, matrix, time)) {
            freeShift = column;
          } else if (0 != column && this.canPlaceAt(startX - (float) column * this.cellSize, testY, matrix, time)) {
            freeShift = -column;
          } else {
            // -100 marks no fit; it cannot clash with a real shift as long as maxShift stays below
            // 100.
            freeShift = -100;
          }
        } else {
          freeShift = -100;
        }

        if (-100 != freeShift) {
          found = true;
          shift = freeShift;
          row = testRow;
          break;
        }
      }

      if (found) {
        break;
      }
    }

    // With no fit the piece stays put and animate is not called.
    if (found) {
      float moveX = (float) shift * this.cellSize;
      float moveY = (float) row * this.cellSize;
      // The lift is subtracted from y, matching moveUpOneCell.
      this.setPosition(moveX + this.v(), this.w() - moveY);
      this.animate(time);
    }

  }

  /**
   * Hit test against the vertices' bounding box, padded by half a cell on each side and offset by
   * posX/posY, with inclusive edges. Even indices are x and odd indices are y; for x from 0 to 60
   * and cellSize 20 the box spans posX-10 to posX+70.
   */
  @Override
  public final boolean a(float x, float y) {
    float minX = this.vertices[0];
    float minY = this.vertices[1];
    float maxX = this.vertices[0];
    float maxY = this.vertices[1];

    for (int i = 2; i < this.vertices.length; ++i) {
      float value = this.vertices[i];
      if (i % 2 == 0) {
        if (value < minX) {
          minX = value;
        } else if (value > maxX) {
          maxX = value;
        }
      } else if (value < minY) {
        minY = value;
      } else if (value > maxY) {
        maxY = value;
      }
    }

    float halfCell = this.cellSize * 0.5F;
    float left = this.posX + (minX - halfCell);
    float top = minY - halfCell + this.posY;
    float right = maxX + halfCell + this.posX;
    float bottom = halfCell + maxY + this.posY;
    boolean inside;
    if (left <= x && x <= right && top <= y && y <= bottom) {
      inside = true;
    } else {
      inside = false;
    }

    return inside;
  }

  /**
   * The default never fits, so moveToFreeSpot only moves a piece whose subclass overrides this.
   */
  public boolean canPlaceAt(float x, float y, boolean[] matrix, float time) {
    return false;
  }

  /**
   * Also clears the ghost, the pending rows and the clipped part, so a reused piece starts with
   * none of them.
   */
  @Override
  public void a_() {
    super.a_();
    this.pendingSteps = 0;
    this.showGhost = false;
    this.upPartPointLen = 0;
  }

  @Override
  public final a.a.a.f.e.b b() {
    return this.vertexBuffer;
  }

  protected abstract void animate(float time);

  public final void setShapeType(int shapeType) {
    this.shapeType = shapeType;
  }

  /**
   * Draws four 4-vertex triangle strips (mode 5) from the bound buffer, so vertices must hold 16
   * two-float points.
   */
  @Override
  protected void b(GL10 gl, a.a.a.c.a.a_2 params) {
    gl.glDrawArrays(5, 0, 4);
    gl.glDrawArrays(5, 4, 4);
    gl.glDrawArrays(5, 8, 4);
    gl.glDrawArrays(5, 12, 4);
  }

  public final void markLanded(boolean landed) {
    this.landed = landed;
  }

  @Override
  public final float[] b(float x, float y) {
    return null;
  }

  /**
   * Requires vertexBuffer to actually be a VertexBuffer, or the cast throws.
   */
  @Override
  protected final void c() {
    ((VertexBuffer) this.vertexBuffer).writeVertices(this.vertices);
  }

  @Override
  protected final void d(GL10 gl) {
  }

  public final void moveLeft(int columns) {
    this.posX = this.posX - this.cellSize * (float) columns;
  }

  public abstract int[] computeCells(float angle);

  public abstract void advance(float delta);

  /**
   * A portion at or below zero hides the clipped part, and one above 1 is clamped. The upper limit
   * is baseY + upPartHeight * portion. With baseY 0, upPartHeight 40 and portion 0.5, limitY is
   * 20.
   */
  public final void computeUpPartVertices(float portion) {
    if (!(portion <= 0.0F)) {
      if (portion > 1.0F) {
        portion = 1.0F;
      }

      float limitY = this.upPartHeight * portion + this.baseY;
      if (!(portion <= 0.0F)) {
        // Allocated once, sized like vertices; the buffer length is the float count times 4 bytes.
        if (this.upPartVertices == null) {
          this.upPartVertices = new float[this.vertices.length];
          this.upPartBuffer = new VertexBuffer(this.upPartVertices.length << 2, GL11.GL_STATIC_DRAW);
          a.a.a.f.a.b.getInstance().loadBuffer(this.upPartBuffer);
        }

        float bottomY = this.originY - this.w();
        int length = this.vertices.length;
        int written = 0;
        int i = 0;

        // Copy the quads starting inside [bottomY, limitY), clipping their other edge at limitY
        for (; i < length; i += 8) {
          // The stride of 8 floats is one quad of four x,y points, and a quad is kept when its
          // first point's y lies in [bottomY, limitY).
          if (!(this.vertices[i + 1] >= limitY) && !(this.vertices[i + 1] < bottomY)) {
            this.upPartVertices[written++] = this.vertices[i];
            this.upPartVertices[written++] = this.vertices[i + 1];
            this.upPartVertices[written++] = this.vertices[i + 2];
            if (limitY > this.vertices[i + 3]) {
              this.upPartVertices[written++] = this.vertices[i + 3];
              this.upPartVertices[written++] = this.vertices[i + 4];
              this.upPartVertices[written++] = this.vertices[i + 5];
              this.upPartVertices[written++] = this.vertices[i + 6];
              this.upPartVertices[written++] = this.vertices[i + 7];
            } else {
              this.upPartVertices[written++] = limitY;
              this.upPartVertices[written++] = this.vertices[i + 4];
              this.upPartVertices[written++] = this.vertices[i + 5];
              this.upPartVertices[written++] = this.vertices[i + 6];
              this.upPartVertices[written++] = limitY;
            }
          }
        }

        this.upPartBuffer.writeVertices(this.upPartVertices);
        // written counts floats, so halving it gives the vertex count the draw pass divides into
        // quads.
        this.upPartPointLen = written / 2;
      } else {
        Logger.debug("TetrisShape", "portion < 0: " + portion + ", when calling computeUpPartVertex()");
      }
    } else {
      this.upPartPointLen = 0;
    }

  }

  public final void setPendingSteps(int pendingSteps) {
    this.pendingSteps = pendingSteps;
  }

  public abstract int[] getCells();

  public abstract float[] buildVertices();

  public abstract void initShape();

  public final int getShapeType() {
    return this.shapeType;
  }

  @Override
  public final float h() {
    return 0.0F;
  }

  @Override
  public final float getHeight() {
    return 0.0F;
  }

  public final void moveDownOneCell() {
    // y grows downward, so moving down adds cellSize and uses up one pending row.
    this.posY = this.posY + this.cellSize;
    --this.pendingSteps;
  }

  public final void moveUpOneCell() {
    // Moving up gives back one pending row so the ghost stays on the same landing row.
    this.posY = this.posY - this.cellSize;
    ++this.pendingSteps;
  }

  public final void dropToBottom() {
    // Jumps straight to the landing row, leaving no pending rows.
    this.posY = this.posY + this.cellSize * (float) this.pendingSteps;
    this.pendingSteps = 0;
  }

  public final void moveLeftOneCell() {
    this.posX = this.posX - this.cellSize;
  }

  public final void moveRightOneCell() {
    this.posX = this.posX + this.cellSize;
  }

  public final int getPendingSteps() {
    return this.pendingSteps;
  }

  public final int getColorIndex() {
    return this.colorIndex;
  }

  public final float[] getVertices() {
    return this.vertices;
  }

  public final boolean isLanded() {
    return this.landed;
  }

  public final void moveRight(int columns) {
    this.posX = this.posX + this.cellSize * (float) columns;
  }
}
