/*
 * Pairs a random version number from 0 to 499 with its creation time in seconds.
 */
package amep.games.angryfrogs.activity.reviewermenu;

public class ReviewerVersion {

	// Instance variables
	public int versionNumber;
	public Long timestamp;
	
	public ReviewerVersion(){
		
		versionNumber = (int)(Math.random() * 500);
		timestamp = System.currentTimeMillis()/1000;
		
	}
	
}
