/*
 * Runs the right-hand slingshot with the mirror layout of FiondaL: the given point becomes the
 * left anchor, and the second anchor sits 80 to its right. createFionda and resetFiondaCoord feed
 * setFionda, which fixes the grips, the rest point and the line ends. Each frame, update assigns
 * priorities, counts toward an automatic reload, advances the bullet and lines, and draws the
 * pouch. moveHandler pulls a loaded bullet toward the touch, keeping it at most 200 from the rest
 * point.
 */
package amep.games.angryfrogs.world.fionda;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.GameHandler;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.draw.renderer.RenderScheduler;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Geometry;
import amep.games.angryfrogs.world.Line;
import amep.games.angryfrogs.world.bullet.Bullet;

import android.graphics.Paint;

public class FiondaR extends Fionda {

	public static final float LEFT_GRIP_ANGLE = 0.48f;
	public static final float RIGHT_GRIP_ANGLE = 0.65f;
	public static final float GRIP_TOP_DEFAULT = 62;
	public static final float GRIP_LEFT_DEFAULT = 32;
	public static final float GRIP_RIGHT_DEFAULT = 75;
	
	/**
	 * The constructor sets fiondaType itself, so images[fiondaType] in drawPoggino is valid
	 * straight after createFionda.
	 */
	private FiondaR(int fiondaType) {

		this.fiondaType = fiondaType;
		lines[0] = new Line(fiondaType);
		lines[1] = new Line(fiondaType);
		// lines[0] is anchored on the left and drawn in front; update raises its priority further
		// when the bullet moves right.
		lines[0].priority =Constants.PRIORITY_FIONDALINE_FORE_RIGHT;
		lines[1].priority =Constants.PRIORITY_FIONDALINE_BACK_RIGHT;
		this.defaultPaint = new Paint();
		this.defaultPaint.setColor(SystemInfo.context.getResources().getColor(R.color.Black));
		this.defaultPaint.setStrokeWidth(startStroke);
		this.defaultPaint.setStyle(Paint.Style.FILL);
		this.defaultPaint.setAntiAlias(false);

	}

	public static Fionda createFionda(int x, int y, int fiondaType) {
		FiondaR fionda = new FiondaR(fiondaType);
		// Subtracts half the frame width and adds half of fiondaDeltaX, the mirror of FiondaL's
		// offset, to reach the left anchor.
		fionda.setFionda((int)(x - fionda_width / 2.0F + fiondaDeltaX / 2.0F), (int)(y + fionda_height / 2.0F - fiondaDeltaY));
		return fionda;
	}

	@Override
	public void resetFiondaCoord(int centerX, int centerY) {
		super.resetFiondaCoord(centerX, centerY);
		// Repeats the creation offset so that resetting and creating agree.
		this.setFionda((int)(centerX - fionda_width / 2.0F + fiondaDeltaX / 2.0F), (int)(centerY + fionda_height / 2.0F - fiondaDeltaY));
	}

	@Override
	public void addBullets(int[] typeOfBullet, int[] shapeOfBullet) {

		this.bulletShapes = shapeOfBullet;
		this.bulletTypes = typeOfBullet;

		bullets = new Bullet[typeOfBullet.length];
		for (int i = 0; i < bullets.length; i++) {

			// The second argument is 0 here and 1 in FiondaL. Every bullet is created at the
			// current rest point, so the layout must already be set.
			bullets[i] = Bullet.createBullet(typeOfBullet[i], 0,
					shapeOfBullet[i], (int) x_bullet, (int) y_bullet);
			bullets[i].fiondaCenterX = centerX;
			bullets[i].fiondaCenterY = centerY;

		}

	}

