package com.dalmeno.golf.gui.common.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the padding of a compiled nine-patch chunk, as returned by Bitmap.getNinePatchChunk().
 * The chunk starts with four count bytes and two int offsets, then the left, right, top and bottom
 * padding as ints, in the platform's byte order.
 */
public class NinePatchChunk {
    public final Rect mPaddings = new Rect();

    public static NinePatchChunk deserialize(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        // wasDeserialized, numXDivs, numYDivs, numColors, then xDivsOffset and yDivsOffset.
        buffer.position(4 + 4 + 4);
        chunk.mPaddings.left = buffer.getInt();
        chunk.mPaddings.right = buffer.getInt();
        chunk.mPaddings.top = buffer.getInt();
        chunk.mPaddings.bottom = buffer.getInt();
        return chunk;
    }
}
