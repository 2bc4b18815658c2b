/*
 * Builds a fixed scene of named building sprites and draws it every frame, scaled from a
 * 320-by-480 design grid to the current window. The constructor reads the window size, and init
 * then computes the scale factors, fills mApartmentArray through load_plist and turns typed
 * entries into objects in mObjList through parseObjects. draw runs drawGradient, then
 * drawApartments, which fills a background rectangle and draws each untyped entry as a sprite,
 * optionally shifted by the static base line. drawObjects runs last. One instance is shared
 * through sharedGameLogic, and ObjectAirplane also reads the static base line.
 */
package game;

import miberia.CCRendererText;
import miberia.ResourceManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.FastFloatBuffer;

public class GameLogic {
	private ArrayList apartment_plist;
	/**
	 * Entries from load_plist, each a Hashtable holding name, x and y, with x and y in design
	 * units. List order is draw order.
	 */
	private ArrayList mApartmentArray;
	private CGSize size;
	private ResourceManager resManager;
	private float scale_x;
	private float scale_y;
	private float fX;
	private float fY;
	private CCRendererText renderTexture;
	private ArrayList mObjList;
	private CGRect mrect1;
	private CGRect mrect2;
	private Hashtable new_apartment;

	static GameLogic _sharedGameLogic = null;

	/**
	 * Locking on the class means simultaneous first calls still create only one instance. The
	 * scale factors are fixed from the window size at that moment.
	 */
	public static GameLogic sharedGameLogic() {
		synchronized (GameLogic.class) {
			if (_sharedGameLogic == null) {
				_sharedGameLogic =  new  GameLogic();
			}
			return _sharedGameLogic;
		}
	}
	/**
	 * Only drops the reference. The next sharedGameLogic call builds a fresh instance, which runs
	 * load_plist and parseObjects again.
	 */
	public static void releaseGameLogic() {
		if(_sharedGameLogic != null) {
			_sharedGameLogic = null;
		}
	}
	public GameLogic(){
		this.apartment_plist =  new  ArrayList();
		this.size = CCDirector.sharedDirector().winSize();
		this.init();
	}
	
	/**
	 * Static, so one setting applies to every instance and picks the loop that drawApartments
	 * runs.
	 */
	public static boolean drawWithBaseLine = false;      
	public static boolean draw_flag2 = false;	
	
	public void init(){
		// The int cast applies to size.width alone, so the width is truncated before the float
		// division. For example, a width of 480.6 gives 480 / 320 = 1.5.
		this.scale_x = (int) this.size.width / 320.0f ;
		this.scale_y = (int) this.size.height / 480.0f;
		this.resManager = ResourceManager.sharedResourceManager();
		// load_plist must run before parseObjects, which walks mApartmentArray. mObjList must also
		// exist before parseObjects adds to it.
		this.load_plist();
		this.mObjList = new ArrayList(10);
		this.parseObjects();
	}
	public void parseObjects() {
		for (int i = 0; i < mApartmentArray.size(); ++ i) {
			Dictionary dic = (Dictionary) mApartmentArray.get(i);
			String strObjType = (String)dic.get("objtype");
			
			if (strObjType != null && strObjType.length() != 0) {
				if (strObjType.equals("object-airplane")) {
					ObjectAirplane obj = new ObjectAirplane();
					obj.init(dic);
					mObjList.add(obj);
				}
			}
		}
	}
	/**
	 * Moves ptLB from a bottom-left corner to the sprite's centre by adding half the scaled
	 * content size, since sprites are positioned by their centre anchor. The passed point is
	 * changed in place and returned. Example: a 100-by-60 sprite at scale 1.5 by 2 gets x += 75
	 * and y += 60.
	 */
	public CGPoint calcLB(CGPoint ptLB, CCSprite sprite) {
		CGSize size = sprite.getContentSize();
		ptLB.x += size.width / 2 * scale_x;
		ptLB.y += size.height / 2 * scale_y;
		
		return ptLB;
	}
	
	/**
	 * Scale and position are set on every call before visit renders the sprite, so nothing left by
	 * an earlier call carries over.
	 */
	public void drawSprite(GL10 gl, String strSprite, CGPoint position) {
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		sprite.setScaleX(this.scale_x);
		sprite.setScaleY(this.scale_y);
		sprite.setPosition(calcLB(position, sprite));
		sprite.visit(gl);
	}
	