	public void setFionda(float coord1, float coord2) {

		float fionda_imageRatio = DEFAULT_HEIGHT / 200.0F;
		// The grips lie right of the left anchor, inside the 80-wide gap.
		this.grip_left = 27.826086F + coord1;
		this.grip_right = 65.21739F + coord1;
		this.grip_top = coord2 - GRIP_TOP_DEFAULT * fionda_imageRatio;

		lines[0].coord[0].x = coord1;
		lines[0].coord[0].y = coord2;

		lines[1].coord[0].x = 80.0F + coord1;
		lines[1].coord[0].y = coord2;

		x_bullet = (lines[0].coord[0].x + lines[1].coord[0].x) / 2;
		y_bullet = lines[0].coord[0].y;

		lines[0].coord[1].x = x_bullet;
		lines[0].coord[1].y = y_bullet;

		lines[1].coord[1].x = x_bullet;
		lines[1].coord[1].y = y_bullet;

		// The frame corners come from the left anchor, as in FiondaL, even though it is the front
		// line here.
		c_sopra.x = (int)((int)lines[0].coord[0].x - Fionda.fiondaDeltaX/2.0F);
		c_sopra.y = (int)((int)lines[0].coord[0].y + Fionda.fiondaDeltaY);
		c_sotto.x = c_sopra.x;
		c_sotto.y = c_sopra.y;

		// The choice repeats on each call; if paint is null, both lines use defaultPaint.
		if (this.paint == null) {
			lines[0].paint = this.defaultPaint;
			lines[1].paint = this.defaultPaint;
		} else {
			lines[0].paint = this.paint;
			lines[1].paint = this.paint;
		}
	}

	public void setDefaultFionda() {
		// Gives a left anchor at 400, a right anchor at 480, a rest point at (440, 320), and grips
		// spanning 427.83 to 465.22.
		setFionda(400f, 320f);
	}

	@Override
	public void imageChooser() {

	}

	@Override
	public void update() {

		// All three frame bitmaps share c_sopra's y; the second takes x from c_sotto, which
		// setFionda keeps equal to c_sopra.
		float x_imgSopra = c_sopra.x + fiondaImages[0].halfWidth;
		float y_imgSopra = c_sopra.y - Fionda.fionda_halfheight ;
		float x_imgSotto = c_sotto.x + fiondaImages[1].halfWidth;
		
	
		RenderScheduler.scheduleToDrawBitmap(x_imgSopra,y_imgSopra,x_imgSopra,y_imgSopra, fiondaImages[0], 0,paint,Constants.PRIORITY_FIONDA_FORE_RIGHT, Fionda.fionda_height);
		RenderScheduler.scheduleToDrawBitmap(x_imgSotto,y_imgSopra,x_imgSotto,y_imgSopra, fiondaImages[1], 0,paint,Constants.PRIORITY_FIONDA_BACK_RIGHT, Fionda.fionda_height);
		
		RenderScheduler.scheduleToDrawBitmap(x_imgSopra,y_imgSopra,x_imgSopra,y_imgSopra, fiondaImages[2], 0,paint,Constants.PRIORITY_FIONDA_MANICI_RIGHT, Fionda.fionda_height);
		
		
		
		

		if (bulletOnFionda != null) {
			lines[0].priority =Constants.PRIORITY_FIONDALINE_FORE_RIGHT;
				
			// The front line moves to the foremost priority once the bullet center passes right of
			// grip_right.
			if(bulletOnFionda.centerX > this.grip_right){
				lines[0].priority =Constants.PRIORITY_FIONDALINE_FORE_FORE_RIGHT;
			}
			// The test still uses the bullet's left edge against both anchors, and its center's
			// height within deltaYLineUporDown.
			if (!(bulletOnFionda.centerX - bulletOnFionda.halfWidth > lines[1].coord[0].x ||
					bulletOnFionda.centerX - bulletOnFionda.halfWidth < lines[0].coord[0].x ||
					Math.abs(bulletOnFionda.centerY - y_bullet) > deltaYLineUporDown)) {

				bulletOnFionda.drawPriority = Constants.PRIORITY_BULLET_NOTSHOT_RIGHT;


			} else {
				bulletOnFionda.drawPriority = Constants.PRIORITY_FIONDALINE_BULLET_NOTSHOT_RIGHT;
			}
			counterAutomaticReload = 0;

		} else {
			counterAutomaticReload++;

			// The count must exceed the limit, so the reload comes one frame after reaching it.
			if (counterAutomaticReload > Fionda.FRAME_BEFORE_AUTOMATIC_RELOAD) {
				counterAutomaticReload = 0;

				this.initFionda();

			}
		}

		for (int i = 0; i < trajectorys.length; i++) {
			trajectorys[i].scheduleDraw();

		}

		// In editor mode, this pin overrides any drag before the bullet updates.
		if (GameHandler.mCurrGameMode == GameHandler.EDITOR
				&& bulletOnFionda != null) {

			bulletOnFionda.centerX = (int) x_bullet;
			bulletOnFionda.centerY = (int) y_bullet;

		}

		if (bulletOnFionda != null) {

			bulletOnFionda.update();

		}

		// Runs after bullet.update, so drawPoggino reads line ends set from this frame's bullet.
		updateFiondaLines();

		lines[1].update();
		lines[0].update();

		if (bulletOnFionda != null) {
			drawPoggino(bulletOnFionda.centerX, bulletOnFionda.centerY);

		} else {
			// The justShooted position is passed on, but drawPoggino uses it only with a loaded
			// bullet.
			if (justShooted != null && (stopFollowX == false || stopFollowY == false)) {
				Bullet b = justShooted;
				int x = b.centerX;
				int y = b.centerY;
				drawPoggino(x, y);

			} else {
				drawPoggino(0,0);
			}
		}

	}

