// A small replacement written for this project, not the original library: fixed-point helpers (12 fraction bits).
package at.emini.physics2D.util;

public class FXUtil {
	public static int toFX(int v) {
		return v << 12;
	}

	public static int divideFX(int a, int b) {
		return (int) (((long) a << 12) / b);
	}
}
