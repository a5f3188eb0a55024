/*
 * Holds one undo snapshot: the level as a string, the view's scale and x/y translation, and
 * optionally a selected object's coordinates.
 */
package amep.games.angryfrogs.activity.editor;

public class UndoObject {
	
	public String levelRecords;
	/**
	 * Left at -1000 by the four-argument constructor.
	 */
	public int objSelectedX = -1000;
	public int objSelectedY = -1000;
	public float scale;
	public float xTrans;
	public float yTrans;
	
	public UndoObject(String s, float scale, float xTrans, float yTrans) {
		levelRecords = s;
		this.scale = scale;
		this.xTrans = xTrans;
		this.yTrans = yTrans;
	}
	
	public UndoObject(String s, int objSelectedX, int objSelectedY, float scale, float xTrans, float yTrans) {
		levelRecords = s;
		this.objSelectedX = objSelectedX;
		this.objSelectedY = objSelectedY;
		this.scale = scale;
		this.xTrans = xTrans;
		this.yTrans = yTrans;
	}

}
