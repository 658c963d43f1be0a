/*
 * Base for scene objects: it keeps position and size in one Rectangle, plus flags for visibility,
 * updating and touch handling. It implements none of the IUG interfaces, but its getters match
 * their signatures, so a subclass that declares IUGTouchable, IUGViewable or IUGUpdatable gets
 * those methods from here; MiniScreen relies on this. The position helpers move the rectangle so
 * that a chosen point (a corner, an edge centre or the middle) lands on the given coordinates.
 * They read the current size, so size must be set before positioning.
 */
package com.lorsanix.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.lorsanix.resources.UGGraphics;
import com.lorsanix.resources.UGScreen;

public abstract class UGObject {
	public int layer = 0;
	public int touchLayer = 0;
	
	public boolean visible = true;
	public boolean active = true;
	public boolean touchable = true;
	
	/**
	 * Holds the bottom-left corner and size in a y-up space, since getTop is y plus height; every
	 * position and size method writes into this one rectangle.
	 */
	public Rectangle container = new Rectangle(0, 0, 0, 0);
	
	public boolean contains(float x, float y){
		return container.contains(x, y);
	}
	
	public boolean overlaps(UGObject obj){
		return container.overlaps(obj.container);
	}
	
	public boolean isOnScreen(){
		// Compares strictly against UGScreen's size, which UGScreen.setup must have set. With
		// width 800, an object whose left edge is exactly 800, or whose right edge is exactly 0,
		// counts as off screen.
		return (getX()<UGScreen.width && getRight()>0 && getTop()>0 && getY()<UGScreen.height);
	}
	
	public void drawDebug(ShapeRenderer dr){
		// Uses the shared camera's combined matrix, so the outline is drawn in world coordinates;
		// the method opens and closes its own shape batch.
		dr.setProjectionMatrix( UGGraphics.camera.combined);
		dr.setColor(Color.RED);
		dr.begin(ShapeRenderer.ShapeType.Line);
		dr.rect(container.x, container.y, container.width, container.height);
		dr.end();
	}
	
	public boolean isTouchable(){
		return touchable;
	}
	
	public void setTouchable(boolean pTouchable){
		touchable = pTouchable;
	}
	
	public boolean isUI(){
		return false;
	}
	
	public int getLayer(){
		return layer;
	}
	
	public int getTouchLayer() {
		return touchLayer;
	}
	
	public void setTouchLayer(int pLayer) {
		touchLayer = pLayer;
	}

	public void setLayer(int pLayer) {
		layer = pLayer;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean pVisible) {
		visible = pVisible;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean pActive) {
		active = pActive;
	}

	public void setOff(){
		// Clears all three flags at once, so BaseScreen and MiniScreen then skip the object in
		// update, draw and touch dispatch.
		visible = false;
		active = false;
		touchable = false;
	}
	
	public void setOn(){
		active = true;
		visible = true;
		touchable = true;
	}
	
	// -------------------POSITION-----------------------
	
	public void setPosition(float x, float y){
		container.setPosition(x, y);
	}
	
	public void posX(float x){
		setPosition(x, container.y);
	}
	
	public void posY(float y){
		setPosition(container.x, y);
	}
	
	public void posCentreX(float x){
		// Example: with width 40 and x 100, the left edge lands at 80.
		setPosition(x - getHalfWidth(), container.y);
	}
	
	public void posCentreY(float y){
		setPosition(container.x, y - getHalfHeight());
	}
	
	public void posRight(float x){
		setPosition(x - getWidth(), container.y);
	}
	
	public void posTop(float y){
		// Puts the top edge at y; with height 20 and y 100, the bottom lands at 80.
		setPosition(container.x, y - getHeight());
	}
	
	public void posLeftCentre(float x, float y){
		setPosition(x, y - getHalfHeight());
	}

	public void posRightCentre(float x, float y){
		setPosition(x - getWidth(), y - getHalfHeight());
	}
	
	public void posBottomRight(float x, float y){
		setPosition(x - container.width, y);
	}

	public void posBottomCentre(float x, float y){
		setPosition(x - getHalfWidth(), y);
	}
	
	public void posTopLeft(float x, float y){
		setPosition(x, y - container.height);
	}
	
	public void posTopRight(float x, float y){
		setPosition(x - container.width, y - container.height);
	}
	
	public void posTopCentre(float x, float y){
		setPosition(x - getHalfWidth(), y - container.height);
	}
	
	public void posCentre(float x, float y){
		// Example: a 40 by 20 object centred on (100, 50) gets its bottom-left corner at (80, 40).
		setPosition(x - getHalfWidth(), y - getHalfHeight());
	}
	
	public void posCentre(UGObject obj){
		// Aligns this object's centre with obj's centre; the two sizes may differ.
		posCentre(obj.getCentreX(), obj.getCentreY());
	}
	
	// ---------------------SIZE----------------------
	
	public void setSize(float width, float height){
		container.setSize(width, height);
	}
	
	public void setWidth(float width){
		container.setWidth(width);
	}
	
	public void setHeight(float height){
		container.setHeight(height);
	}
	
	// -------------------GETTERS-------------------------
	
	public float getX(){
		return container.x;
	}
	
	public float getY(){
		return container.y;
	}
	
	public float getWidth(){
		return container.width;
	}
	
	public float getHeight(){
		return container.height;
	}
	
	public float getHalfWidth(){
		return container.width*0.5f;
	}
	
	public float getHalfHeight(){
		return container.height*0.5f;
	}
	
	public float getRight(){
		return container.x+container.width;
	}
	
	public float getTop(){
		return container.y+container.height;
	}
	
	public float getCentreX(){
		return container.x+container.width*0.5f;
	}
	
	public float getCentreY(){
		return container.y+container.height*0.5f;
	}
}
