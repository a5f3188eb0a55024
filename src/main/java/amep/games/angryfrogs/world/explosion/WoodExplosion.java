/*
 * Builds the break-up animation of a wooden object: the object is cut into a grid of parts, and
 * each part gets a stack of textures that shrink frame by frame, plus per-frame position and
 * rotation tracks. initialize first sizes the grid by shape: 2 x 2 for shapes 1 and 3, and 3 x 3
 * for shape 2. It then fills the images, then the part motion, and finally calls
 * screenNormalization. The arrays must be rebuilt before either fill step indexes them. Any shape
 * other than 2 takes the 2 x 2 motion layout.
 */
package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;

/**
 * Ahşap nesneler için parçalara ayrılan patlama.
 * Şekil değerleri: 1 = daire, 2 = dikdörtgen, 3 = üçgen.
 */
public class WoodExplosion extends Explosion {
	/**
	 * Every part image is created or resized through this shared short-term texture manager.
	 */
	private final TextureManager tm = SystemInfo.shortTermTextures;	
	
	public WoodExplosion()
	{
		super();
		// patlama görünümlerinin satır ve sütun sayıları
		totalRows = 3;
		totalColumns = 3;
		
		// Patlama görünümlerini tutan 2 boyutlu diziyi oluşturuyoruz.
		halfTotalRows = totalRows / 2;
		halfTotalColumns = totalColumns / 2;
		imageRectIds = new int[totalRows][totalColumns];
		for (int i=0; i<totalRows; i++) {
			for (int j=0; j<totalColumns; j++) {
				// Every cell of the 3 x 3 rectangle table gets the same texture id, so all nine
				// rectangle parts draw one texture.
				imageRectIds[i][j] = Constants.wood_triangle_ex_10;
			}
		}

		// Görüntü id'lerini diziye atıyoruz. Daire ve üçgenler için
		imageCircleIds = new int[][] {
				{Constants.wood_circle_ex_00,  Constants.wood_circle_ex_01},
				{Constants.wood_circle_ex_10,  Constants.wood_circle_ex_11}
				};
		imageTriangleIds = new int[][] {
				{Constants.wood_triangle_ex_00,  Constants.wood_triangle_ex_01},
				{Constants.wood_triangle_ex_10,  Constants.wood_triangle_ex_11}
				};

		// patlamanın toplam kareleri(frame)
		totalFrame = 25;

		// görüntüler dizi haritasında 
		// satır,sütun ve kare(frame) değerleri için boyutları oluşturuyoruz
		images = new MyImage[totalRows][totalColumns][totalFrame];
		// initialize reallocates these arrays for shapes 1 to 3; for any other shape, these
		// constructor-sized arrays are kept.
		parts = new ExplosionPart[totalRows][totalColumns];
	}
    
	/**
	 * Şekle göre dizileri yeniden oluşturup görüntüleri ve parça değerlerini hazırlıyoruz
	 */
	@Override
	public void initialize(int width, int height, int shape)
	{
		// Must run first, because the image and motion steps index parts, and parts holds no
		// ExplosionPart objects until this fills it.
		initializeArrayByShape(shape);
		
		initializeImages(width, height, shape);
		initializeValues(width, height, shape);
		// Called last, after every part position and rotation has been set.
		screenNormalization();
	}
	
	private void initializeArrayByShape(int shape) {
		if (shape == 1) { // daire
			totalRows = 2;
			totalColumns = 2;
			images = new MyImage[totalRows][totalColumns][totalFrame];
			parts = new ExplosionPart[totalRows][totalColumns];
		} else if (shape == 2) { // dikdörtgen
			totalRows = 3;
			totalColumns = 3;
			images = new MyImage[totalRows][totalColumns][totalFrame];
			parts = new ExplosionPart[totalRows][totalColumns];
		} else if (shape == 3) { // üçgen
			totalRows = 2;
			totalColumns = 2;
			images = new MyImage[totalRows][totalColumns][totalFrame];
			parts = new ExplosionPart[totalRows][totalColumns];
		}
		// Runs for every shape, so each cell gets a fresh ExplosionPart with totalFrame slots even
		// when shape matches none of the branches.
		for (int i=0; i<totalRows; i++) {
			for (int j=0; j<totalColumns; j++) {
				parts[i][j] = new ExplosionPart(totalFrame);
			}
		}
	}
	
