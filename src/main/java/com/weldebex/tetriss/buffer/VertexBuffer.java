/*
 * Holds vertex data in a float buffer: writeVertices rewinds it, copies the given array in from
 * index 0, then rewinds again so later reads start at the first vertex.
 */
package com.weldebex.tetriss.buffer;

import a.a.a.f.e.b;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class VertexBuffer extends b {

    public VertexBuffer(final int numberOfSideEdges, final int glBufferType) {
        // the requested buffer type is ignored, the buffer is always GL_STATIC_DRAW (35044)
        super(numberOfSideEdges, GL11.GL_STATIC_DRAW);
    }

    public void writeVertices(final float[] preCalculatedVertices) {
        final FloatBuffer verticesWriteBuffer = b();

        ((Buffer) verticesWriteBuffer).position(0);
        // put throws BufferOverflowException if the array holds more floats than the buffer's
        // capacity.
        verticesWriteBuffer.put(preCalculatedVertices);
        ((Buffer) verticesWriteBuffer).position(0);
    }
}
