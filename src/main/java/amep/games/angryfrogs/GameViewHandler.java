/*
 * Sends view changes to a Handler as Messages instead of touching views directly, so any thread
 * can call these static helpers and the change is applied on the Handler's own thread. Each setter
 * fills a Bundle with the KEY_ entries, puts the value it changes under its own key, and fills
 * most of the other keys with DEFAULT_NODO_ values, then sends it with sendMessage. centerTextView
 * holds a shared Handler that callers can pass in as the target.
 */
package amep.games.angryfrogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/** manage the set of every view */
public class GameViewHandler {

	/**
	 * The int DEFAULT_NODO_ values are all -1, so a receiver reading any int key cannot tell them
	 * apart; DEFAULT_NULL_DRAWABLE is -2, a separate value from that filler.
	 */
	public final static int DEFAULT_NODO_VISIBILITY = -1;
	public final static int DEFAULT_NODO_BACKGROUND = -1;
	public final static int DEFAULT_NODO_DRAWABLE = -1;
	public final static int DEFAULT_NODO_PADDING = -1;
	public final static String DEFAULT_NODO_TEXT = "not to do";
	public final static int DEFAULT_NODO_REMOVE_VIEW = -1;
	public final static int DEFAULT_NULL_DRAWABLE = -2;
	
	/** code key used to remove a view in certain activities of the game */
	public static final String KEY_REMOVE_VIEW = "View_remove_view";
	/** code key used for visibility in certain activities of the game */
	public static final String KEY_VISIBILITY = "View_visibility";
	/** code key used for text in certain activities of the game */
	public static final String KEY_TEXT = "View_text";
	/** code key used for background in certain activities of the game */
	public static final String KEY_SET_BACKGROUND = "View_set_background";
	/** code key used for drawable in certain activities of the game */
	public static final String KEY_TOP_DRAWABLE = "View_top_drawable";
	/** code key used for padding in certain activities of the game */
	public static final String KEY_PADDING_LEFT = "View_padding_left";
	/**
	 * Only setPadding writes these three keys; every other setter writes only KEY_PADDING_LEFT, as
	 * a DEFAULT_NODO_PADDING filler, so a Bundle from them has no top, right or bottom entry.
	 */
	public static final String KEY_PADDING_RIGHT = "View_padding_right";
	public static final String KEY_PADDING_TOP = "View_padding_top";
	public static final String KEY_PADDING_BOTTOM = "View_padding_bottom";
	

	/** handle the central textView, used usally in the body of every activity */
	public static Handler centerTextView = null;
	
	
	public static void initialize() {
		
	}
	
	
	

	

	

	/**
	 * Also forces View.VISIBLE, so setting text shows a hidden view. A null toChange throws at
	 * obtainMessage and nothing is sent.
	 */
	public static void setText(String msg, Handler toChange){
		Message mess = toChange.obtainMessage();
		Bundle b = new Bundle();
		b.putInt(GameViewHandler.KEY_SET_BACKGROUND, DEFAULT_NODO_BACKGROUND);
		b.putInt(GameViewHandler.KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);
		b.putInt(GameViewHandler.KEY_PADDING_LEFT, DEFAULT_NODO_PADDING);
		b.putString(GameViewHandler.KEY_TEXT, msg);
		b.putInt(GameViewHandler.KEY_VISIBILITY, View.VISIBLE);
		mess.setData(b);
		toChange.sendMessage(mess);
	}

	
	/**
	 * Text goes out as the DEFAULT_NODO_TEXT string, so passing that same string to setText cannot
	 * be told apart from leaving the text alone.
	 */
	public static void setVisibility(Handler toChange, int viz){
		Message mess = toChange.obtainMessage();
		Bundle b = new Bundle();
		b.putInt(GameViewHandler.KEY_SET_BACKGROUND, DEFAULT_NODO_BACKGROUND);
		b.putInt(GameViewHandler.KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);
		b.putInt(GameViewHandler.KEY_PADDING_LEFT, DEFAULT_NODO_PADDING);
		b.putString(GameViewHandler.KEY_TEXT, DEFAULT_NODO_TEXT);
		b.putInt(GameViewHandler.KEY_VISIBILITY, viz);
		mess.setData(b);
		toChange.sendMessage(mess);
	}

