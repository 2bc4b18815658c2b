// Stand-in for the cocos2d-android engine (no registry serves it): a node of the scene graph.
// Nothing is drawn to pixels; visit() keeps the transform that GL would have, so sprites and
// labels can record where on the window they were drawn.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	/** The transform of the node being visited: x' = a x + c y + tx, y' = b x + d y + ty. */
	static float[] current = identity();

	protected CGPoint position_ = CGPoint.make(0, 0);
	protected boolean visible_ = true;
	protected boolean isRelativeAnchorPoint_ = true;
	private float scaleX_ = 1, scaleY_ = 1, rotation_;
	private CGPoint anchorPoint_ = CGPoint.make(0, 0);
	private CGSize contentSize_ = CGSize.make(0, 0);
	private int tag_ = -1;
	private int zOrder_;
	private boolean isRunning_;
	private CCNode parent_;
	private final ArrayList<CCNode> children_ = new ArrayList<CCNode>();

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder_, child.tag_);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag_);
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z)
			i++;
		children_.add(i, child);
		if (isRunning_)
			child.onEnter();
		return this;
	}

	private void removeChild(CCNode child, boolean cleanup) {
		if (!children_.remove(child))
			return;
		if (isRunning_)
			child.onExit();
		// Only actions aimed at this child are dropped and its descendants keep theirs, while
		// cocos2d's cleanup stops the actions of the whole subtree.
		if (cleanup)
			CCDirector.sharedDirector().removeActions(child);
		child.parent_ = null;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children_)
			if (child.tag_ == tag)
				return child;
		return null;
	}

	public ArrayList<CCNode> getChildren() {
		return new ArrayList<CCNode>(children_);
	}

	public CCNode getParent() {
		return parent_;
	}

	/**
	 * Only the running flag changes; cocos2d's onEnter also resumes the node's scheduled selectors
	 * and actions.
	 */
	public void onEnter() {
		isRunning_ = true;
		for (CCNode child : getChildren())
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : getChildren())
			child.onExit();
		isRunning_ = false;
	}

	public boolean isRunning() {
		return isRunning_;
	}

	/**
	 * The action steps from the next frame whether or not the node is running, whereas cocos2d's
	 * action manager holds it paused until the node enters a running scene.
	 */
	public void runAction(CCMoveTo action) {
		action.start(this);
		CCDirector.sharedDirector().addAction(action);
	}

	public void draw(GL10 gl) {
	}

	/** Draws children with negative z, then this node, then the other children. */
	public void visit(GL10 gl) {
		if (!visible_)
			return;
		float[] saved = current;
		current = multiply(saved, nodeToParentTransform());
		ArrayList<CCNode> children = getChildren();
		int i = 0;
		for (; i < children.size() && children.get(i).zOrder_ < 0; i++)
			children.get(i).visit(gl);
		draw(gl);
		for (; i < children.size(); i++)
			children.get(i).visit(gl);
		current = saved;
	}

	/** Records this node's centre, in window pixels with y from the top, as drawn under name. */
	void recordDrawn(String name) {
		float x = contentSize_.width / 2, y = contentSize_.height / 2;
		CCDirector.sharedDirector().recordDrawn(name, current[0] * x + current[2] * y + current[4],
				current[1] * x + current[3] * y + current[5]);
	}

	private float[] nodeToParentTransform() {
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		double rad = -Math.toRadians(rotation_);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		float a = cos * scaleX_, b = sin * scaleX_, c = -sin * scaleY_, d = cos * scaleY_;
		float ox = isRelativeAnchorPoint_ ? 0 : ax, oy = isRelativeAnchorPoint_ ? 0 : ay;
		return new float[] { a, b, c, d, position_.x + ox - (a * ax + c * ay), position_.y + oy - (b * ax + d * ay) };
	}

	private float[] nodeToWorldTransform() {
		float[] t = nodeToParentTransform();
		for (CCNode p = parent_; p != null; p = p.parent_)
			t = multiply(p.nodeToParentTransform(), t);
		return t;
	}

	public CGPoint convertToNodeSpace(float x, float y) {
		float[] m = nodeToWorldTransform();
		float det = m[0] * m[3] - m[1] * m[2];
		x -= m[4];
		y -= m[5];
		return CGPoint.make((m[3] * x - m[2] * y) / det, (m[0] * y - m[1] * x) / det);
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		CGPoint gl = CGPoint.make(0, 0);
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), gl);
		return convertToNodeSpace(gl.x, gl.y);
	}

	static float[] identity() {
		return new float[] { 1, 0, 0, 1, 0, 0 };
	}

	private static float[] multiply(float[] m, float[] n) {
		return new float[] { m[0] * n[0] + m[2] * n[1], m[1] * n[0] + m[3] * n[1],
				m[0] * n[2] + m[2] * n[3], m[1] * n[2] + m[3] * n[3],
				m[0] * n[4] + m[2] * n[5] + m[4], m[1] * n[4] + m[3] * n[5] + m[5] };
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position_.x = x;
		position_.y = y;
	}

	public CGPoint getPosition() {
		return CGPoint.make(position_.x, position_.y);
	}

	public CGPoint getPositionRef() {
		return position_;
	}

	public void setScale(float s) {
		scaleX_ = s;
		scaleY_ = s;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setRotation(float r) {
		rotation_ = r;
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint_ = CGPoint.make(p.x, p.y);
	}

	public void setContentSize(CGSize s) {
		contentSize_ = CGSize.make(s.width, s.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setTag(int tag) {
		tag_ = tag;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public boolean getVisible() {
		return visible_;
	}
}
