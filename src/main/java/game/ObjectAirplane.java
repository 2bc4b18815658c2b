/*
 * Moves a named sprite across the screen at a fixed height plus the shared base line, one step per
 * draw call.
 */
package game;

import miberia.ResourceManager;

import java.util.Dictionary;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ObjectAirplane
{
	private CCSprite m_SprAirplane;
	private float    m_fX, m_fY;
	private float 	 m_fStartX, m_fEndX;
	
	private int		 xStepCount = 2000;
	// current step of the flight from startx to endx
	private int		 nCount = 0;

	/**
	 * x, y, startx and endx must all be Strings holding numbers; a missing key gives null, which
	 * Float.parseFloat rejects.
	 */
	public void init(Dictionary data) {
		String  strName = (String)data.get("name");
		Object obj1 = data.get("x");
		Object obj2 = data.get("y");
		float fX = Float.parseFloat((String)obj1);
		float fY = Float.parseFloat((String)obj2);
		m_fX     = fX;
		m_fY     = fY;
		obj1 = data.get("startx");
		obj2 = data.get("endx");
		m_fStartX = Float.parseFloat((String)obj1);
		m_fEndX   = Float.parseFloat((String)obj2);
		
		
		m_SprAirplane = ResourceManager.sharedResourceManager().getSpriteWithName(strName);
	}
	
	public void draw(GL10 gl) {
		float fBaseY = GameLogic.getBaseLineY();
		float manySteps = m_fEndX - m_fStartX;
		float xStep = manySteps / xStepCount;
		
		// Over 2000 calls x goes from startx toward endx. With startx 0 and endx 400 each step is
		// 0.2, so call 1000 is at x 200. nCount then wraps to 0 and the flight restarts.
		float fX = m_fStartX + nCount * xStep;
		float fY = m_fY + fBaseY;
		m_SprAirplane.setPosition( CGPoint.ccp( fX,fY ) );
		m_SprAirplane.visit(gl);
		
		nCount = (nCount + 1) % xStepCount;
	}
}
