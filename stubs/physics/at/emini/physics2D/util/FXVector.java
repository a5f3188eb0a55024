// A small replacement written for this project, not the original library: a 2D vector in fixed point (12 fraction bits).
package at.emini.physics2D.util;

public class FXVector {
	public int xFX, yFX;

	public FXVector() {
	}

	public FXVector(int xFX, int yFX) {
		this.xFX = xFX;
		this.yFX = yFX;
	}

	public int xAsInt() {
		return xFX / 4096;
	}

	public int yAsInt() {
		return yFX / 4096;
	}

	public void subtract(FXVector v) {
		xFX -= v.xFX;
		yFX -= v.yFX;
	}

	public long dotFX(FXVector v) {
		return ((long) xFX * v.xFX + (long) yFX * v.yFX) >> 12;
	}

	public void assignDiff(FXVector a, FXVector b) {
		xFX = a.xFX - b.xFX;
		yFX = a.yFX - b.yFX;
	}
}