	/**
	 * Boyutu verilen görüntüleri daha önceden oluşturulmuş olan patlama görünümüne atıyoruz. 
	 * Boyut verilen genişlik ve yükseklik değerlerinin sütun ve satır sayılarına bölünerek bulunur
	 * ve karelerde giderek küçülür. Genişlik ve yükseklik en fazla 200 alınır.
	 * Görüntüler oluşturulurken şekle göre hangi görüntüler kullanılacaksa onlar belirlenir.
	 */
	@Override
	public void initializeImages(int width, int height, int shape) {
		// Clamping caps the part size; for example, width 500 becomes 200, so a part in a 3-column
		// grid starts at most 66 pixels wide.
		if (width > 200)
			width = 200;
		if (height > 200)
			height = 200;
		// tüm patlama görünümlerinde bir döngü yapıyoruz
		for (int i=0; i<images.length; i++) {
			for (int j=0; j<images[i].length; j++) {
				// tüm karelerde
				for (int k=0; k<totalFrame; k++) {
					// dokunun boyutları
					float d = 1.0f-k*1.0f / totalFrame;
					// width/totalColumns is integer division done before scaling: width 200 over 3
					// columns gives 66, times 0.8 is 52.8, cast to 52. At the last frame, 66 *
					// 0.04 = 2.64 gives 2, and the checks below keep every size at least 2.
					int imageWidth = (int)(width/totalColumns*d);
					int imageHeight = (int)(height/totalRows*d);	
					if (imageWidth < 2)
						imageWidth = 2;
					if (imageHeight < 2)
						imageHeight = 2;
					// oluşturulan görüntü dizisinden alınacak eleman
					int tId = 0;
					

					// doku id'leri
					int imageIdTmp[] = new int[1];
					// For a shape outside 1 to 3, the id stays 0.
					if(shape == 1)
					{
						imageIdTmp[0] =  imageCircleIds[i][j];
					}
					else if(shape == 2)
					{
						imageIdTmp[0] =  imageRectIds[i][j];
					}
					else if(shape == 3)
					{
						imageIdTmp[0] =  imageTriangleIds[i][j];
					}					
					
					// A slot that already holds an image is resized in place; an empty slot gets
					// the first image of a newly created one-element batch.
					if (images[i][j][k] == null)
						images[i][j][k] = tm.createImage(imageIdTmp, imageWidth, imageHeight)[tId];
					else
						tm.resetImage(images[i][j][k], imageWidth, imageHeight);
				}
			}
		}		
		// Each part receives its own row of images, indexed by frame.
		for (int i=0; i<totalRows; i++) {
			for (int j=0; j<totalColumns; j++) {	
				parts[i][j].setImages(images[i][j]);
			}
		}		
	}
	/**
	 * 2 x 2 parçalı patlamada parçaların x,y,rotasyon değerlerini hesaplıyoruz
	 */
	public void initializeValues2(int width, int height)
	{
		// Offsets are a quarter of the size: width 80 gives -20 for column 0 and 20 for column 1,
		// while row 0 gets +height/4 and row 1 gets -height/4. Row 1 passes 1 instead of 2 as the
		// third rotation argument. parts must be at least 2 x 2 and filled.
		parts[0][0].centerX = initX(-width*1.0f/4,0,totalFrame);
		parts[0][0].centerY = initYNeg(height*1.0f/4,0,1.0f,totalFrame);
		parts[0][0].rotation = initRotation(-2.0f,0,2,totalFrame); 

		parts[0][1].centerX = initX(width*1.0f/4,0,totalFrame);		
		parts[0][1].centerY = initYNeg(height*1.0f/4,0,1,totalFrame);
		parts[0][1].rotation = initRotation(3.0f,0,2,totalFrame); 

		parts[1][0].centerX = initX(-width*1.0f/4,0,totalFrame);
		parts[1][0].centerY = initYNeg(-height*1.0f/4,0,1.0f,totalFrame);
		parts[1][0].rotation = initRotation(-3.0f,0,1,totalFrame); 

		parts[1][1].centerX = initX(width*1.0f/4,0,totalFrame);
		parts[1][1].centerY = initYNeg(-height*1.0f/4,0,1.0f,totalFrame);
		parts[1][1].rotation = initRotation(2.0f,0,1,totalFrame);  
	}
	
