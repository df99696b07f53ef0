/*
 * Models a two-orientation tetromino made of four square cells: an upright layout three columns
 * wide and two rows tall, and a sideways layout two wide and three tall. The rotation field holds
 * 0 or 90. Each path that changes it (initShape, animate, a_) swaps the vertex array and the
 * baseY/upPartHeight pair together, then calls u(). Board cell indices come from two fill helpers,
 * chosen by angle in canPlaceAt, computeCells and getCells. canPlaceAt and advance reduce incoming
 * angles modulo 180, so 180 counts as upright and 270 as sideways.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class RotatingPiece extends TetrisShape {
   /**
    * Four triangle strips of four vertices each, one per cell: (col 0,row 0), (1,0), (1,1), (2,1),
    * matching the offsets 0, +1, +11, +12 in fillCellIndices.
    */
   private final float[] upVertices = new float[]{
      0.0F,
      0.0F,
      0.0F,
      cellSize,
      cellSize,
      0.0F,
      cellSize,
      cellSize,
      cellSize,
      0.0F,
      cellSize,
      cellSize,
      cellSize * 2.0F,
      0.0F,
      cellSize * 2.0F,
      cellSize,
      cellSize,
      cellSize,
      cellSize,
      cellSize * 2.0F,
      cellSize * 2.0F,
      cellSize,
      cellSize * 2.0F,
      cellSize * 2.0F,
      cellSize * 2.0F,
      cellSize,
      cellSize * 2.0F,
      cellSize * 2.0F,
      cellSize * 3.0F,
      cellSize,
      cellSize * 3.0F,
      cellSize * 2.0F
   };
   /**
    * Cells at (col 1,row -1), (0,0), (1,0), (0,1), matching the offsets -9, +1, 0, +10 in
    * fillCellIndicesCentered.
    */
   private final float[] sideVertices = new float[]{
      cellSize,
      -cellSize,
      cellSize,
      0.0F,
      cellSize * 2.0F,
      -cellSize,
      cellSize * 2.0F,
      0.0F,
      0.0F,
      0.0F,
      0.0F,
      cellSize,
      cellSize,
      0.0F,
      cellSize,
      cellSize,
      cellSize,
      0.0F,
      cellSize,
      cellSize,
      cellSize * 2.0F,
      0.0F,
      cellSize * 2.0F,
      cellSize,
      0.0F,
      cellSize,
      0.0F,
      cellSize * 2.0F,
      cellSize,
      cellSize,
      cellSize,
      cellSize * 2.0F
   };

   public RotatingPiece(float x, float y, a.a.a.f.c.c.e texture, a.a.a.f.c.c.e unusedTexture, GameActivity activity) {
      super(x, y, texture, null, 0, activity);
      this.vertices = this.upVertices;
      // 32 floats times 4 bytes gives 128 bytes; both vertex arrays have 32 floats, so this one
      // buffer fits either orientation.
      this.setVertexBuffer(new VertexBuffer(this.upVertices.length << 2, GL11.GL_STATIC_DRAW));
      this.u();
      this.setUprightOffsets();
   }

   private void setUprightOffsets() {
      this.baseY = 0.0F;
      // The upright shape spans y from 0 to 2 cells, and the sideways shape from -1 to 2 cells,
      // which is why the other setter uses -cellSize and 3 cells.
      this.upPartHeight = cellSize * 2.0F;
   }

   private void setSidewaysOffsets() {
      this.baseY = -cellSize;
      this.upPartHeight = cellSize * 3.0F;
   }

   // The board is 10 cells wide, so a cell index is row * 10 + column.
   private void fillCellIndices(float x, float y, int[] out) {
      int column = (int)(x / cellSize);
      int row = (int)(y / cellSize);
      // Example: x = 3c, y = 5c gives 53, 54, 64, 65. The int casts truncate toward zero.
      out[0] = row * 10 + column;
      out[1] = 1 + out[0];
      out[2] = 10 + out[1];
      out[3] = 1 + out[2];
   }

   private void fillCellIndicesCentered(float x, float y, int[] out) {
      int index = (int)(x / cellSize) + (int)(y / cellSize) * 10;
      // Example: x = 4c, y = 6c gives index 64 and cells 55, 65, 64, 74, one cell reaching into
      // the row above the anchor.
      out[0] = index + -10 + 1;
      out[1] = index + 1;
      out[2] = index;
      out[3] = 10 + index;
   }

   @Override
   public final void rotate(boolean[] board) {
      // Toggles between 0 and 90: (90 + 90) % 180 = 0.
      this.moveToFreeSpot(board, (int)(90.0F + this.rotation) % 180, 2);
   }

   @Override
   public final boolean canPlaceAt(float x, float y, boolean[] board, float angle) {
      boolean placeable = false;
      boolean result;
      if(board == null) {
         result = false;
      } else {
         float targetRotation = (float)((int)angle % 180);
         // A target equal to the current rotation returns true without consulting the board.
         if(Math.abs(this.rotation - targetRotation) < 0.01F) {
            result = true;
         } else {
            if(Math.abs(targetRotation - 90.0F) < 0.01F) {
               // Sideways is two columns wide, so the anchor column may reach 8; upright is three
               // wide, so the limit below is 7.
               if(x < 0.0F || x > 8.0F * cellSize || y > 18.0F * cellSize) {
                  return placeable;
               }

               this.fillCellIndicesCentered(x, y, this.cells);
               if(!this.isBlocked(this.cells, board)) {
                  placeable = true;
               }
            } else {
               if(x < 0.0F || x > 7.0F * cellSize || y > 18.0F * cellSize) {
                  return placeable;
               }

               this.fillCellIndices(x, y, this.cells);
               if(!this.isBlocked(this.cells, board)) {
                  placeable = true;
               }
            }

            return placeable;
         }
      }

      return result;
   }

   @Override
   public final void a_() {
      super.a_();
      this.vertices = this.upVertices;
      this.setUprightOffsets();
      this.u();
   }

   @Override
   protected final void animate(float angle) {
      if(!(Math.abs(angle - this.rotation) < 0.01F)) {
         if(Math.abs(angle - 90.0F) < 0.01F) {
            this.rotation = 90.0F;
            this.vertices = this.sideVertices;
            this.setSidewaysOffsets();
         } else {
            if(!(Math.abs(angle) < 0.01F)) {
               throw new RuntimeException("invalid rotate value: " + this.rotation);
            }

            this.rotation = 0.0F;
            this.vertices = this.upVertices;
            this.setUprightOffsets();
         }

         this.u();
      }
   }

   // While the piece sticks out above the board only the visible strips are drawn.
   @Override
   protected final void b(GL10 gl, a.a.a.c.a.a_2 params) {
      // Example: originY - w() = 1.2 cells rounds to 1; a negative difference leaves the count at
      // or below zero.
      int hiddenRows = Math.round((this.originY - this.w()) / cellSize);
      if(Math.abs(this.rotation) < 0.01F) {
         if(hiddenRows <= 0) {
            super.b(gl, params);
         } else {
            switch(hiddenRows) {
            case 1:
               // Mode 5 is GL_TRIANGLE_STRIP; starts 8 and 12 are the two row-1 cells, while row 0
               // is skipped.
               gl.glDrawArrays(5, 8, 4);
               gl.glDrawArrays(5, 12, 4);
            default:
               return;
            }
         }
      } else if(hiddenRows < 0) {
         super.b(gl, params);
      } else {
         switch(hiddenRows) {
         case 0:
            // Skips strip 0, the cell in row -1, and draws the other three.
            gl.glDrawArrays(5, 4, 4);
            gl.glDrawArrays(5, 8, 4);
            gl.glDrawArrays(5, 12, 4);
            break;
         case 1:
            gl.glDrawArrays(5, 12, 4);
         default:
            return;
         }
      }

   }

   @Override
   public final int[] computeCells(float angle) {
      int[] result;
      if(Math.abs(angle) < 0.01F) {
         // Here any nonzero angle picks the sideways layout, and the angle is not reduced modulo
         // 180. The result is the shared rotatedCells array, overwritten on each call.
         this.fillCellIndices(this.v() - this.originX, this.w() - this.originY, this.rotatedCells);
         result = this.rotatedCells;
      } else {
         this.fillCellIndicesCentered(this.v() - this.originX, this.w() - this.originY, this.rotatedCells);
         result = this.rotatedCells;
      }

      return result;
   }

   @Override
   public final void advance(float angle) {
      // Example: 270 becomes 90, so animate gets a value it accepts.
      float targetRotation = (float)((int)angle % 180);
      if(Math.abs(targetRotation - this.rotation) > 0.01F) {
         this.animate(targetRotation);
      }

   }

   @Override
   public final int[] getCells() {
      int[] result;
      if(Math.abs(this.rotation) < 0.01F) {
         this.fillCellIndices(this.v() - this.originX, this.w() - this.originY, this.cells);
         result = this.cells;
      } else {
         this.fillCellIndicesCentered(this.v() - this.originX, this.w() - this.originY, this.cells);
         result = this.cells;
      }

      return result;
   }

   @Override
   public final float[] buildVertices() {
      if(Math.abs(this.rotation) < 0.01F) {
         // Each pair is the centre of its layout's bounding box: 3×2 cells upright, and x 0 to 2c,
         // y -c to 2c sideways.
         this.offset[0] = 1.5F * cellSize;
         this.offset[1] = cellSize;
      } else {
         this.offset[0] = cellSize;
         this.offset[1] = 0.5F * cellSize;
      }

      return this.offset;
   }

   @Override
   public final void initShape() {
      // Picks either orientation with equal chance.
      if(this.random.nextInt(2) % 2 == 0) {
         this.rotation = 0.0F;
         this.vertices = this.upVertices;
         this.setUprightOffsets();
      } else {
         this.rotation = 90.0F;
         this.vertices = this.sideVertices;
         this.setSidewaysOffsets();
      }

      this.u();
   }
}
