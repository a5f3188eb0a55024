/*
 * Builds three scrollable panels of explanatory text, each taken from string resources. Each panel
 * stacks an opening text, a vertical column of label-and-description rows made by ViewCreator, and
 * a closing text. All widths are fixed fractions of ScreenInfo.DEVICE_SCREEN_WIDTH, so that value
 * must hold the real screen width before any call. Each method returns a new ScrollView that the
 * caller places in its own layout or dialog.
 */
package amep.games.angryfrogs.activity.viewcreator;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class EditorView {
	
	public static ScrollView getCannotUpload(Context context) {
		
		// Compute widths
		float width = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.75F;
		// The label and description fractions add up to 0.10 + 0.65 = 0.75, so each row spans the
		// panel width. For example, on an 800 px screen the panel is 600, the label 80 and the
		// description 520.
		float width_label = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.10F;
		float width_desc = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.65F;
		
		// Create the returning scroll view
		ScrollView scrollView = new ScrollView(context);
		
		// Create the main layout
		LinearLayout result = new LinearLayout(context);
		result.setGravity(Gravity.CENTER);
		result.setOrientation(LinearLayout.VERTICAL);
		// This sets only a minimum width, so wider children can still stretch the panel. The cast
		// truncates the fraction toward zero.
		result.setMinimumWidth((int) (width));
		
		// Add first string
		String startStr = context.getResources()
				.getString(R.string.EditorMenu_cannotUpload_start);
		// The opening text gets the full panel width so that long resource strings wrap inside the
		// panel instead of widening it.
		TextView start = ViewCreator.createTextView(context, startStr);
		start.setWidth((int) (width));
		
		// Add next
		LinearLayout middle = new LinearLayout(context);
		// The numbered prefixes "1 - " to "3 - " are literal label text. They appear in the order
		// the rows are added to middle below.
		LinearLayout cond_1 = ViewCreator.createLabelText(context, "1 - ", 
				context.getResources().getString(R.string.EditorMenu_cannotUpload_condition_1), 
				(int)width_label, (int)width_desc);
		LinearLayout cond_2 = ViewCreator.createLabelText(context, "2 - ", 
				context.getResources().getString(R.string.EditorMenu_cannotUpload_condition_2), 
				(int)width_label, (int)width_desc);
		LinearLayout cond_3 = ViewCreator.createLabelText(context, "3 - ", 
				context.getResources().getString(R.string.EditorMenu_cannotUpload_condition_3), 
				(int)width_label, (int)width_desc);
		// The vertical orientation stacks one condition per line. LinearLayout defaults to
		// horizontal, which would place the rows side by side.
		middle.setOrientation(LinearLayout.VERTICAL);
		middle.addView(cond_1);
		middle.addView(cond_2);
		middle.addView(cond_3);
		
		// Add next
		String endStr = context.getResources()
				.getString(R.string.EditorMenu_cannotUpload_end);
		TextView end = ViewCreator.createTextView(context, endStr);
		end.setWidth((int) (width));
		
		// Add to result
		result.addView(start);
		result.addView(middle);
		result.addView(end);
		
		// Add to scroll view
		scrollView.addView(result);
		
		return scrollView;
		
	}
	
	/**
	 * Builds the same structure as getCannotUpload, but from the cannot-play strings and with two
	 * numbered conditions instead of three.
	 */
	public static ScrollView getCannotPlay(Context context) {
		
		// Compute widths
		float width = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.75F;
		float width_label = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.10F;
		float width_desc = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.65F;
		
		// Create the returning scroll view
		ScrollView scrollView = new ScrollView(context);
		
		// Create the main layout
		LinearLayout result = new LinearLayout(context);
		result.setGravity(Gravity.CENTER);
		result.setOrientation(LinearLayout.VERTICAL);
		result.setMinimumWidth((int) (width));
		
		// Add first string
		String startStr = context.getResources()
				.getString(R.string.EditorMenu_cannotPlay_start);
		TextView start = ViewCreator.createTextView(context, startStr);
		start.setWidth((int) (width));
		
		// Add next
		LinearLayout middle = new LinearLayout(context);
		LinearLayout cond_1 = ViewCreator.createLabelText(context, "1 - ", 
				context.getResources().getString(R.string.EditorMenu_cannotPlay_condition_1), 
				(int)width_label, (int)width_desc);
		LinearLayout cond_2 = ViewCreator.createLabelText(context, "2 - ", 
				context.getResources().getString(R.string.EditorMenu_cannotPlay_condition_2), 
				(int)width_label, (int)width_desc);
		// Without vertical orientation the two condition rows would sit side by side.
		middle.setOrientation(LinearLayout.VERTICAL);
		middle.addView(cond_1);
		middle.addView(cond_2);
		
		// Add next
		String endStr = context.getResources()
				.getString(R.string.EditorMenu_cannotPlay_end);
		TextView end = ViewCreator.createTextView(context, endStr);
		end.setWidth((int) (width));
		
		// Add to result
		result.addView(start);
		result.addView(middle);
		result.addView(end);
		
		// Add to scroll view
		scrollView.addView(result);
		
		return scrollView;
		
	}
	
	/**
	 * Builds the same structure from the upload-info strings, with five rows that use a "- "
	 * bullet instead of a number.
	 */
	public static ScrollView getUploadInfoMessage(Context context) {
		
		// Compute widths
		float width = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.75F;
		float width_label = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.10F;
		float width_desc = ScreenInfo.DEVICE_SCREEN_WIDTH * 0.65F;
		
		// Create the returning scroll view
		ScrollView scrollView = new ScrollView(context);
		
		// Create the main layout
		LinearLayout result = new LinearLayout(context);
		result.setGravity(Gravity.CENTER);
		result.setOrientation(LinearLayout.VERTICAL);
		result.setMinimumWidth((int) (width));
		
		// Add first string
		String startStr = context.getResources()
				.getString(R.string.EditorMenu_UploadInfoMessage_start);
		TextView start = ViewCreator.createTextView(context, startStr);
		start.setWidth((int) (width));
		
		// Add next
		LinearLayout middle = new LinearLayout(context);
		// The short "- " prefix still takes the full label width, so the descriptions line up with
		// those in the numbered panels.
		LinearLayout cond_1 = ViewCreator.createLabelText(context, "- ", 
				context.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_1), 
				(int)width_label, (int)width_desc);
		LinearLayout cond_2 = ViewCreator.createLabelText(context, "- ", 
				context.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_2), 
				(int)width_label, (int)width_desc);
		LinearLayout cond_3 = ViewCreator.createLabelText(context, "- ", 
				context.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_3), 
				(int)width_label, (int)width_desc);
		LinearLayout cond_4 = ViewCreator.createLabelText(context, "- ", 
				context.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_4), 
				(int)width_label, (int)width_desc);
		LinearLayout cond_5 = ViewCreator.createLabelText(context, "- ", 
				context.getResources().getString(R.string.EditorMenu_UploadInfoMessage_cond_5), 
				(int)width_label, (int)width_desc);
		// Rows appear in the order cond_1 to cond_5 are added.
		middle.setOrientation(LinearLayout.VERTICAL);
		middle.addView(cond_1);
		middle.addView(cond_2);
		middle.addView(cond_3);
		middle.addView(cond_4);
		middle.addView(cond_5);
		
		// Add next
		String endStr = context.getResources()
				.getString(R.string.EditorMenu_UploadInfoMessage_end);
		TextView end = ViewCreator.createTextView(context, endStr);
		end.setWidth((int) (width));
		
		// Add to result
		result.addView(start);
		result.addView(middle);
		result.addView(end);
		
		// Add to scroll view
		scrollView.addView(result);
		
		// A new view tree is built on every call, so the returned view has no parent yet and can
		// be added to a container once.
		return scrollView;
		
	}
	
}