	public void drawApartments(GL10 gl) {
		
		// Fills a rectangle of 320 by 1024 design units from the origin in this colour.
		// ccDrawFilledRect turns off per-vertex colours, so this glColor4f value is the colour
		// used.
		gl.glColor4f(0.5568628f, 0.7607843f, 0.89411765f, 1f);
		this.mrect1 = CGRect.make(0,0,320*scale_x,1024*scale_y);
		ccDrawFilledRect(gl,mrect1);
		
		// The two loops differ only in whether _baseLineY is added to the scaled y.
		if(!drawWithBaseLine){
			for(int i=0; i<this.mApartmentArray.size(); i++) {
				Dictionary dic = (Dictionary) this.mApartmentArray.get(i);
				
				String strName = (String)dic.get("name");
				String strObjType = (String)dic.get("objtype");
				
				// x and y are read before the name check, so every entry, even one skipped below,
				// must hold Integer x and y or the cast or floatValue throws.
				Integer x = (Integer) dic.get("x");
				Integer y = (Integer) dic.get("y");
				
				fX = x.floatValue();
				fY = y.floatValue();
				
				
				// An entry with no name has no sprite to look up, so it is skipped.
				if (strName == null || strName.length() == 0)
					continue;
				
				// Entries with an objtype are left out here; parseObjects turns those into objects
				// in mObjList instead.
				if (strObjType == null || strObjType.length() <= 0) {
					drawSprite(gl, strName, CGPoint.make(fX * this.scale_x, fY * this.scale_y));
				}
	
			}
		}else if(drawWithBaseLine){
			for(int i=0; i<this.mApartmentArray.size(); i++) {
				Dictionary dic = (Dictionary) this.mApartmentArray.get(i);
				
				String strName = (String)dic.get("name");
				String strObjType = (String)dic.get("objtype");
				
				Integer x = (Integer) dic.get("x");
				Integer y = (Integer) dic.get("y");
				
				fX = x.floatValue();
				fY = y.floatValue();
				
				if (strName == null || strName.length() == 0)
					continue;
				
				if (strObjType == null || strObjType.length() <= 0) {
					drawSprite(gl, strName, CGPoint.ccp(fX * this.scale_x, fY * this.scale_y + GameLogic._baseLineY));
				}
			}
		}
		
	}
	private static  FastFloatBuffer  tmpFloatBuf =  null ;
	/**
	 * Returns one shared direct buffer of at least size floats and replaces it only when it is too
	 * small, so repeated rectangle draws allocate nothing. size counts floats, hence size * 4
	 * bytes. Native byte order is used because GL reads the raw bytes.
	 */
	private static  FastFloatBuffer getVertices( int  size)
	{
	        if (tmpFloatBuf ==  null  || tmpFloatBuf.capacity()  <  size)
	        {
	            ByteBuffer vbb = ByteBuffer.allocateDirect(size * 4);
	            vbb.order(ByteOrder.nativeOrder());
	            tmpFloatBuf = FastFloatBuffer.createBuffer(vbb);
	        }
	        // Rewinding makes the caller's puts start at the beginning of the reused buffer.
	        tmpFloatBuf.rewind();
	        return  tmpFloatBuf;
	}

