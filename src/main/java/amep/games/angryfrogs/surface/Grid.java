package amep.games.angryfrogs.surface;

import amep.games.angryfrogs.infoinit.SystemInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Vertex, texture coordinate and index buffers shared by many quads. Tile t of row r has 4
 * vertices a,b,c,d and the 6 indices a,b,c,b,c,d starting at (r * tilesPerRow + t) * 6.
 * With VBO support the buffers are uploaded once to hardware buffers.
 */
public class Grid {
	private int mTilesPerRow;
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mTexCoordBuffer;
	private ShortBuffer mIndexBuffer;
	
	private boolean mUseHardwareBuffers = false;
	private int[] mBufferIds = new int[3];
	
	public Grid(int tilesPerRow, int rows, boolean useFixedPoint) {
		// Indices are shorts read as unsigned, so one grid holds at most 16384 tiles (65536
		// vertices).
		int tiles = tilesPerRow * rows;
		mTilesPerRow = tilesPerRow;
		mVertexBuffer = allocate(tiles * 4 * 3);
		mTexCoordBuffer = allocate(tiles * 4 * 2);
		// Direct, native-order buffers, because GL reads them as client arrays.
		mIndexBuffer = ByteBuffer.allocateDirect(tiles * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0; i < tiles; i++) {
			short a = (short) (i * 4);
			// Tile 1, for example, gets 4,5,6,5,6,7: the triangles a,b,c and b,c,d of FixImage.
			mIndexBuffer.put(new short[]{a, (short) (a + 1), (short) (a + 2), (short) (a + 1), (short) (a + 2), (short) (a + 3)});
		}
		// Rewound so that draws and uploads read from the first index.
		mIndexBuffer.position(0);
	}
	
	private static FloatBuffer allocate(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
	
	/**
	 * positions holds 4 vertices as x,y,z and uv their 4 texture coordinates as u,v.
	 */
	public void set(int tile, int row, float[] positions, float[] uv) {
		// With 3 tiles per row, row 2 tile 1 is vertex 28, with floats from 84. Absolute puts
		// leave the buffer position alone.
		int vertex = (row * mTilesPerRow + tile) * 4;
		for (int i = 0; i < 12; i++)
			mVertexBuffer.put(vertex * 3 + i, positions[i]);
		for (int i = 0; i < 8; i++)
			mTexCoordBuffer.put(vertex * 2 + i, uv[i]);
	}
	
	public void drawStrip(GL10 gl, boolean useTexture, int startIndex, int indexCount) {
		int type = GL10.GL_FLOAT;
		if (mUseHardwareBuffers) {
			GL11 gl11 = (GL11) gl;
			// With an array buffer bound, pointer offset 0 is the start of that buffer.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mBufferIds[0]);
			gl11.glVertexPointer(3, type, 0, 0);
			if (useTexture) {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mBufferIds[1]);
				gl11.glTexCoordPointer(2, type, 0, 0);
			}
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mBufferIds[2]);
			// The offset is in bytes, hence startIndex * 2 for shorts.
			gl11.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, startIndex * 2);
		} else {
			gl.glVertexPointer(3, type, 0, mVertexBuffer);
			if (useTexture)
				gl.glTexCoordPointer(2, type, 0, mTexCoordBuffer);
			// The buffer position picks the first index read from the client array.
			mIndexBuffer.position(startIndex);
			gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		}
	}
	
	public boolean usingHardwareBuffers() {
		return mUseHardwareBuffers;
	}
	
	/**
	 * Uploads the buffers as they are now, so every quad must be set first.
	 */
	public void generateHardwareBuffers(GL10 gl) {
		// Runs once; with no VBO support the client arrays stay in use.
		if (!mUseHardwareBuffers && SystemInfo.supportVBO && gl instanceof GL11) {
			GL11 gl11 = (GL11) gl;
			gl11.glGenBuffers(3, mBufferIds, 0);
			upload(gl11, GL11.GL_ARRAY_BUFFER, mBufferIds[0], mVertexBuffer, 4);
			upload(gl11, GL11.GL_ARRAY_BUFFER, mBufferIds[1], mTexCoordBuffer, 4);
			upload(gl11, GL11.GL_ELEMENT_ARRAY_BUFFER, mBufferIds[2], mIndexBuffer, 2);
			mUseHardwareBuffers = true;
		}
	}
	
	private static void upload(GL11 gl, int target, int id, Buffer data, int bytesPerItem) {
		data.position(0);
		gl.glBindBuffer(target, id);
		// The whole capacity is uploaded, whatever the position. For example, 12 floats upload as
		// 48 bytes.
		gl.glBufferData(target, data.capacity() * bytesPerItem, data, GL11.GL_STATIC_DRAW);
	}
	
	/**
	 * Deletes the hardware buffers; later calls do nothing until they are generated again.
	 */
	public void releaseHardwareBuffers(GL10 gl) {
		if (mUseHardwareBuffers) {
			((GL11) gl).glDeleteBuffers(3, mBufferIds, 0);
			mUseHardwareBuffers = false;
		}
	}
}
