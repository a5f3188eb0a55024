package amep.games.angryfrogs.util;

/**
 * Class which provides some geometry helpers.
 */
public class Geometry {

	/**
	 * Returns 180 minus the interior angle at pointB in degrees, from the law of cosines over the
	 * three side lengths. The editor's drag handles turn it into a direction.
	 */
	public static float getAngle(int [] pointA, int [] pointB, int [] pointC) {

		// calc side length
		float d_1_3 = getLineLength(pointA, pointC);
		float d_2_3 = getLineLength(pointB, pointC);
		float d_1_2 = getLineLength(pointA, pointB);
		
		// The int cast truncates the numerator, so the result is only approximate for non-integer
		// lengths.
		float k = (int) (Math.pow(d_1_3, 2) - Math.pow(d_2_3, 2) - Math.pow(d_1_2, 2));
		
		// Coincident points make a side zero, so r becomes NaN or infinite and acos returns NaN.
		float r = k / (2 * d_2_3 * d_1_2);
		float temp = (float) Math.acos(r);
		
		// convert radiant to degree
		temp = fromRadiantToDegree(temp);
		
		return temp;
	}
	
	public static float fromRadiantToDegree(float radiant) {
		
		
		return (float) (radiant* 180 / Math.PI);
	}
	
	public static float fromDegreeToRadiant(float degree) {
		
		return (float)(degree  * Math.PI / 180);
	}
	
	public static float getRadAngle(int [] pointA, int [] pointB, int [] pointC) {

		// calc side length
		float d_1_3 = getLineLength(pointA, pointC);
		float d_2_3 = getLineLength(pointB, pointC);
		float d_1_2 = getLineLength(pointA, pointB);
		
		float k = (int) (Math.pow(d_1_3, 2) - Math.pow(d_2_3, 2) - Math.pow(d_1_2, 2));
		
		// acos gives pi minus the angle at pointB, so this returns the interior angle at pointB, in
		// radians.
		float temp = (float) ((float) Math.PI - Math.acos(k / (2 * d_2_3 * d_1_2)));
		
		
		return temp;
	}
	
	
	public static float getLineLength(int [] pointA , int [] pointB) {
		
		// calc side length
		return (float) Math.sqrt(Math.pow(pointA[0] - pointB[0], 2) + Math.pow(pointA[1] - pointB[1], 2));
	}

	
}
