/*
 * Builds one labelled number row (label, minus button, number field, plus button) and adds it to a
 * given parent layout. Pressing either button starts a background thread that steps currValue by
 * one, at once and then after waits that shrink from 150 ms to 10 ms, until the button is
 * released. On each step, when linked width/height mode is on, the value of the width row is
 * copied into the height row or the other way round, and ObjectModifier.checkValues runs. The
 * thread then posts to the Handler hh of each affected row, which rewrites that row's field on the
 * thread that ran initialize. The constructor only stores its arguments, so initialize must run
 * before the row has any views or handler.
 */
package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.input.InputObject;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextDimSel {
		
		public TextView preString;
		public EditText value;
		public LinearLayout container;
		public Handler hh;
		/**
		 * Number the row shows. Repeat threads change it, and for the linked width and height rows
		 * it may be overwritten with the other row's value.
		 */
		public int currValue;
		public Button plus;
		public Button minus;
		public String pre;
		/**
		 * Touch down sets this true and touch up sets it false; a repeat loop reads it before each
		 * step to decide whether to go on.
		 */
		public boolean longClickStarted = false;
		// Incremented on every start so that only the newest repeat loop keeps running.
		private volatile int repeatId = 0;
		public Context c;
		public LinearLayout parent;
		
		public TextDimSel(Context context, LinearLayout parent, String pre, int currValue) {
			this.pre = pre;
			this.currValue = currValue;
			this.parent = parent;
			this.c = context;
		}
		
		/**
		 * Creates a vertical container with 5 scaled pixels of padding above and below, holding
		 * one horizontal row, and appends it to parent. Must run on a thread with a Looper,
		 * because the Handler created here binds to the calling thread.
		 */
		public void initialize() {
			
			LinearLayout bCenter = new LinearLayout(c);
			bCenter.setOrientation(LinearLayout.HORIZONTAL);
			
			container = new LinearLayout(c);
			container.setOrientation(LinearLayout.VERTICAL);
			container.addView(bCenter);
			container.setPadding(0, (int)(5.f * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, (int)(5.f * ScreenInfo.SCREEN_RATIO_HEIGHT));
			
			preString = new TextView(c);
			preString.setText(pre);
			preString.setWidth((int)ObjectModifier.WIDTH_PRE);
			preString.setTextSize(18);
			
			value = new EditText(c);
			value.setInputType(InputType.TYPE_CLASS_NUMBER);
			value.setText(new StringBuilder().append(currValue).toString());
			value.setGravity(Gravity.CENTER);
			value.setWidth((int)ObjectModifier.WIDTH_VALUE);
			value.setHeight((int)ObjectModifier.HEIGHT_BUTTON);
			
			// Repeat threads never touch the field themselves; they post an empty message here,
			// and the field is rewritten from currValue on the handler's thread.
			hh = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					value.setText(new StringBuilder().append(currValue).toString());
				}
			};
			
			plus = new Button(c);
			plus.setText("+");
			plus.setTextSize(ObjectModifier.BUTTON_TEXT_SIZE);
			plus.setWidth((int)ObjectModifier.WIDTH_BUTTON);
			plus.setHeight((int)ObjectModifier.HEIGHT_BUTTON);
			
			
			plus.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent m) {
					InputObject i = new InputObject();
					i.useEvent(m);
					
					// Touch up stops the repeat loop and touch down starts it; every other action is
					// consumed without effect, since the listener always returns true.
					if(i.action == InputObject.ACTION_TOUCH_UP)
						longClickStarted = false;
					else if(i.action == InputObject.ACTION_TOUCH_DOWN) {
						longClickStarted = true;
						final int id = ++repeatId;
						// A new thread is started on every start action; an older loop ends once
						// it sees that a newer start has happened.
						new Thread() {
							@Override
							public void run() {
								// Waits run 150, 145, 140 ms and so on; after 28 steps time
								// reaches 10 and stays there, so a long press speeds up to about
								// 100 steps per second.
								int time = 150;
								
								// The test comes before each step, so the first change happens as
								// soon as the thread runs, with no initial wait.
								while(longClickStarted && id == repeatId) {
									currValue ++;
									
									//control proportion between width than height
									if(ObjectModifier.heightMod != null && ObjectModifier.widthMod != null && EditorInfo.enableWidthHeightModifier && !EditorInfo.enableWidthModifier && !EditorInfo.enableHeightModifier) {
										// Only when this row is not heightMod is height set from
										// width; the else branch covers this row being heightMod,
										// where width is set from height.
										if(ObjectModifier.heightMod != null && !TextDimSel.this.equals(ObjectModifier.heightMod)) {
											ObjectModifier.heightMod.currValue = ObjectModifier.widthMod.currValue;
											ObjectModifier.heightMod.hh.sendEmptyMessage(0);
										}
										else if(ObjectModifier.widthMod != null && !TextDimSel.this.equals(ObjectModifier.widthMod)) {
											ObjectModifier.widthMod.currValue = ObjectModifier.heightMod.currValue;
											ObjectModifier.widthMod.hh.sendEmptyMessage(0);
										}
									}
									// Runs on every step, whether linked mode is on or not, after
									// any copy above.
									ObjectModifier.checkValues();
									
									TextDimSel.this.hh.sendEmptyMessage(0);
									
									// Both the height and the width rows are refreshed, not only
									// this one, so each field shows the value the steps above left
									// in it.
									if(ObjectModifier.heightMod != null && ObjectModifier.heightMod.hh != null)
										ObjectModifier.heightMod.hh.sendEmptyMessage(0);
									if(ObjectModifier.widthMod != null && ObjectModifier.widthMod.hh != null)
										ObjectModifier.widthMod.hh.sendEmptyMessage(0);
									
									try {
										sleep(time);
										time -= 5;
										if(time < 10)
											time = 10;
									} catch (InterruptedException e) {
										// An interrupt does not end the loop; only
										// longClickStarted or a newer start does.
										e.printStackTrace();
									}
								}
							}
						}.start();
					}
					return true;
				}
			});
			
			// Built like plus; its listener below differs only in decreasing currValue.
			minus = new Button(c);
			minus.setText("-");
			minus.setTextSize(ObjectModifier.BUTTON_TEXT_SIZE);
			minus.setWidth((int)ObjectModifier.WIDTH_BUTTON);
			minus.setHeight((int)ObjectModifier.HEIGHT_BUTTON);
			
			minus.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent m) {
					InputObject i = new InputObject();
					i.useEvent(m);
					
					if(i.action == InputObject.ACTION_TOUCH_UP)
						longClickStarted = false;
					else if(i.action == InputObject.ACTION_TOUCH_DOWN) {
						longClickStarted = true;
						final int id = ++repeatId;
						new Thread() {
							@Override
							public void run() {
								int time = 150;
								while(longClickStarted && id == repeatId) {
									currValue --;
									
									//control proportion between width than height
									if(ObjectModifier.heightMod != null && ObjectModifier.widthMod != null && EditorInfo.enableWidthHeightModifier && !EditorInfo.enableWidthModifier && !EditorInfo.enableHeightModifier) {
										if(ObjectModifier.heightMod != null && !TextDimSel.this.equals(ObjectModifier.heightMod)) {
											ObjectModifier.heightMod.currValue = ObjectModifier.widthMod.currValue;
											ObjectModifier.heightMod.hh.sendEmptyMessage(0);
										}
										else if(ObjectModifier.widthMod != null && !TextDimSel.this.equals(ObjectModifier.widthMod)) {
											ObjectModifier.widthMod.currValue = ObjectModifier.heightMod.currValue;
											ObjectModifier.widthMod.hh.sendEmptyMessage(0);
										}
									}
									ObjectModifier.checkValues();
									
									TextDimSel.this.hh.sendEmptyMessage(0);
									
									if(ObjectModifier.heightMod != null && ObjectModifier.heightMod.hh != null)
										ObjectModifier.heightMod.hh.sendEmptyMessage(0);
									if(ObjectModifier.widthMod != null && ObjectModifier.widthMod.hh != null)
										ObjectModifier.widthMod.hh.sendEmptyMessage(0);
									
									try {
										sleep(time);
										time -= 5;
										if(time < 10)
											time = 10;
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}.start();
					}
					
					return true;
				}
			});
			
			// Children are added left to right in this order: label, minus, field, plus.
			bCenter.addView(preString);
			bCenter.addView(minus);
			bCenter.addView(value);
			bCenter.addView(plus);
						
			bCenter.setMinimumHeight((int)ObjectModifier.HEIGHT_BUTTON);
			
			parent.addView(container);
		}	
	}