	/**
	 * Shape 2 uses the 3 x 3 layout with offsets in eighths of the size; every other shape falls
	 * through to the 2 x 2 layout.
	 */
	private void initializeValues(int width, int height, int shape)
	{
		if(shape == 2) // dikdörtgen: 3 x 3 parça
		{
			parts[0][0].centerX = initX(-3.0f*width/8,-7,totalFrame);
			// Only this corner part uses initYPos, with an extra frame count of totalFrame * 0.6,
			// which is 15 for 25 frames.
			parts[0][0].centerY = initYPos(2.0f*height/8,2,(int) (totalFrame*0.6f) ,totalFrame);
			parts[0][0].rotation = initRotation(-10,0,2,totalFrame); 

			parts[0][1].centerX = initX(-0.0f*width/8,0,totalFrame);
			parts[0][1].centerY = initYNeg(2.0f*height/8,0,0.3f,totalFrame);
			parts[0][1].rotation = initRotation(-5,0,2,totalFrame); 

			parts[0][2].centerX = initX(2.5f*width/8,0,totalFrame);			
			parts[0][2].centerY = initYNeg(3.0f*height/8,0,0.4f,totalFrame);
			parts[0][2].rotation = initRotation(15,0,2,totalFrame); 

			parts[1][0].centerX = initX(-2.0f*width/8,-8,totalFrame);
			parts[1][0].centerY = initYNeg(1.0f*height/8,0,0.2f,totalFrame);
			parts[1][0].rotation = initRotation(-12,0,2,totalFrame); 

			parts[1][1].centerX = initX(-0.0f*width/8,-5,totalFrame);
			parts[1][1].centerY = initYNeg(0.0f*height/8,0,0.3f,totalFrame);
			parts[1][1].rotation = initRotation(-6,0,2,totalFrame); 

			parts[1][2].centerX = initX(3.0f*width/8,6,totalFrame);
			parts[1][2].centerY = initYNeg(1.0f*height/8,0,0.25f,totalFrame);
			parts[1][2].rotation = initRotation(10,0,2,totalFrame);  

			parts[2][0].centerX = initX(-1.0f*width/8,-7,totalFrame);
			parts[2][0].centerY = initYNeg(-2.0f*height/8,0,0.6f,totalFrame);
			parts[2][0].rotation = initRotation(-11,0,1,totalFrame); 

			parts[2][1].centerX = initX(-0.0f*width/8,-5,totalFrame);
			parts[2][1].centerY = initYNeg(-3.0f*height/8,0,0.7f,totalFrame);
			parts[2][1].rotation = initRotation(-14,0,1,totalFrame); 

			parts[2][2].centerX = initX(2.0f*width/8,8,totalFrame); 
			parts[2][2].centerY = initYNeg(-3.0f*height/8,0,0.5f,totalFrame);
			parts[2][2].rotation = initRotation(6,0,1,totalFrame);  
		}
		else
		{
			initializeValues2(width, height);
		}
	}
}