	@Override
	public void moveHandler(int x, int y) {
		float x_obj, y_obj;
		if (bulletOnFionda != null) {

			x_obj = x_bullet;
			y_obj = y_bullet;
			float x_s = bulletOnFionda.centerX;
			float y_s = bulletOnFionda.centerY;

			float r_x, r_y;
			final float d = Geometry.getLineLength(new int[] { x, y },
					new int[] { (int) x_obj, (int) y_obj });

			// The pull maps a touch at distance d to d divided by a factor clamped to [1.4, 3].
			// For example, d = 280 gives 0.71, raised to 1.4, so the bullet lands 200 away.
			float conversionFator = 200.0F / d;
			if (conversionFator > 3) {
				conversionFator = 3;
			} else if (conversionFator < 1.4f) {
				conversionFator = 1.4f;
			}

			// Both branches compute rest + (touch - rest) / factor.
			if (x < x_obj) {
				r_x = x_obj - (x_obj - x) / conversionFator;
			} else {
				r_x = x_obj + (x - x_obj) / conversionFator;
			}
			if (y_s < y_obj) {
				r_y = y_obj - (y_obj - y) / conversionFator;
			} else {
				r_y = y_obj + (y - y_obj) / conversionFator;
			}

			// keep the bullet from going above the grips while it overlaps them
			if (r_y < this.grip_top && (bulletOnFionda.halfWidth + r_x) > this.grip_left && (r_x - bulletOnFionda.halfWidth) < this.grip_right) {
				r_y = this.grip_top;
			}

			float r;
			r = Geometry.getLineLength(new int[] { (int) r_x, (int) r_y },
					new int[] { (int) x_obj, (int) y_obj });

			// If r exceeds 200, the point is pulled onto the 200 circle in the same direction. For
			// example, r = 300 scales each offset by 2/3.
			if (r > 200.0F) {
				if (x_obj < r_x) {
					bulletOnFionda.centerX = (int) (((r_x - x_obj) * (200.0F / r)) + x_obj);
				} else {
					bulletOnFionda
							.centerX = (int) (x_obj - ((x_obj - r_x) * (200.0F / r)));
				}

				if (r_y < y_obj) {
					bulletOnFionda.centerY = (int) (y_obj - ((y_obj - r_y) * (200.0F / r)));
				} else {
					bulletOnFionda
							.centerY = (int) (((r_y - y_obj) * (200.0F / r)) + y_obj);
				}

			} else {
				bulletOnFionda.centerX = (int) r_x;
				bulletOnFionda.centerY = (int) r_y;

			}
		}

	}

	@Override
	public void drawPoggino(int x, int y) {

		int x_pog = (int) lines[0].coord[1].x;
		int y_pog = (int) lines[0].coord[1].y;
		if (bulletOnFionda != null) {

			final float alfa = Geometry.getRadAngle(
					new int[] { (int) x_bullet, (int) y_bullet },
					new int[] { x, y }, new int[] { x + 100, y });

			float alfaDegree;
			if (y > y_bullet) {
				alfaDegree = Geometry.fromRadiantToDegree(alfa * -1);
			} else {
				alfaDegree = Geometry.fromRadiantToDegree(alfa);
			}

			
			RenderScheduler.scheduleToDrawBitmap(x_pog,y_pog,x_pog,y_pog, images[fiondaType][3], -alfaDegree, paint, lines[0].priority, Fionda.fionda_height);

		} else {

			RenderScheduler.scheduleToDrawBitmap(x_pog,y_pog,x_pog,y_pog, images[fiondaType][3], 0, paint, lines[0].priority, Fionda.fionda_height);

		}

	}

	/**
	 * These overrides do nothing; update handles all drawing.
	 */
	@Override
	public void postConditions() {

	}

	@Override
	public void preConditions() {

	}

	@Override
	public void scheduleDraw() {

	}

	@Override
	public void updatePosition() {

	}
}