	public static void ccDrawFilledRect(GL10 gl, CGRect rect)
    {
        // The corners start at the origin and go around the rectangle in order, as the triangle
        // fan needs. Four points need the eight floats requested below.
        CGPoint poli[] = new  CGPoint[]{
        	CGPoint.ccp( rect.origin.x, rect.origin.y),
        	CGPoint.ccp( rect.origin.x+rect.size.width, rect.origin.y),
        	CGPoint.ccp( rect.origin.x+rect.size.width, rect.origin.y+rect.size.height),
        	CGPoint.ccp( rect.origin.x, rect.origin.y+rect.size.height),

        };
        
        FastFloatBuffer vertices = getVertices( 8 );

        for ( int  i = 0; i < 4; i++) {
                vertices.put(poli[i].x);
                vertices.put(poli[i].y);
        }
        vertices.position(0);
        // Texturing and the texture-coordinate and colour arrays are switched off so the fan takes
        // the current glColor4f colour. They are switched back on afterwards so the sprites drawn
        // next find them enabled.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices.bytes); 
        // A fan over four vertices makes two triangles that together cover the rectangle.
        gl.glDrawArrays( GL10.GL_TRIANGLE_FAN, 0, 4);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
	public void drawObjects(GL10 gl) {
		for (int i = 0; i < mObjList.size(); ++ i) {
			Object obj = mObjList.get(i);
			((CCSprite)obj).draw(gl);
		}
	}
	
	public void drawGradient(GL10 gl) {
		// Uses the library's rectangle primitive over a 320-by-480 design area, in the same colour
		// as the background fill.
		this.mrect2 = CGRect.make(0,0,320*scale_x,480*scale_y);
		gl.glColor4f(0.5568628f, 0.7607843f, 0.89411765f, 1f);
		CCDrawingPrimitives.ccDrawRect(gl, mrect2);
		
	}
	
	/**
	 * Static values shared through the getters and setter. drawApartments adds the base line in
	 * baseline mode, and ObjectAirplane adds it to its y.
	 */
	static float _baseLineY = 0.0f;
	static float _swingAngle = 0.0f;
	
	public static float getSwingAngle() { return _swingAngle; }
	public static float getBaseLineY() { return _baseLineY; }
	public static void setBaseLineY( float fY ) {  _baseLineY = fY; }
	
	public void draw(GL10 gl) {
		// Grows by 0.03 on each draw call with no bound or wrap.
		_swingAngle += 0.03;
		// The order sets the layering: each step paints over the one before it.
		drawGradient(gl);
		drawApartments(gl);
		drawObjects(gl);
		
	}
	
	/**
	 * Each entry is a Hashtable whose numbers are autoboxed to Integer, which is what
	 * drawApartments casts them to. Later entries are drawn over earlier ones.
	 */
	public void load_plist(){
		this.mApartmentArray = new ArrayList();
		// This local hides the field of the same name.
		Hashtable new_apartment;
		
		new_apartment = new Hashtable();
		// ground comes first, so every building is drawn on top of it.
		new_apartment.put("name", "ground" );
		new_apartment.put("x", 0 );
		new_apartment.put("y", 0 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b4" );
		new_apartment.put("x", 0 );
		new_apartment.put("y", 260 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b6" );
		new_apartment.put("x", 120 );
		new_apartment.put("y", 250 );
		this.mApartmentArray.add(new_apartment);
		
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b7" );
		new_apartment.put("x", 200 );
		new_apartment.put("y", 260 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b5" );
		// A negative x puts the sprite partly left of the window; -30 at scale 1.5 becomes -45.
		new_apartment.put("x", -30 );
		new_apartment.put("y", 230 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b3" );
		new_apartment.put("x", 180 );
		new_apartment.put("y", 225 );
		this.mApartmentArray.add(new_apartment);
		
		
		
		
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b2" );
		new_apartment.put("x", 110 );
		new_apartment.put("y", 210 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b1" );
		new_apartment.put("x", 260 );
		new_apartment.put("y", 240 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b12" );
		new_apartment.put("x", -10 );
		new_apartment.put("y", 230 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b10" );
		new_apartment.put("x", 10 );
		new_apartment.put("y", 220 );
		this.mApartmentArray.add(new_apartment);
		
		// b10 appears three times at different x. drawSprite repositions it on each call, so it is
		// drawn at all three places.
		new_apartment = new Hashtable();
		new_apartment.put("name", "b10" );
		new_apartment.put("x", 195 );
		new_apartment.put("y", 220 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b10" );
		new_apartment.put("x", 225);
		new_apartment.put("y", 220 );
		this.mApartmentArray.add(new_apartment);
		
		
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b15" );
		new_apartment.put("x", 185 );
		new_apartment.put("y", 220 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b14" );
		new_apartment.put("x", 210 );
		new_apartment.put("y", 200 );
		this.mApartmentArray.add(new_apartment);
		
		
		
		
		
		
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b11" );
		new_apartment.put("x", 30 );
		new_apartment.put("y", 160 );
		this.mApartmentArray.add(new_apartment);
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b13" );
		new_apartment.put("x", 50 );
		new_apartment.put("y", 150 );
		this.mApartmentArray.add(new_apartment);
		
		
		
		
		
		
		
		new_apartment = new Hashtable();
		new_apartment.put("name", "b8" );
		new_apartment.put("x", 220  );
		new_apartment.put("y", 80 );
		this.mApartmentArray.add(new_apartment);
		
		
		
		
		
		
		
	}
}
