package amep.games.angryfrogs.activity.editor;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.ScreenInfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pezzo di menu contenente l'immagine e il testo di un bullet della fionda
 */
class FiondaBulletChoice {
	/**
	 * Type del bullet
	 */
	public int bulletType = -1;
	/**
	 * Posizione del bullet all'interno della fionda
	 */
	public int position;
	/**
	 * Immagine del bullet
	 */
	public ImageView bullet;
	/**
	 * Contesto dell'applicazione
	 */
	public Context c;
	/**
	 * Contenitore dei fileds
	 */
	public LinearLayout container;
	/**
	 * Testo del bullet
	 */
	public TextView text;
	/**
	 * Bottone per il cambio del type di bullet
	 */
	public Button selTypeButton,
	/**
	 * Bottone per la rimozione del bullet
	 */
					removeTypeButton;
	/**
	 * Layout dove aggiungere il contenitore
	 */
	public LinearLayout parent;
	
	/**
	 * Costruttore che crea un'istanza di FiondaBulletChoice
	 */
	public FiondaBulletChoice(Context c, LinearLayout l, int pos, int type) {
		// Position is the 0-based index in ObjectModifier.bulletTypes; the label shows it 1-based.
		position = pos;
		bulletType = type;
		this.c = c;
		parent = l;
	}
	
	/**
	 * Inizializza il contenitore del FiondaBulletChoice
	 */
	public void initialize() {
		String edit;
		int padding = (int) (5 * ScreenInfo.SCREEN_RATIO_HEIGHT);
		
		edit = c.getResources().getString(R.string.Editor_ObjSelected_Bullet);
		
		container = new LinearLayout(c);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setPadding(0, padding, 0, padding);
		
		text = new TextView(c);
		text.setText(" - " + (position+1) + "° " + edit);
		text.setWidth((int) ObjectModifier.WIDTH_PRE + (int) ObjectModifier.WIDTH_BUTTON);
		text.setTextSize(18);
		text.setPadding((int) (15*ScreenInfo.SCREEN_RATIO_WIDTH), 0, 0, 0);
		
		LinearLayout layout = new LinearLayout(c);
		
		bullet = new ImageView(c);
		setImageBullet(this, bulletType);
		layout.addView(bullet);
		layout.setGravity(Gravity.CENTER);
		layout.setMinimumWidth((int) ObjectModifier.WIDTH_VALUE);
		
		selTypeButton = new Button(c);
		edit = c.getResources().getString(R.string.Editor_ObjSelected_Change);
		selTypeButton.setText(edit);
		selTypeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//Reset selezione bottoni
				ObjectModifier.bulletToChange = FiondaBulletChoice.this;
				ObjectModifier.resetAllSelButton();
				// The radio button for the current type is preselected; if no chooser entry
				// matches, none is checked after the reset.
				for(int i = 0; i < ObjectModifier.bulletsOnChooser.length; i++)
					if(ObjectModifier.bulletsOnChooser[i].bulletType == ObjectModifier.bulletToChange.bulletType) {
						ObjectModifier.bulletsOnChooser[i].radio.setChecked(true);
						break;
					}
			
				ObjectModifier.toAdd = false;
				ObjectModifier.bulletChooserOnChange.show();
			}
		});
		
		removeTypeButton = new Button(c);
		edit = c.getResources().getString(R.string.Editor_ObjSelected_Remove);
		removeTypeButton.setText(edit);
		// The index is captured when the view is built. After a removal the positions shift, so
		// the open-Fionda message is sent to rebuild the rows with fresh indexes.
		final int index = position;
		removeTypeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ObjectModifier.bulletTypes.remove(index);
				ObjectModifier.openFiondaPart.sendEmptyMessage(0);
			}
		});
		
		container.addView(text);
		container.addView(layout);
		container.addView(selTypeButton);
		// The remove button is hidden when this is the only bullet, so the list can never become
		// empty through this UI.
		if(position == 0 && ObjectModifier.bulletTypes.size() == 1) {
			//Non faccio nulla: l'unico bullet non si può rimuovere
		} else {
			container.addView(removeTypeButton);
		}
		
		parent.addView(container);
	}
	
	/**
	 * Aggiunge al FiondaBulletChoice un'immagine che corrisponde al bullet selezionato in <b>bc</b>
	 * @param bc Il bullet selezionato al quale cambiare immagine
	 * @param type Il type da impostare all'immagine del bullet selezionato
	 */
	public static void setImageBullet(FiondaBulletChoice bc, int type) {
		// The view is only created in initialize, so calling this earlier fails on a null bullet.
		bc.bullet.setImageBitmap(TextureManager.getBitmapMenuFromBulletType(type));
	}
}
