/*
 * Fills a 32-float direct buffer with four identical runs of the point pairs (d(),e()), (d(),g()),
 * (f(),e()), (f(),g()). The constructor allocates the buffer and hands it to the inherited
 * a(buffer); the overriding a() rewrites its contents, but only when a.g() is non-null.
 */
package com.weldebex.tetriss.texture;

import a.a.a.f.c.c.e;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class QuadVertexBuffer extends a.a.a.f.c.c.a.c {
    public QuadVertexBuffer(e region, int type) {
        super(region, GL11.GL_STATIC_DRAW);
        // Float.SIZE / 8 is 4 bytes, so 4 * 32 = 128 bytes, which holds exactly the 32 floats a()
        // writes; native order matches what OpenGL reads from a direct buffer.
        FloatBuffer bufferData = ByteBuffer.allocateDirect(Float.SIZE / 8 * 32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        a(bufferData);
    }

    @Override
    public final void a() {
        if (a.g() != null) {
            float _xx = d();
            float _yy = e();
            float x_w_ = f();
            float y_h_ = g();

            FloatBuffer bufferData = b();

            // Rewinding first makes each call overwrite the same 32 slots; without it a second
            // call would run past capacity and throw BufferOverflowException.
            bufferData.position(0);
            // the same four quad corners are written four times
            bufferData.put(_xx);
            bufferData.put(_yy);
            bufferData.put(_xx);
            bufferData.put(y_h_);
            bufferData.put(x_w_);
            bufferData.put(_yy);
            bufferData.put(x_w_);
            bufferData.put(y_h_);

            bufferData.put(_xx);
            bufferData.put(_yy);
            bufferData.put(_xx);
            bufferData.put(y_h_);
            bufferData.put(x_w_);
            bufferData.put(_yy);
            bufferData.put(x_w_);
            bufferData.put(y_h_);

            bufferData.put(_xx);
            bufferData.put(_yy);
            bufferData.put(_xx);
            bufferData.put(y_h_);
            bufferData.put(x_w_);
            bufferData.put(_yy);
            bufferData.put(x_w_);
            bufferData.put(y_h_);

            bufferData.put(_xx);
            bufferData.put(_yy);
            bufferData.put(_xx);
            bufferData.put(y_h_);
            bufferData.put(x_w_);
            bufferData.put(_yy);
            bufferData.put(x_w_);
            bufferData.put(y_h_);

            // Rewinds again so whoever reads the buffer starts at the first float.
            bufferData.position(0);
        }
    }
}
