/*
 * Builds the game's Android views in code, with no layout XML: labelled text rows, menu dialogs
 * with button stacks, a simple message dialog, a spinner dialog and two help screens. Most sizes
 * come from ScreenInfo, and the help screens are built on the label-row and separator helpers.
 * createScrollMenuForDialog also shares state with Game. When an ad slot is given, it moves that
 * slot's ad view into the new menu and records the new wrapper in Game.adsMenuRel, so the next
 * menu for that slot can detach it again.
 */
package amep.games.angryfrogs.activity.viewcreator;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.Game;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewCreator {
	
	public static float TEXT_SIZE = 24;
	
	public static TextView createTextView(Context c, String text){
		TextView t=new TextView(c);
		t.setText(text);
		return t;
	}
	
	/**
	 * A size of zero or less skips setTextSize, so the platform's default text size stays.
	 */
	public static TextView createTextView(Context c, String text, int size){
		TextView t=new TextView(c);
		if(size>0)t.setTextSize(size);
		t.setText(text);
		return t;
	}
	
	/**
	 * Builds a horizontal pair with the label right-aligned inside its fixed width, so a column of
	 * these rows lines up on the boundary between label and text.
	 */
	public static LinearLayout createLabelText(Context c, String label, String text, int widthLabel, int widthText){
		LinearLayout ll=new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView t_num = ViewCreator.createTextView(c, label);
		TextView t_text = ViewCreator.createTextView(c, text);
		t_num.setWidth(widthLabel);
		t_num.setGravity(Gravity.RIGHT);
		t_text.setWidth(widthText);
		ll.addView(t_num);
		ll.addView(t_text);
		return ll;
	}
	
	/**
	 * Same as createLabelText except the label keeps its default left alignment; the help screens
	 * use this for their label and description rows.
	 */
	public static LinearLayout createLabelLeftTextLeft(Context c, String label, String text, int widthLabel, int widthText){
		LinearLayout ll=new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView t_num = ViewCreator.createTextView(c, label);
		TextView t_text = ViewCreator.createTextView(c, text);
		t_num.setWidth(widthLabel);
		t_text.setWidth(widthText);
		ll.addView(t_num);
		ll.addView(t_text);
		return ll;
	}
	
	/**
	 * Same as the five-argument createLabelText, but both views get the given size; zero or less
	 * keeps the default size.
	 */
	public static LinearLayout createLabelText(Context c, String label, String text, int widthLabel, int widthText, int size){
		LinearLayout ll=new LinearLayout(c);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView t_num = ViewCreator.createTextView(c, label, size);
		TextView t_text = ViewCreator.createTextView(c, text, size);
		t_num.setWidth(widthLabel);
		t_num.setGravity(Gravity.RIGHT);
		t_text.setWidth(widthText);
		ll.addView(t_num);
		ll.addView(t_text);
		return ll;
	}
	
	/**
	 * A title counts only when it is non-null and not blank after trimming. A message is dropped
	 * when blank only in the branch that has a title; without a title, msg is passed on exactly as
	 * given.
	 */
	public static Dialog createDialog(Context c, String[] text, final View.OnClickListener[] listeners, int width, String title, String msg, int buttonRes, int adsId){
		View sc;
		if(title!=null&&!"".equals(title.trim())){
			// The menu shows the title in upper case, while setTitle below receives the title in
			// its original case.
			if(msg==null||"".equals(msg.trim()))sc=createScrollMenuForDialog(c, text, listeners, width, title.toUpperCase(), null, buttonRes, adsId);
			else sc=createScrollMenuForDialog(c, text, listeners, width, title.toUpperCase(), msg, buttonRes, adsId);
		}
		else {
			sc=createScrollMenuForDialog(c, text, listeners, width, null, msg, buttonRes, adsId);
		}
		// The content view carries its own title, message and buttons, so the dialog uses a
		// translucent, full-screen theme with no title bar.
		Dialog d=new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		d.setContentView(sc);
		if(title!=null&&!"".equals(title.trim()))d.setTitle(title);
		return d;
	}
	
	/**
	 * Stacks a FrameLayout, then a LinearLayout holding a text column beside a scrolling button
	 * column, then an optional ad layer on top. The listeners array must have at least text.length
	 * entries, because button i gets listeners[i].
	 */
	public static View createScrollMenuForDialog(Context c, String[] text, final View.OnClickListener[] listeners, int width, String title, String msg, int buttonRes, int adsId){
		FrameLayout container = new FrameLayout(c);
		container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout lCont=new LinearLayout(c);
		lCont.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		lCont.setGravity(Gravity.CENTER);
		LinearLayout lContSc = new LinearLayout(c);
		lContSc.setGravity(Gravity.CENTER);
		ScrollView sc = new ScrollView(c);
		LinearLayout l=new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setMinimumWidth(width);
		l.setGravity(Gravity.CENTER);
		// The scroll view's minimum height is taken from the width argument, so a width of 300
		// also makes the button area at least 300 tall.
		sc.setMinimumHeight(width);
		LinearLayout lText = new LinearLayout(c);
		lText.setGravity(Gravity.CENTER);
		lText.setOrientation(LinearLayout.VERTICAL);
		lText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		if(title!=null){
			TextView v=new TextView(c);
			v.setGravity(Gravity.CENTER);
			v.setTextSize(26);
			v.setText(title+"\n");
			// Title and message are each fixed at half the screen width, for example 400 pixels on
			// an 800-pixel-wide screen.
			v.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.f));
			lText.addView(v);
		}
		if(msg!=null){
			TextView v=new TextView(c);
			v.setGravity(Gravity.CENTER);
			v.setTextSize(20);
			v.setText(msg);
			v.setWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.f));
			lText.addView(v);
		}
		for(int i=0;i<text.length;i++){
			Button b=createButtonDialog(c, text[i], buttonRes); 
			b.setOnClickListener(listeners[i]);
			b.setTextSize(19);
			l.addView(b);
		}
		sc.addView(l);
		lContSc.addView(sc);
		lContSc.setMinimumWidth((int) (ScreenInfo.DEVICE_SCREEN_WIDTH / 2.0f));
		lCont.addView(lText);
		lCont.addView(lContSc);
		container.addView(lCont);
		// Runs only for a non-negative slot whose ad view exists. The old wrapper is emptied first
		// because an Android View can have only one parent, and adding the ad while still attached
		// elsewhere would throw.
		if(adsId>=0&&Game.adsMenu[adsId]!=null){
			if(Game.adsMenuRel[adsId]!=null)Game.adsMenuRel[adsId].removeAllViews();
			RelativeLayout rel = new RelativeLayout(c);
			Game.adsMenu[adsId].requestFreshAd();
			rel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			rel.setGravity(Gravity.BOTTOM);
			rel.addView(Game.adsMenu[adsId]);
			// The ad layer is added after lCont, so the FrameLayout draws it above the menu,
			// pinned to the bottom.
			container.addView(rel);
			// Stores the new wrapper so the next call for this slot can detach the ad from it.
			Game.adsMenuRel[adsId]=rel;
		}
		// The background goes on lCont only, not on the ad layer.
		lCont.setBackgroundResource(R.drawable.backtrans);
		return container;
	}
	
	/**
	 * The layout has a minimum size of half the screen width by a quarter of its height, even when
	 * text is null. The given gravity and width apply only to the text view.
	 */
	public static AlertDialog createSimpleDialog(Context c, String title, String text, int gravity, int width){
		ScrollView sc = new ScrollView(c);
		LinearLayout l=new LinearLayout(c);
		l.setMinimumWidth((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/2.f));
		l.setMinimumHeight((int)(ScreenInfo.DEVICE_SCREEN_HEIGHT/4.f));
		if(text!=null){
			TextView v=new TextView(c);
			v.setGravity(gravity);
			v.setText(text);
			v.setWidth(width);
			l.addView(v);
		}
		sc.addView(l);
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		if(title!=null&&!"".equals(title.trim()))builder.setTitle(title);
		builder.setView(sc);
		// The single Ok button just cancels the dialog.
		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				 dialog.cancel();
			}
		});
		return builder.create();
	}
	
	/**
	 * Puts an indeterminate spinner, with no set progress, to the left of the optional text in a
	 * horizontal row.
	 */
	public static ScrollView createScrollSynchForDialog(Context c, String text){
		ScrollView sc = new ScrollView(c);
		LinearLayout l=new LinearLayout(c);
		l.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar pb=new ProgressBar(c);
		pb.setIndeterminate(true);
		l.addView(pb);
		if(text!=null){
			TextView v=new TextView(c);
			v.setGravity(Gravity.CENTER);
			v.setText(text);
			l.addView(v);
		}
		sc.addView(l);
		return sc;
	}
	
	/**
	 * No buttons are added, so the dialog stays up until it is cancelled or dismissed elsewhere.
	 */
	public static AlertDialog createAlertSynchDialog(Context c, String text, String title){
		ScrollView sc = createScrollSynchForDialog(c, text);
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		if(title!=null&&!"".equals(title.trim()))builder.setTitle(title);
		builder.setView(sc);
		return builder.create();
	}
	
	/**
	 * Buttons fill the parent's width, so each spans the whole menu column.
	 */
	public static Button createButtonDialog(Context c, String text, int backResources){
		Button b = new Button(c);
		b.setGravity(Gravity.CENTER);
		b.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		b.setText(text);
		b.setTypeface(Typeface.SERIF);
		if(backResources!=-1)b.setBackgroundResource(backResources);
		// -1 picks a random button background
		else b.setBackgroundResource(Constants.buttonsId[(int) ((Math.random() * 10) % Constants.buttonsId.length)]);
		return b;
	}
	
	/**
	 * As in createTextView, a size of zero or less keeps the default; gravity is always applied.
	 */
	public static TextView createViewString(Context c, String s, float size, int gravity){
		TextView t = new TextView(c);
		t.setText(s);
		if(size>0)t.setTextSize(size);
		t.setGravity(gravity);
		return t;
	}
	
	public static Button createButtonString(Context c, String s, int backResources){
		Button t = new Button(c);
		t.setText(s);
		t.setTypeface(Typeface.SERIF);
		// A random pick scales Math.random() to [0,10) and takes it modulo the array length. For
		// example, with 4 backgrounds, 0.73 becomes 7.3 % 4 = 3.3, which truncates to index 3.
		// Indices of 10 or more are never reached.
		if(backResources!=-1)t.setBackgroundResource(backResources);
		else t.setBackgroundResource(Constants.buttonsId[(int) ((Math.random() * 10) % Constants.buttonsId.length)]);
		return t;
	}
	
	public static ScrollView createHelpEditorMenu(Context c){
		ScrollView sc = new ScrollView(c);
		LinearLayout cc = new LinearLayout(c);
		cc.setOrientation(LinearLayout.VERTICAL);
		// Labels and help texts are parallel lists, matched by index, so every added label needs
		// its text added at the same position.
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<String> text = new ArrayList<String>();
		labels.add(c.getResources().getString(R.string.EditorMenu_DetailsButton));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_Action));
		labels.add(c.getResources().getString(R.string.EditorMenu_ContextMenu_Edit));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_Edit));
		labels.add(c.getResources().getString(R.string.EditorMenu_ContextMenu_LastUploaded));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_Edit_LastUploaded));
		labels.add(c.getResources().getString(R.string.EditorMenu_ContextMenu_LastAccepted));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_Edit_LastAccepted));
		labels.add(c.getResources().getString(R.string.EditorMenu_Play));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_Play));
		labels.add(c.getResources().getString(R.string.EditorMenu_ContextMenu_Upload));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_Upload));
		labels.add(c.getResources().getString(R.string.EditorMenu_ContextMenu_Model));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_EditTemplate));
		labels.add(c.getResources().getString(R.string.EditorMenu_Update));
		text.add(c.getResources().getString(R.string.EditorMenu_Help_update));
		String end = c.getResources().getString(R.string.EditorMenu_Help_end);
		// Labels get a quarter of the screen width and texts half, for example 200 and 400 pixels
		// on an 800-pixel screen.
		int widthLabel = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/ 4.0f);
		int widthText = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/ 2.0f);
		for(int i=0;i<text.size();i++){
			LinearLayout l = createLabelLeftTextLeft(c, " - "+labels.get(i)+":", text.get(i), widthLabel, widthText);
			cc.addView(l);
			// A separator line follows each row.
			cc.addView(createRow(c, true));
		}
		// The leading newline leaves a blank line before the closing text.
		cc.addView(createTextView(c, "\n"+end));
		sc.addView(cc);
		return sc;
	}

	public static ScrollView createHelpLevelMenu(Context c){
		ScrollView sc = new ScrollView(c);
		LinearLayout cc = new LinearLayout(c);
		cc.setOrientation(LinearLayout.VERTICAL);
		// Six label and text pairs, paired by index as in the editor help.
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<String> text = new ArrayList<String>();
		labels.add(c.getResources().getString(R.string.LevelMenu_Update));
		text.add(c.getResources().getString(R.string.LevelMenu_Help_update));
		labels.add(c.getResources().getString(R.string.LevelMenu_Button_Filter));
		text.add(c.getResources().getString(R.string.LevelMenu_Help_filter));
		labels.add(c.getResources().getString(R.string.LevelMenu_NumLevel));
		text.add(c.getResources().getString(R.string.LevelMenu_Help_number));
		labels.add(c.getResources().getString(R.string.LevelMenu_Author));
		text.add(c.getResources().getString(R.string.LevelMenu_Help_author));
		labels.add(c.getResources().getString(R.string.LevelMenu_Score));
		text.add(c.getResources().getString(R.string.LevelMenu_Help_score));
		labels.add(c.getResources().getString(R.string.LevelMenu_Rating));
		text.add(c.getResources().getString(R.string.LevelMenu_Help_rating));
		String end = c.getResources().getString(R.string.LevelMenu_Help_end);
		int widthLabel = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/ 4.0f);
		int widthText = (int) (ScreenInfo.DEVICE_SCREEN_WIDTH/ 2.0f);
		for(int i=0;i<text.size();i++){
			LinearLayout l = createLabelLeftTextLeft(c, " - "+labels.get(i)+":", text.get(i), widthLabel, widthText);
			cc.addView(l);
			cc.addView(createRow(c, true));
		}
		// After the text rows come two legend rows. In each, an empty TextView shows a drawable as
		// its background, centred in a box as wide as the label column, next to its description.
		LinearLayout l=new LinearLayout(c);
		LinearLayout lIm=new LinearLayout(c);
		TextView vLabel=new TextView(c);
		lIm.setMinimumWidth(widthLabel);
		lIm.addView(vLabel);
		lIm.setGravity(Gravity.CENTER);
		vLabel.setBackgroundResource(R.drawable.escl_red);
		TextView desc=createTextView(c, c.getResources().getString(R.string.LevelMenu_Help_Escl_red));
		l.setGravity(Gravity.LEFT);
		l.addView(lIm);
		l.addView(desc);
		cc.addView(l);
		cc.addView(createRow(c, true));
		LinearLayout l1=new LinearLayout(c);
		LinearLayout lIm1=new LinearLayout(c);
		TextView vLabel1=new TextView(c);
		lIm1.setMinimumWidth(widthLabel);
		lIm1.addView(vLabel1);
		lIm1.setGravity(Gravity.CENTER);
		vLabel1.setBackgroundResource(R.drawable.escl_yellow);
		TextView desc1=createTextView(c, c.getResources().getString(R.string.LevelMenu_Help_Escl_yellow));
		l1.setGravity(Gravity.LEFT);
		l1.addView(lIm1);
		l1.addView(desc1);
		cc.addView(l1);
		cc.addView(createRow(c, true));
		cc.addView(createTextView(c, "\n"+end));
		sc.addView(cc);
		return sc;
	}
	
	/**
	 * Passing false returns an empty layout with no background, which adds no visible line.
	 */
	public static LinearLayout createRow(Context c, boolean withLine){
		LinearLayout row = new LinearLayout(c);
		if(withLine)row.setBackgroundResource(R.drawable.rowlinewhite);
		return row;
	}
}
