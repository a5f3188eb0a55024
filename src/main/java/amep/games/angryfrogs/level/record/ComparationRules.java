/*
 * Holds integer weights that scale each kind of level difference, plus the threshold under which
 * two levels count as similar.
 */
package amep.games.angryfrogs.level.record;

public class ComparationRules {

	public int distanceImp;
	public int shapeImp;
	public int angulationImp;
	public int dimesionWidthImp;
	public int dimesionHeightImp;
	public int typeImp;
	public int sameNumBulletImp;
	public int orderBullet;
	
	public int ground_numImp;
	public int wall_numImp;
	public int target_numImp;
	public int fionde_numImp;
	public int threshold;
	
}
