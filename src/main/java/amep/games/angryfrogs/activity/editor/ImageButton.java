package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Button al quale si può cambiare l'immagine dopo aver intercettato un tocco
 */
public class ImageButton {
	/**
	 * ImageView del bottone da mostrare al giocatore
	 */
	public ImageView view;
	/**
	 * Array di {abilitato, disabilitato} immagini da mostrare al giocatore
	 */
	public Bitmap[] images;
	/**
	 * Identifica se il bottone è abilitato o meno
	 */
	public boolean enabled = false;
	/**
	 * Id delle rispettive immagini
	 */
	public int[] imageId;
	
	/**
	 * Crea un'istanza di ImageButton
	 */
	public ImageButton(int[] R_drawable_id) {
		imageId = R_drawable_id;
	}
	
	/**
	 * Crea le bitmap del bottone a partire dagli id delle immagini
	 * @param w Larghezza da impostare
	 * @param h Altezza da impostare
	 * @param ctx Contesto dell'applicazione
	 */
	public void initialize(float w, float h, Context ctx) {
		// images[0] is the enabled image and images[1] the disabled one; enable and disable depend
		// on this order.
		images = TextureManager.createBitmaps(imageId, (int) w, (int) h);
	}
	
	/**
	 * Aggiunge un'immagine disegnabile al layout corrispondente
	 * @param ctx Contesto dell'applicazione
	 * @param layout LinearLayout al quale aggiungere il bottone
	 */
	public void setView(Context ctx, LinearLayout layout, float w, float h) {
		// initialize must have run first, otherwise images is null here.
		view = new ImageView(ctx);
		view.setImageBitmap(images[0]);
		view.setMinimumWidth((int) w);
		view.setMinimumHeight((int) h);
		view.setPadding(0, (int) (8 * ScreenInfo.SCREEN_RATIO_HEIGHT), 0, 0);
		
		layout.addView(view);
	}
	
	/**
	 * Abilita il bottoncino in base al listener <b>listener</b>
	 */
	public void enable(View.OnClickListener listener) {
		view.setImageBitmap(images[0]);
		view.setOnClickListener(listener);
		enabled = true;
	}
	
	/**
	 * Disabilita il bottoncino
	 */
	public void disable() {
		view.setImageBitmap(images[1]);
		// A no-op listener replaces the old one, so clicks are swallowed while the button shows
		// the disabled image.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {}
		});
		enabled = false;
	}
}
