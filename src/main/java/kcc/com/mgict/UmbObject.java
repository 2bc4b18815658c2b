/*
 * Holds coordinates, a target position and an animation manager; setTargetPosition stores the
 * given point itself, without copying it.
 */
package kcc.com.mgict;

import miberia.AnimationManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class UmbObject {
	
	
	private float m_fX, m_fY;
	private CGPoint mTargetPosition;
	AnimationManager mAnimManager;
	
	public UmbObject(){
		
	}
	
	private void setTargetPosition(CGPoint pos){
		mTargetPosition = pos;
		
	}
	
	public void drawOnTitleScene(GL10 gl){
		
	}
	
}
