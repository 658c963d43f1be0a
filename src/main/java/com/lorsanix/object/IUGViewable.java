/*
 * Drawing contract; layer and y decide draw order in BaseScreen's sorting.
 */
package com.lorsanix.object;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public interface IUGViewable {
	void draw();
	boolean isVisible();
	
	int getLayer();
	float getY();
	
	void drawDebug(ShapeRenderer dr);
	void setLayer(int layer);
}
