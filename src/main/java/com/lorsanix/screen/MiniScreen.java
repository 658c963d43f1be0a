/*
 * Groups child objects inside one UGObject that can itself be added to a screen. update, draw and
 * each touch call are passed to the children in list order, skipping inactive, invisible or
 * untouchable ones. Its own layer, visibility and touch flags come from UGObject. Children are not
 * sorted by layer, and they receive touch coordinates exactly as this object was given them.
 */
package com.lorsanix.screen;

import com.badlogic.gdx.utils.Array;
import com.lorsanix.object.IUGTouchable;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.object.UGObject;

public class MiniScreen extends UGObject implements IUGTouchable, IUGViewable, IUGUpdatable{
	public Array<IUGUpdatable> updatables = new Array<IUGUpdatable>();
	public Array<IUGViewable> viewables = new Array<IUGViewable>();
	public Array<IUGTouchable> touchables = new Array<IUGTouchable>();
	
	public MiniScreen(){
	}
	
	public void reset(){	
	}
	
	public void addUpdatable(IUGUpdatable...arr){
		for (IUGUpdatable up : arr) updatables.add(up);
	}
	
	public void addViewable(IUGViewable...arr){
		for (IUGViewable vi : arr) viewables.add(vi);
	}
	
	public void addTouchable(IUGTouchable...arr){
		for (IUGTouchable to : arr) touchables.add(to);
	}
	
	public void add(UGObject... objects){
		for (UGObject obj : objects){
			// Each interface is checked separately, so an object joins only the lists it fits, and
			// a plain UGObject is skipped. Adding the same object twice makes it run twice.
			if (IUGUpdatable.class.isInstance(obj)) addUpdatable((IUGUpdatable)obj);
			if (IUGViewable.class.isInstance(obj)) addViewable((IUGViewable)obj);
			if (IUGTouchable.class.isInstance(obj)) addTouchable((IUGTouchable)obj);
		}
	}
	
	public void insert(UGObject... objects){
		for (UGObject obj : objects){
			// Each object goes to the front in turn, so insert(a, b) leaves b before a.
			if (IUGUpdatable.class.isInstance(obj)) updatables.insert(0, (IUGUpdatable)obj);
			if (IUGViewable.class.isInstance(obj)) viewables.insert(0, (IUGViewable)obj);
			if (IUGTouchable.class.isInstance(obj)) touchables.insert(0, (IUGTouchable)obj);
		}
	}
	
	public void remove(UGObject obj){
		// Removal matches by identity and drops only the first occurrence.
		if (IUGUpdatable.class.isInstance(obj)) updatables.removeValue((IUGUpdatable)obj, true);
		if (IUGViewable.class.isInstance(obj)) viewables.removeValue((IUGViewable)obj, true);
		if (IUGTouchable.class.isInstance(obj)) touchables.removeValue((IUGTouchable)obj, true);
	}
	
	@Override
	public void update(float dTime) {
		for (IUGUpdatable up : updatables){
			if (up.isActive()) up.update(dTime);
		}
	}

	@Override
	public void draw() {
		for (IUGViewable vi : viewables){
			if (vi.isVisible()) vi.draw();
		}
	}

	@Override
	public boolean touchDown(float x, float y) {
		for (IUGTouchable to : touchables){
			if (to.isTouchable()){
				// The first child that returns true stops the search, so earlier children shadow
				// later ones.
				if (to.touchDown(x, y)) return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(float x, float y) {
		for (IUGTouchable to : touchables){
			if (to.isTouchable()){
				if (to.touchUp(x, y)) return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDrag(float x, float y) {
		for (IUGTouchable to : touchables){
			if (to.isTouchable()){
				if (to.touchDrag(x, y)) return true;
			}
		}
		return false;
	}
}
