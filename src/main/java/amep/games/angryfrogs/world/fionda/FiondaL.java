/*
 * Models the left slingshot. It lays out two elastic lines, three frame bitmaps and a pouch around
 * a rest point, drags a loaded bullet toward the touch, and reloads after a run of empty frames.
 * createFionda and resetFiondaCoord turn a point into the right anchor and call setFionda, which
 * derives the grips, the rest point, the line ends and the frame corners. update runs per frame:
 * it sets draw priorities, advances the bullet, trajectories and lines, and then calls
 * drawPoggino. moveHandler writes the bullet position that the next update reads.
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

public class FiondaL extends Fionda {

	public static final float LEFT_GRIP_ANGLE = 0.65f;
	public static final float RIGHT_GRIP_ANGLE = 0.48f;
	/**
	 * setFionda scales this by DEFAULT_HEIGHT / 200 to place grip_top above the rest line.
	 */
	public static final float GRIP_TOP_DEFAULT = 62;
	public static final float GRIP_LEFT_DEFAULT = 75;
	public static final float GRIP_RIGHT_DEFAULT = 32;

	/**
	 * FiondaL does not assign fiondaType here, unlike FiondaR; Fionda.createFionda sets it right
	 * after construction, before images[fiondaType] is read in drawPoggino.
	 */
	private FiondaL(int fiondaType) {

		// lines[0] is anchored on the left and drawn behind; lines[1] is anchored on the right.
		// update may raise the priority of lines[1].
		lines[0] = new Line(fiondaType);
		lines[1] = new Line(fiondaType);
		lines[1].priority =Constants.PRIORITY_FIONDALINE_FORE_LEFT;
		lines[0].priority =Constants.PRIORITY_FIONDALINE_BACK_LEFT;
		this.defaultPaint = new Paint();
		this.defaultPaint.setColor(SystemInfo.context.getResources().getColor(R.color.Black));
		this.defaultPaint.setStrokeWidth(startStroke);
		this.defaultPaint.setStyle(Paint.Style.FILL);
		this.defaultPaint.setAntiAlias(false);

	}

	public static Fionda createFionda(int x, int y, int fiondaType) {
		FiondaL fionda = new FiondaL(fiondaType);
		// Offsets the given point by half the frame width right, less half of fiondaDeltaX, and by
		// half the frame height down, less fiondaDeltaY, to get the right anchor.
		fionda.setFionda((int)(x + fionda_width / 2.0F - fiondaDeltaX / 2.0F), (int)(y + fionda_height / 2.0F - fiondaDeltaY));
		return fionda;
	}

	@Override
	public void resetFiondaCoord(int centerX, int centerY) {
		super.resetFiondaCoord(centerX, centerY);
		// Uses the same offset as createFionda, so a reset slingshot lands where a new one would.
		this.setFionda((int)(centerX + fionda_width / 2.0F - fiondaDeltaX / 2.0F), (int)(centerY + fionda_height / 2.0F - fiondaDeltaY));
	}

	@Override
	public void imageChooser() {

	}

	@Override
	public void addBullets(int[] typeOfBullet, int[] shapeOfBullet) {
		// The arrays are read in parallel by index, so shapeOfBullet must be at least as long as
		// typeOfBullet or the loop throws ArrayIndexOutOfBoundsException. Each bullet starts at
		// the current rest point.
		this.bulletShapes = shapeOfBullet;
		this.bulletTypes = typeOfBullet;

		bullets = new Bullet[typeOfBullet.length];
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = Bullet.createBullet(typeOfBullet[i], 1, shapeOfBullet[i], (int) x_bullet, (int) y_bullet);
			bullets[i].fiondaCenterX = centerX;
			bullets[i].fiondaCenterY = centerY;
		}

	}

	/**
	 * coord1 is the right anchor x and coord2 the rest height. With (400, 320), lines[1] starts at
	 * (400, 320) and lines[0] at (320, 320), the rest point is (360, 320), and the grips span
	 * 334.78 to 372.17.
	 */
	public void setFionda(float coord1, float coord2) {
		final float fionda_imageRatio = DEFAULT_HEIGHT / 200.0F;
		this.grip_left = coord1 - 65.21739F;
		this.grip_right = coord1 - 27.826086F;
		this.grip_top = coord2 - GRIP_TOP_DEFAULT * fionda_imageRatio;

		lines[1].coord[0].x = coord1;
		lines[1].coord[0].y = coord2;

		lines[0].coord[0].x = coord1 - 80.0F;
		lines[0].coord[0].y = coord2;

		x_bullet = (lines[0].coord[0].x + lines[1].coord[0].x) / 2;
		y_bullet = lines[0].coord[0].y;

		// Both lines end at the rest point until a bullet moves them.
		lines[0].coord[1].x = x_bullet;
		lines[0].coord[1].y = y_bullet;

		lines[1].coord[1].x = x_bullet;
		lines[1].coord[1].y = y_bullet;

		// Both frame corners derive from lines[0]'s anchor, the left one here.
		c_sopra.x =(int) ((int)lines[0].coord[0].x - Fionda.fiondaDeltaX / 2.0F);
		c_sopra.y =(int) ((int)lines[0].coord[0].y + Fionda.fiondaDeltaY);
		c_sotto.x = c_sopra.x;
		c_sotto.y = c_sopra.y;

		// The paint is picked again on every call, so a paint set later applies from the next
		// setFionda or reset.
		if (this.paint == null) {
			lines[0].paint = this.defaultPaint;
			lines[1].paint = this.defaultPaint;
		} else {
			lines[0].paint = this.paint;
			lines[1].paint = this.paint;
		}
	}

	@Override
	public void update() {

		float x_imgSopra = c_sopra.x + fiondaImages[0].halfWidth;
		float y_imgSopra = c_sopra.y - Fionda.fionda_halfheight ;
		float x_imgSotto = c_sotto.x + fiondaImages[1].halfWidth;
		
		RenderScheduler.scheduleToDrawBitmap(x_imgSopra,y_imgSopra,x_imgSopra,y_imgSopra, fiondaImages[0], 0,paint,Constants.PRIORITY_FIONDA_FORE_LEFT, Fionda.fionda_height);
		RenderScheduler.scheduleToDrawBitmap(x_imgSotto,y_imgSopra,x_imgSotto,y_imgSopra, fiondaImages[1], 0,paint,Constants.PRIORITY_FIONDA_BACK_LEFT, Fionda.fionda_height);

		RenderScheduler.scheduleToDrawBitmap(x_imgSopra,y_imgSopra,x_imgSopra,y_imgSopra, fiondaImages[2], 0,paint,Constants.PRIORITY_FIONDA_MANICI_LEFT, Fionda.fionda_height);

		// On each loaded frame, lines[1] returns to its usual priority, and it is raised to the
		// foremost level once the bullet center passes left of grip_left.
		if (bulletOnFionda != null) {
			lines[1].priority =Constants.PRIORITY_FIONDALINE_FORE_LEFT;		
			if(bulletOnFionda.centerX < this.grip_left){
				lines[1].priority =Constants.PRIORITY_FIONDALINE_FORE_FORE_LEFT;
			}
			// The bullet keeps the not-shot priority only while its left edge lies between the
			// anchors and its center is within deltaYLineUporDown of the rest height.
			if (!(bulletOnFionda.centerX - bulletOnFionda.halfWidth > lines[1].coord[0].x ||
					bulletOnFionda.centerX - bulletOnFionda.halfWidth < lines[0].coord[0].x ||
					Math.abs(bulletOnFionda.centerY - y_bullet) > deltaYLineUporDown)) {

				bulletOnFionda.drawPriority = Constants.PRIORITY_BULLET_NOTSHOT_LEFT;

			} else {
				bulletOnFionda.drawPriority = Constants.PRIORITY_FIONDALINE_BULLET_NOTSHOT_LEFT;
			}


			counterAutomaticReload = 0;

		} else {
			// initFionda runs on the first frame the count exceeds FRAME_BEFORE_AUTOMATIC_RELOAD;
			// any loaded frame resets the count.
			counterAutomaticReload++;

			if (counterAutomaticReload > Fionda.FRAME_BEFORE_AUTOMATIC_RELOAD) {
				counterAutomaticReload = 0;

				
				initFionda();

			}
		}

		for (int i = 0; i < trajectorys.length; i++) {
			trajectorys[i].scheduleDraw();

		}

		// In the editor, whatever moveHandler wrote is overwritten, so the bullet stays at the
		// rest point.
		if (GameHandler.mCurrGameMode == GameHandler.EDITOR && bulletOnFionda != null) {
			bulletOnFionda.centerX = (int) x_bullet;
			bulletOnFionda.centerY = (int) y_bullet;
		}

		if (bulletOnFionda != null) {
			bulletOnFionda.update();

		}

		// This runs after the bullet update and before drawPoggino, which reads lines[0].coord[1].
		updateFiondaLines();

		lines[1].update();
		lines[0].update();

		// drawPoggino reads x and y only when a bullet is loaded, so the other calls draw the
		// pouch unrotated.
		if (bulletOnFionda != null) {
			drawPoggino(bulletOnFionda.centerX, bulletOnFionda.centerY);
		} else {
			if (justShooted != null && (stopFollowX == false || stopFollowY == false)) {
				Bullet b = justShooted;
				int x = b.centerX;
				int y = b.centerY;

				drawPoggino(x, y);
			} else {
				drawPoggino(0, 0);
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

			// The factor is 200 / d, held within [1.4, 3]. A touch 100 away gives 2, putting the
			// bullet 50 away. A touch 50 away gives 4, held to 3, about 16.7. A touch on the rest
			// point gives float infinity, held to 3.
			float conversionFator = 200.0F / d;
			if (conversionFator > 3) {
				conversionFator = 3;
			} else if (conversionFator < 1.4f) {
				conversionFator = 1.4f;
			}

			// Each branch pair reduces to rest + (touch - rest) / factor, so either branch gives
			// the same result.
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

			// Measured after the grip clamp, so the 200 limit applies to the adjusted point.
			float r;
			r = Geometry.getLineLength(new int[] { (int) r_x, (int) r_y },
					new int[] { (int) x_obj, (int) y_obj });

			// Scales the offset by 200 / r along its direction. A touch 400 away gives about
			// 285.7, which is pulled back to 200.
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

			RenderScheduler.scheduleToDrawBitmap(x_pog,y_pog,x_pog,y_pog, images[fiondaType][3], -alfaDegree, paint, lines[1].priority, Fionda.fionda_height);

		} else {
			RenderScheduler.scheduleToDrawBitmap(x_pog,y_pog,x_pog,y_pog, images[fiondaType][3], 0, paint, lines[1].priority, Fionda.fionda_height);
		}

	}

	/**
	 * These hooks are empty; this slingshot schedules its drawing from update.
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