	/**
	 * The only setter that fills all four padding keys; visibility stays DEFAULT_NODO_VISIBILITY,
	 * so the view keeps its current state.
	 */
	public static void setPadding(Handler toChange, int left, int top, int right, int bottom){
		Message mess = toChange.obtainMessage();
		Bundle b = new Bundle();
		b.putInt(GameViewHandler.KEY_SET_BACKGROUND, DEFAULT_NODO_BACKGROUND);
		b.putInt(GameViewHandler.KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);
		b.putString(GameViewHandler.KEY_TEXT, DEFAULT_NODO_TEXT);
		b.putInt(GameViewHandler.KEY_VISIBILITY, DEFAULT_NODO_VISIBILITY);
		b.putInt(GameViewHandler.KEY_PADDING_LEFT, left);
		b.putInt(GameViewHandler.KEY_PADDING_TOP, top);
		b.putInt(GameViewHandler.KEY_PADDING_RIGHT, right);
		b.putInt(GameViewHandler.KEY_PADDING_BOTTOM, bottom);
		mess.setData(b);
		toChange.sendMessage(mess);
	}
	

	/**
	 * Unlike setCompoundDrawable and setBackGroundColor, visibility is sent as
	 * DEFAULT_NODO_VISIBILITY rather than View.VISIBLE.
	 */
	public static void setBackGroundDrawable(Handler toChange, int backId){
		Message mess = toChange.obtainMessage();
		Bundle b = new Bundle();
		b.putInt(GameViewHandler.KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);
		b.putInt(GameViewHandler.KEY_PADDING_LEFT, GameViewHandler.DEFAULT_NODO_PADDING);
		b.putString(GameViewHandler.KEY_TEXT, GameViewHandler.DEFAULT_NODO_TEXT);
		b.putInt(GameViewHandler.KEY_VISIBILITY, DEFAULT_NODO_VISIBILITY);
		b.putInt(GameViewHandler.KEY_SET_BACKGROUND, backId);
		mess.setData(b);
		toChange.sendMessage(mess);
	}

	/**
	 * Puts backId under KEY_TOP_DRAWABLE rather than the background key, and sends View.VISIBLE.
	 */
	public static void setCompoundDrawable(Handler toChange, int backId){
		Message mess = toChange.obtainMessage();
		Bundle b = new Bundle();
		b.putInt(GameViewHandler.KEY_TOP_DRAWABLE, backId);
		b.putInt(GameViewHandler.KEY_SET_BACKGROUND, GameViewHandler.DEFAULT_NODO_BACKGROUND);
		b.putInt(GameViewHandler.KEY_PADDING_LEFT, GameViewHandler.DEFAULT_NODO_PADDING);
		b.putString(GameViewHandler.KEY_TEXT, GameViewHandler.DEFAULT_NODO_TEXT);
		b.putInt(GameViewHandler.KEY_VISIBILITY, View.VISIBLE);
		mess.setData(b);
		toChange.sendMessage(mess);
	}
	
	
	/**
	 * The color goes under KEY_SET_BACKGROUND, the same key setBackGroundDrawable uses for backId,
	 * so a message from either method carries the same keys; the only difference is that this one
	 * sends View.VISIBLE.
	 */
	public static void setBackGroundColor(Handler toChange, int color){
		Message mess = toChange.obtainMessage();
		Bundle b = new Bundle();
		b.putInt(GameViewHandler.KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);
		b.putInt(GameViewHandler.KEY_PADDING_LEFT, GameViewHandler.DEFAULT_NODO_PADDING);
		b.putString(GameViewHandler.KEY_TEXT, GameViewHandler.DEFAULT_NODO_TEXT);
		b.putInt(GameViewHandler.KEY_VISIBILITY, View.VISIBLE);
		b.putInt(GameViewHandler.KEY_SET_BACKGROUND, color);
		mess.setData(b);
		toChange.sendMessage(mess);
	}
}
