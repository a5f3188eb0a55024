/*
 * Shows a screen of four level filters (level number, author, rating and score), each a row with a
 * checkbox and a from/to pair of fields, pre-filled from LevelFilter. onCreate builds the rows,
 * then the toast handler and pick-a-value dialogs, then stacks everything in a scrolling column
 * with Save and Cancel buttons. Save runs saveAndFilter, which checks each range in a fixed order.
 * When every check passes it hands all bounds and enable flags to LevelManager.filter and closes
 * the screen; otherwise it shows a toast and stays open. Rating and score fields are not typed
 * into: touching them opens a dialog offering the values 1 to 5.
 */
package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.LevelFilter;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.activity.viewcreator.ViewCreator;
import amep.games.angryfrogs.infoinit.GameInitializer;
import amep.games.angryfrogs.infoinit.ScreenInfo;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class FilterMenu extends Activity {

	
	/**
	 * Built in createView. saveAndFilter posts an empty message to it, and handleMessage shows
	 * TOAST_MSG as a short toast, so it must exist before Save can be pressed.
	 */
	private Handler toast;
	/**
	 * Text for the next toast, written just before each sendEmptyMessage(0) and read by the
	 * handler.
	 */
	private static String TOAST_MSG;
	
	/**
	 * Built in createAlerts and shown by the touch listeners on the rating and score fields;
	 * picking an entry writes "1" to "5" into the matching field.
	 */
	private AlertDialog ratingStarsSelectionFrom;
	private AlertDialog ratingStarsSelectionTo;
	private AlertDialog scoreStarsSelectionFrom;
	private AlertDialog scoreStarsSelectionTo;
	

	/**
	 * Row kinds passed to CheckTextEdit; setLayout uses them to pick each row's input style and
	 * touch behaviour.
	 */
	public static final int TYPE_ID=0;
	public static final int TYPE_AUTHOR=1;
	public static final int TYPE_RATING_STARS=2;
	public static final int TYPE_SCORE_STARS=3;

	/**
	 * Width of each checkbox and edit box, a quarter of the screen width (480 px gives 120). It is
	 * recomputed in onCreate so it uses ScreenInfo's value at that time.
	 */
	private static int widthEditText=(int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4f);
	

	/**
	 * Text colours for enabled and disabled rows, read from resources in onCreate before the rows
	 * are built, because setChecked applies them straight away.
	 */
	public static int colorHide;
	public static int colorShow;
	
		/**
		 * One row per filter criterion, created in createAdapterParts and read back by
		 * saveAndFilter.
		 */
		private CheckTextEdit idRange;
		private CheckTextEdit authorRange;
		private CheckTextEdit ratingRange;
		private CheckTextEdit scoreRange;
	
		
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
			// Points shared code at this activity; after a restore from saved state, the game
			// variables are initialised again.
			Constants.initialize(this);
			SystemInfo.context = this;
			if (savedInstanceState != null) {       	
				GameInitializer.initializeVariables(this);
			}
	        
			widthEditText=(int) (ScreenInfo.DEVICE_SCREEN_WIDTH/4f);
			
			colorHide=getResources().getColor(R.color.SolidGrey);
	    	colorShow=getResources().getColor(R.color.White);
	    	
			// The layout must be inflated before createLayout, which looks up FilterMenu_Parent in
			// it.
			setContentView(R.layout.filter_menu);
			
			createLayout();
	   
	    }
		
		
		
		/**
		 * Rows and dialogs come first because the views added below are the rows' containers. Each
		 * row is followed by a separator, the buttons come last, and the column sits in a
		 * ScrollView so it can scroll on short screens.
		 */
		private void createLayout() {
			
		    this.createAdapterParts();
			this.createView();
			
			LinearLayout parent=(LinearLayout)findViewById(R.id.FilterMenu_Parent);
			
			
			ScrollView sc=new ScrollView(this);
			LinearLayout cc=new LinearLayout(this);
			cc.setOrientation(LinearLayout.VERTICAL);
			
			
			cc.addView(idRange.container);
			cc.addView(createRow(this));
		    cc.addView(authorRange.container);
		    cc.addView(createRow(this));
		    cc.addView(ratingRange.container);
		    cc.addView(createRow(this));
		    cc.addView(scoreRange.container);
		    cc.addView(createRow(this));

		    
		    cc.addView(this.createButtonLayout());
			    
		    sc.addView(cc);
		    
		    parent.addView(sc);
			
		}
		
		/**
		 * A separator is an empty LinearLayout whose only content is the rowlinewhite background
		 * drawable.
		 */
		public static LinearLayout createRow(Context context) {
			LinearLayout row=new LinearLayout(context);
			row.setBackgroundResource(R.drawable.rowlinewhite);
			return row;
		}


		private void createAdapterParts() {
		   
			
			String fromS=getResources().getString(R.string.FilterMenu_From);
			String toS=getResources().getString(R.string.FilterMenu_To);
			String numS=getResources().getString(R.string.FilterMenu_Num);
		    String authorS=getResources().getString(R.string.FilterMenu_Author);
		    String ratingS=getResources().getString(R.string.FilterMenu_Rating);
		    String scoreS=getResources().getString(R.string.FilterMenu_Score);
		    
		    // The same two labels serve all four rows; CheckTextEdit indexes [0] and [1] directly,
		    // so this array needs at least two entries.
		    String[] fromto={fromS+" : ",toS+" : "};
		    
		    idRange=new CheckTextEdit(this,numS,fromto,TYPE_ID);
		    authorRange=new CheckTextEdit(this,authorS,fromto,TYPE_AUTHOR);
		    ratingRange=new CheckTextEdit(this,ratingS,fromto,TYPE_RATING_STARS);
		    scoreRange=new CheckTextEdit(this,scoreS,fromto,TYPE_SCORE_STARS);
		  
		    //set information
		    idRange.textEdits[0].setText(""+LevelFilter.getFromId());
		    // Numbers become field text by concatenating with "". setChecked also sets each row's
		    // colour and enabled state to match LevelFilter.
		    idRange.textEdits[1].setText(""+LevelFilter.getToId());
		    idRange.setChecked(LevelFilter.idFilterIsActive());
		    
		    authorRange.textEdits[0].setText(LevelFilter.getFromAuthor());
		    authorRange.textEdits[1].setText(LevelFilter.getToAuthor());
		    authorRange.setChecked(LevelFilter.authorFilterIsActive());
		    
		    ratingRange.textEdits[0].setText(""+LevelFilter.getFromRating());
		    ratingRange.textEdits[1].setText(""+LevelFilter.getToRating());
		    ratingRange.setChecked(LevelFilter.ratingFilterIsActive());
		    
		    scoreRange.textEdits[0].setText(""+LevelFilter.getFromScore());
		    scoreRange.textEdits[1].setText(""+LevelFilter.getToScore());
		    scoreRange.setChecked(LevelFilter.scoreFilterIsActive());
		    
		    

		  
		
			
		}


		
	
		
		private void createView() {
		  	// Created on the UI thread during onCreate, so handleMessage and the toast run on that
		  	// thread.
		  	toast=new Handler(){
				@Override
		        public void handleMessage(Message m) {
			  			Toast.makeText(FilterMenu.this, TOAST_MSG, Toast.LENGTH_SHORT).show();
		        }
		    };
		  		
		    createAlerts();
		    
		}
	
		
		/**
		 * Checks author, then level number, then rating, then score, and stops at the first
		 * problem. A reversed enabled range sets isOK to false; a field that does not parse
		 * returns false at once. Number fields are parsed even when their checkbox is off, so a
		 * non-number in a disabled row still blocks saving.
		 */
		private boolean saveAndFilter() {
			
			boolean isOK=true;
			
			
			// Each flag is 1 when its box is checked and 0 otherwise, the form LevelManager.filter
			// takes.
			int idEnabled=getStatusCheckBox(idRange.check);
			int authorEnabled=getStatusCheckBox(authorRange.check);
			int ratingEnabled=getStatusCheckBox(ratingRange.check);
			int scoreEnabled=getStatusCheckBox(scoreRange.check);
			
			
			//get author string
			String fromAuthor=authorRange.textEdits[0].getEditableText().toString();
			String toAuthor=authorRange.textEdits[1].getEditableText().toString();
			
			//if only one author is set, use it for both bounds
			if(!"".equals(fromAuthor) && "".equals(toAuthor)) {
				toAuthor=fromAuthor;
				// The copied value is also written back into the empty field, so a from of "bob"
				// and a blank to leave both fields showing "bob".
				authorRange.textEdits[1].setText(toAuthor);
			}else if("".equals(fromAuthor) && !"".equals(toAuthor)) {
				fromAuthor=toAuthor;
				authorRange.textEdits[0].setText(fromAuthor);
			}
			
			String mustBeANumber=this.getResources().getString(R.string.FilterMenu_Error_MustBeANumber);
			
			// String.compareTo is case-sensitive and lexicographic, so "b" to "a" is rejected,
			// while "B" to "a" passes because upper-case letters sort first. The check only counts
			// when the author box is checked.
			if(fromAuthor.compareTo(toAuthor)>0 && authorRange.check.isChecked()) {
				TOAST_MSG="Error Author : "+fromAuthor+" > "+toAuthor;
				toast.sendEmptyMessage(0);
				isOK=false;
			}else {
				
				int fromId;
				int toId;
				try {
					// new Integer throws NumberFormatException for an empty or non-numeric field;
					// the catch reports it and returns false without checking later rows.
					fromId=new Integer(idRange.textEdits[0].getEditableText().toString());
					toId=new Integer(idRange.textEdits[1].getEditableText().toString());
				}catch(Exception e) {
					TOAST_MSG="Error Level number "+mustBeANumber;
					toast.sendEmptyMessage(0);
					return false;
				}
				
				// Equal bounds are accepted; only to < from fails, and only when the row is
				// enabled.
				if(toId<fromId && idRange.check.isChecked()) {
					TOAST_MSG="Error Level number : "+fromId+" > "+toId;
					toast.sendEmptyMessage(0);
					isOK=false;
				}else {
					
					int fromRating;
					int toRating;
					try {
						fromRating=new Integer(ratingRange.textEdits[0].getEditableText().toString());
						toRating=new Integer(ratingRange.textEdits[1].getEditableText().toString());
					}catch(Exception e) {
						TOAST_MSG="Error: Rating "+mustBeANumber;
						toast.sendEmptyMessage(0);
						return false;
					}
					
					if(toRating<fromRating && ratingRange.check.isChecked()) {
						TOAST_MSG="Error Rating : "+fromRating+" > "+toRating;
						toast.sendEmptyMessage(0);
						isOK=false;
					}else {

						
						int fromScore;
						int toScore;
						try {
							fromScore=new Integer(scoreRange.textEdits[0].getEditableText().toString());
							toScore=new Integer(scoreRange.textEdits[1].getEditableText().toString());
						}catch(Exception e) {
							TOAST_MSG="Error: Score "+mustBeANumber;
							toast.sendEmptyMessage(0);
							return false;
						}
						
						if(toScore<fromScore && scoreRange.check.isChecked()) {
							TOAST_MSG="Error Score : "+fromScore+" > "+toScore;
							toast.sendEmptyMessage(0);
							isOK=false;
						}else {
							
							// All four ranges are passed even for disabled rows; the 0/1 flags say
							// which ones apply.
							LevelManager.filter(	fromId,toId,
													fromAuthor,toAuthor,
													fromRating,toRating,
													fromScore,toScore,
													idEnabled,authorEnabled,ratingEnabled,scoreEnabled);
							
						}
					
					}
				}
			}
			return isOK;
		}

		
		public int getStatusCheckBox(CheckBox checkBox) {
			return (checkBox.isChecked()?1:0);
		}
		
		
		/**
		 * Save closes the screen only when saveAndFilter succeeds, so the user can fix bad input;
		 * Cancel closes without filtering. Each button is half the screen width, and the top
		 * padding is one twentieth of the height (800 px gives 40).
		 */
		public LinearLayout createButtonLayout() {
			LinearLayout ll=new LinearLayout(this);
			
			// save/cancel buttons
			String save = this.getResources().getString(R.string.ButtonSave);
		     
			String cancel = this.getResources().getString(R.string.ButtonCancel);
			
			Button saveButton = ViewCreator.createButtonString(this, save,R.drawable.my_button_stone_medium);
		    saveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(saveAndFilter()) {
						finish();
					}
				}
			});
		  
	    
		    Button cancelButton = ViewCreator.createButtonString(this, cancel,R.drawable.my_button_stone_medium);
		    cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		    
		    int width=(int) (ScreenInfo.DEVICE_SCREEN_WIDTH/2f);

		    saveButton.setWidth(width);
		    cancelButton.setWidth(width);
		    

		    ll.addView(saveButton);
		    ll.addView(cancelButton);
		    
		    ll.setPadding(0, (int) (ScreenInfo.DEVICE_SCREEN_HEIGHT/20f),0, 0);
		    return ll;
		}
		
		/**
		 * The four star dialogs share one title and the items "1" to "5". The clicked index picks
		 * the text, so index 2 writes "3" into the target field.
		 */
		private void createAlerts() {
			final CharSequence[] items = {"1", "2", "3","4","5"};
			String title = this.getResources().getString(R.string.FilterMenu_ChooseValue);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	ratingRange.textEdits[0].setText(items[item]);
			    }
			});
			ratingStarsSelectionFrom = builder.create();
			
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(title);
			builder2.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	ratingRange.textEdits[1].setText(items[item]);
			    }
			});
			ratingStarsSelectionTo = builder2.create();
			
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setTitle(title);
			builder3.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	scoreRange.textEdits[0].setText(items[item]);
			    }
			});
			scoreStarsSelectionFrom = builder3.create();
			
			AlertDialog.Builder builderScore4 = new AlertDialog.Builder(this);
			builderScore4.setTitle(title);
			builderScore4.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	scoreRange.textEdits[1].setText(items[item]);
			    }
			});
			scoreStarsSelectionTo = builderScore4.create();
			
			
			int numcells=20;
			if(LevelManager.getTotalLevelLength() < numcells ) {
				numcells=LevelManager.getTotalLevelLength();
			}
			

			
			// one entry per ten levels, the last one is the total number of levels
			CharSequence[] itemsId=new CharSequence[LevelManager.getTotalLevelLength()/10];
			
			for(int i=0;i<itemsId.length-1;i++) {
				itemsId[i]=""+(i*10);
				if(i==0) itemsId[i]=""+1;
			}
			
			if(itemsId.length>0) {
				itemsId[itemsId.length-1]=""+LevelManager.getTotalLevelLength();
			}
		
			
			AlertDialog.Builder builderId1 = new AlertDialog.Builder(this);
			builderId1.setTitle(title);
			builderId1.setItems(itemsId, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	idRange.textEdits[0].setText(itemsId[item]);
			    }
			});
			
			
		}
		
		@Override
		public void onResume() {
			// Resets the shared context on every return to this screen, so shared code uses the
			// activity now in front.
			SystemInfo.context = this;
			super.onResume();
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }

	    
		
		
		/**
		 * One horizontal filter row: checkbox, first label, from field, second label, to field. It
		 * uses the outer widthEditText, the two colours and the star dialogs, and it needs a
		 * labels array of at least two entries.
		 */
		class CheckTextEdit {
			
			/**
			 * Decides in setLayout how the two fields accept input; it stays -1 only until the
			 * constructor sets it.
			 */
			public int type=-1;
			
			public TextView[] textLabels;
			public EditText[] textEdits;
			
			public String[] stringLabels;
			public String checkLabel;
			
			public Context context;
			
			public CheckBox check;
			
			public LinearLayout container;
			
			public CheckTextEdit(Context context,String checkLabel, String[] labels,int type) {
				textLabels=new TextView[labels.length];
				textEdits=new EditText[labels.length];
				
				stringLabels=labels;
				
				this.checkLabel=checkLabel;
				this.type=type;
				this.context=context;
				
				check=new CheckBox(context);

				for(int i=0;i<labels.length;i++) {
					textLabels[i] = new TextView(context);
					textEdits[i] = new EditText(context);
				}
			 	
			    container=new LinearLayout(context);
			    
			
			    // Indents the second label by one eighth of the screen width (480 px gives 60) to
			    // separate the from and to pairs.
			    textLabels[1].setPadding((int)(ScreenInfo.DEVICE_SCREEN_WIDTH/8f), 0, 0, 0);

			    textEdits[0].setGravity(Gravity.CENTER);
			    textEdits[1].setGravity(Gravity.CENTER);

			    setLayout();
			    
			    container.setOrientation(LinearLayout.HORIZONTAL);
			    container.addView(check);
			    container.addView(textLabels[0]);
			    container.addView(textEdits[0]);
			    container.addView(textLabels[1]);
			    container.addView(textEdits[1]);
			
			}
	    
			
			/**
			 * Sets texts and widths, and hooks the checkbox so toggling it recolours the row and
			 * enables or disables its fields. It then adapts the fields by type: rating and score
			 * at half width with tap-to-pick dialogs, author as plain text, level number as
			 * digits.
			 */
			public void setLayout() {
		    	check.setText(checkLabel);
		    	check.setWidth(widthEditText);
		    	
		    	for(int j = 0; j < textLabels.length; j++) {
			        	textLabels[j].setText(stringLabels[j]);
			    }
		
			    for(int j = 0; j < textEdits.length; j++) {
			    	textEdits[j].setWidth(widthEditText);
			    }
			    
			    //enable or disable the textedits when the checkbox changes
			    
			    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						
						
						check=(CheckBox)buttonView;
						check.setChecked(isChecked);
						
						// A checked row gets colorShow and editable fields; an unchecked one gets
						// colorHide and disabled fields.
						if(isChecked) {
							setTextColot(colorShow);
							setClickable(true);
						   
						}else {
							setTextColot(colorHide);
							setClickable(false);
						}
					}
					
				});
			    
			    
			    // adapt some edittext
			    if(type==TYPE_RATING_STARS) {
			    	
			    	for(int j = 0; j < textEdits.length; j++) {
				    	// Not focusable, so no keyboard opens and the value can only come from the
				    	// dialog; the listeners return true to consume the touch.
				    	textEdits[j].setFocusable(false);
				    	textEdits[j].setWidth(widthEditText/2);
				    }
			    	
			    	textEdits[0].setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							ratingStarsSelectionFrom.show();
							return true;
						}
					});
			    	
					textEdits[1].setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							ratingStarsSelectionTo.show();
							return true;
						}
						
					});
			    }else if(type==TYPE_SCORE_STARS) {
			    	
			    	for(int j = 0; j < textEdits.length; j++) {
				    	textEdits[j].setFocusable(false);
				    	textEdits[j].setWidth(widthEditText/2);
				    }
			    	textEdits[0].setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							scoreStarsSelectionFrom.show();
							return true;
						}
					});
			    	
					textEdits[1].setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							scoreStarsSelectionTo.show();
							return true;
						}
						
					});
			    }else if(type==TYPE_AUTHOR) {
			    	
			    	for(int j = 0; j < textEdits.length; j++) {
			    		
			    		textEdits[j].setInputType(InputType.TYPE_CLASS_TEXT);
			    	}
			    }else if(type==TYPE_ID) {
			    	
			    	for(int j = 0; j < textEdits.length; j++) {
			    		
			    		textEdits[j].setInputType(InputType.TYPE_CLASS_NUMBER);
			    	}
			    }
			    
			}
			
			/**
			 * Applies the colour to the row's labels and checkbox text.
			 */
			public void setTextColot(int color) {
				for(int j = 0; j < textEdits.length; j++) {
		    	    
		    	}

			    for(int j = 0; j < textLabels.length; j++) {
			    	textLabels[j].setTextColor(color);
			    }
			    
			    check.setTextColor(color);
			}
			

			
			/**
			 * Disabled fields cannot be edited, but saveAndFilter still reads and parses their
			 * text.
			 */
			public void setClickable(boolean enabled) {
				for(int j = 0; j < textEdits.length; j++) {
			    	textEdits[j].setEnabled(enabled);
			    }
			}
			
			/**
			 * Gives the row the same look and enabled state as the checkbox listener does, so rows
			 * set from LevelFilter match rows the user toggles.
			 */
			public void setChecked(boolean checked) {
				if(checked) {
					check.setChecked(true);
					setClickable(true);
					setTextColot(colorShow);
				}else {
					check.setChecked(false);
					setTextColot(colorHide);
					setClickable(false);
				}
			}
		}
	    
}
