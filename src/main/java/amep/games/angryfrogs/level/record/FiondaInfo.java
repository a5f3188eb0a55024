/*
 * Pairs a built Fionda with its record id and type, and collects the bullet types and shapes read
 * for it; createFionda copies both lists into int arrays and hands them to that Fionda together.
 */
package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.world.fionda.Fionda;

import java.util.ArrayList;

class FiondaInfo {

	public Fionda fionda;
	public int id;
	public int type;
	/**
	 * Filled by the caller before createFionda; empty lists pass empty arrays.
	 */
	public ArrayList<Integer> bulletsTypes;
	public ArrayList<Integer> bulletsShapes;
	
	public FiondaInfo(Fionda fionda_arg, int id_arg, int type_arg) {
		fionda = fionda_arg;
		id = id_arg;
		type = type_arg;
		
		bulletsTypes = new ArrayList<Integer>();
		bulletsShapes = new ArrayList<Integer>();
	}
	
	public Fionda createFionda() {
		
		int[] intArray = new int[bulletsTypes.size()];
		for(int i = 0; i < intArray.length; i++)
			intArray[i] = bulletsTypes.get(i);
		
		int[] intArray2 = new int[bulletsShapes.size()];
		for(int i = 0; i < intArray2.length; i++)
			intArray2[i] = bulletsShapes.get(i);		
		
		fionda.addBullets(intArray, intArray2);
		
		return fionda;
	}
	
}
