package amep.games.angryfrogs.world.explosion;

import amep.games.angryfrogs.Constants;
import amep.games.angryfrogs.draw.MyImage;
import amep.games.angryfrogs.draw.TextureManager;
import amep.games.angryfrogs.infoinit.SystemInfo;

/**
 * Küçük ahşap nesneler için parçalara ayrılan patlama.
 * Şekil değerleri: 1 = daire, 2 = dikdörtgen, 3 = üçgen.
 */
public class WoodLittleExplosion extends Explosion {
	/**
	 * Images come from the short-term texture pool and are resized in place when reused.
	 */
	private final TextureManager tm = SystemInfo.shortTermTextures;	
	
	public WoodLittleExplosion()
	{
		super();
		// patlama görünümlerinin satır ve sütun sayıları
		totalRows = 2;
		totalColumns = 2;
		
		// Patlama görünümlerini tutan 2 boyutlu diziyi oluşturuyoruz.
		halfTotalRows = totalRows / 2;
		halfTotalColumns = totalColumns / 2;
		imageRectIds = new int[totalRows][totalColumns];
		for (int i=0; i<totalRows; i++) {
			for (int j=0; j<totalColumns; j++) {
				// Every rectangle cell uses one triangle texture id, so the rectangle burst
				// repeats the same piece.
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
		totalFrame = 20;

		// görüntüler dizi haritasında 
		// satır,sütun ve kare(frame) değerleri için boyutları oluşturuyoruz
		images = new MyImage[totalRows][totalColumns][totalFrame];
		// All three shapes end up with a 2 x 2 grid here, so the 2 x 2 id tables always match the
		// array sizes.
		parts = new ExplosionPart[totalRows][totalColumns];
	}

	/**
	 * Şekle göre dizileri yeniden oluşturup görüntüleri ve parça değerlerini hazırlıyoruz
	 */
	@Override
	public void initialize(int width, int height, int shape)
	{
		// Must run before the image and position steps, since both index the arrays it rebuilds.
		initializeArrayByShape(shape);
		
		initializeImages(width, height, shape);
		initializeValues(width, height, shape);
		screenNormalization();
	}

	private void initializeArrayByShape(int shape) {
		// An unknown shape keeps the old arrays but still gets fresh parts below.
		if (shape == 1) { // daire
			totalRows = 2;
			totalColumns = 2;
			images = new MyImage[totalRows][totalColumns][totalFrame];
			parts = new ExplosionPart[totalRows][totalColumns];
		} else if (shape == 2) { // dikdörtgen
			totalRows = 2;
			totalColumns = 2;
			images = new MyImage[totalRows][totalColumns][totalFrame];
			parts = new ExplosionPart[totalRows][totalColumns];
		} else if (shape == 3) { // üçgen
			totalRows = 2;
			totalColumns = 2;
			images = new MyImage[totalRows][totalColumns][totalFrame];
			parts = new ExplosionPart[totalRows][totalColumns];
		}
		for (int i=0; i<totalRows; i++) {
			for (int j=0; j<totalColumns; j++) {
				parts[i][j] = new ExplosionPart(totalFrame);
			}
		}
	}
	
	/**
	 * Boyutu verilen görüntüleri daha önceden oluşturulmuş olan patlama görünümüne atıyoruz. 
	 * Boyut verilen genişlik ve yükseklik değerlerinin sütun ve satır sayılarına bölünerek bulunur
	 * ve karelerde giderek küçülür. Genişlik ve yükseklik en fazla 100 alınır.
	 * Görüntüler oluşturulurken şekle göre hangi görüntüler kullanılacaksa onlar belirlenir.
	 */
	@Override
	public void initializeImages(int width, int height, int shape) {
		// A smaller cap than the large explosion: each piece is at most 100 / 2 = 50 pixels.
		if (width > 100)
			width = 100;
		if (height > 100)
			height = 100;
		// tüm patlama görünümlerinde bir döngü yapıyoruz
		for (int i=0; i<images.length; i++) {
			for (int j=0; j<images[i].length; j++) {
				// tüm karelerde
				for (int k=0; k<totalFrame; k++) {
					// dokunun boyutları
					float d = 1.0f-k*1.0f / totalFrame;
					// For example, width 100 over 2 columns is 50, and at frame 10 of 20 d = 0.5,
					// which gives 25 pixels.
					int imageWidth = (int)(width/totalColumns*d);
					int imageHeight = (int)(height/totalRows*d);	
					// The final frame scales by 1/20, so without the floor of 2 small objects
					// would get 0-pixel images.
					if (imageWidth < 2)
						imageWidth = 2;
					if (imageHeight < 2)
						imageHeight = 2;
					// oluşturulan görüntü dizisinden alınacak eleman
					int tId = 0;


					// doku id'leri
					int imageIdTmp[] = new int[1];
					// An unknown shape leaves texture id 0 in the request.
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

					// Reusing the existing image avoids allocating new textures on every
					// initialize call.
					if (images[i][j][k] == null)
						images[i][j][k] = tm.createImage(imageIdTmp, imageWidth, imageHeight)[tId];
					else
						tm.resetImage(images[i][j][k], imageWidth, imageHeight);
				}
			}
		}		
		for (int i=0; i<totalRows; i++) {
			for (int j=0; j<totalColumns; j++) {	
				// Each part gets its cell's frames, which shrink from frame to frame.
				parts[i][j].setImages(images[i][j]);
			}
		}		
	}
	/**
	 * 2 x 2 parçalı patlamada parçaların x,y,rotasyon değerlerini hesaplıyoruz
	 */
	public void initializeValues2(int width, int height)
	{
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
	 * The rectangle uses its own offsets and spins on the same 2 x 2 grid; every other shape uses
	 * the symmetric layout.
	 */
	private void initializeValues(int width, int height, int shape)
	{
		if(shape == 2) // dikdörtgen
		{
			// Both left pieces get a negative second value, top -7 and bottom -4, while both right
			// pieces get 0.
			parts[0][0].centerX = initX(-2.0f*width/8,-7,totalFrame);
			parts[0][0].centerY = initYNeg(2.0f*height/8,0,0.2f,totalFrame);
			parts[0][0].rotation = initRotation(-14,0,2,totalFrame);


			parts[0][1].centerX = initX(1.0f*width/8,0,totalFrame);			
			parts[0][1].centerY = initYNeg(3.0f*height/8,0, 0.3f,totalFrame);
			parts[0][1].rotation = initRotation(12,0,2,totalFrame); 


			parts[1][0].centerX = initX(-2.0f*width/8,-4,totalFrame);
			parts[1][0].centerY = initYNeg(-3.0f*height/8,0, 0.5f,totalFrame);
			parts[1][0].rotation = initRotation(-8,0,1,totalFrame);


			parts[1][1].centerX = initX(3.0f*width/8,0,totalFrame);
			parts[1][1].centerY = initYNeg(-2.0f*height/8,0, 0.65f,totalFrame);
			parts[1][1].rotation = initRotation(9,0,1,totalFrame);
		}
		else
		{
			initializeValues2(width, height);
		}
	}
}
