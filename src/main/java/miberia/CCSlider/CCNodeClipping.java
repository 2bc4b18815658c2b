/*
 * Restricts drawing of a node and its children to a rectangle through the OpenGL scissor test. The
 * region is stored as given and also as a copy multiplied by the node's scale. visit shifts the
 * scaled copy by the node's position to form the scissor box.
 */
package miberia.CCSlider;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

public class CCNodeClipping extends CCNode {
	  private CGRect  clippingRegion;
	  private CGRect  clippingRegionInNodeCoordinates;

	public CGRect clippingRegion() {
	    return clippingRegionInNodeCoordinates;
	}

	public void setClippingRegion( CGRect region ) {
		clippingRegionInNodeCoordinates = region;
		clippingRegion = CGRect.make(
				region.origin.x * getScaleX(),
				region.origin.y * getScaleY(),
				region.size.width * getScaleX(),
				region.size.height * getScaleY()
		);
	}
	
	public void setScale(float newScale) {
		super.setScale(newScale);
		// Rescales the stored region to the new scale; the region must already have been set,
		// since it is read here.
		setClippingRegion( clippingRegionInNodeCoordinates );
	}
	
	public void visit(GL10 gl)
	{
		gl.glPushMatrix();
		gl.glEnable( GL10.GL_SCISSOR_TEST );
		gl.glScissor( 
				(int)(clippingRegion.origin.x + getPositionRef().x), 
				(int)(clippingRegion.origin.y + getPositionRef().y), 
				(int)clippingRegion.size.width, 
				(int)clippingRegion.size.height 
				);

		/* draw and children */
		super.visit(gl);

		gl.glDisable( GL10.GL_SCISSOR_TEST );
		gl.glPopMatrix();
	}


}
