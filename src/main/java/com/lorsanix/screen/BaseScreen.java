/*
 * Screen that owns lists of updatable, viewable and touchable objects and runs them each frame.
 * render clears to white, updates the shared camera, updates active objects, then re-sorts and
 * draws visible ones. The screen is also its own input processor, installed on show and resume. It
 * hands touch events to touchables from the highest touch layer down until one reports the event
 * handled. Disposables registered with it are disposed when the screen is disposed.
 */
package com.lorsanix.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.lorsanix.object.IUGTouchable;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.object.IUGViewable;
import com.lorsanix.object.UGObject;
import com.lorsanix.resources.UGGraphics;
import com.lorsanix.resources.UGScreen;

public class BaseScreen implements Screen, InputProcessor {
	protected Array<IUGUpdatable> updatable = new Array<IUGUpdatable>();
	protected Array<IUGViewable> viewable = new Array<IUGViewable>();
	/**
	 * Scratch list used only inside sortViewables; it is empty between calls.
	 */
	protected Array<IUGViewable> sortArray = new Array<IUGViewable>();
	protected Array<IUGTouchable> touchable = new Array<IUGTouchable>();
	protected Array<Disposable> disposables = new Array<Disposable>();
	
	protected float initialCounter = 1;
	protected boolean disposing;
	
	public BaseScreen(){
	}
	
	public void addDisposable(Disposable d) {
		disposables.add(d);
	}
	
	public void addDisposables(Disposable...disArray) {
		for( Disposable d : disArray ) disposables.add(d);
	}
	
	public void addAll(UGObject obj){
		// obj must implement all three interfaces, or the cast throws ClassCastException.
		addUpdatable((IUGUpdatable)obj);
		addViewable((IUGViewable)obj);
		addTouchable((IUGTouchable)obj);
	}
	
	public void addAll(UGObject...obj){
		for (UGObject o: obj){
			addAll(o);
		}
	}
	
	public void addUpdatable(IUGUpdatable u){
		updatable.add(u);
	}

	public void addUpdatables(IUGUpdatable...updatables){
		for (IUGUpdatable u : updatables){
			addUpdatable(u);
		}
	}
	
	public void addViewable(IUGViewable view){
		boolean added = false; 
		int arrSize = viewable.size;
		if (arrSize>0){
			for (int i=0; i<arrSize; i++) {
				IUGViewable comp = viewable.get(i);
	
				// Inserts before the first entry with a greater layer, so equal layers keep the
				// order they were added in. Layers [0, 2] plus a 1 give [0, 1, 2].
				if (view.getLayer()<comp.getLayer()) {
					viewable.insert(i, view);
					added = true;
					break;
				}
			}
		}
		if (!added) viewable.add(view);
		
	}
	
	public void addViewable(IUGViewable...viewables){
		for (IUGViewable v : viewables){
			addViewable(v);
		}
	}

	// higher touch layers come first so they get the touch before lower ones
	public void addTouchable(IUGTouchable t){
		boolean added = false; 
		int arrSize = touchable.size;
		if (arrSize>0){
			for (int i=0; i<arrSize; i++) {
				IUGTouchable comp = touchable.get(i);
	
				// The test is strictly greater, so a newcomer goes after existing entries of the
				// same touch layer. Layers [3, 1] plus 2 give [3, 2, 1]; adding another 3 gives
				// [3, 3, 2, 1].
				if (t.getTouchLayer()>comp.getTouchLayer()) {
					touchable.insert(i, t);
					added = true;
					break;
				}
			}
		}
		if (!added) touchable.add(t);
	}
	
	// orders by layer, and within a layer by descending y so lower objects are drawn on top
	protected void sortViewables(){
		// Insertion sort: each item is taken from the front of viewable and placed into sortArray,
		// then the sorted result is copied back. Example within one layer: A at y 10 is placed
		// first, then B at y 20 goes before A, so A is drawn after B and appears on top.
		while(viewable.size>0) {
			IUGViewable view = viewable.removeIndex(0);			
			
			int size = sortArray.size;
			if (size>0){
				for (int i=0; i<size; i++){
					IUGViewable compare = sortArray.get(i);
					if (view.getLayer()<compare.getLayer()){
						sortArray.insert(i,view);
						break;
					}else if (view.getLayer()==compare.getLayer() && view.getY()>compare.getY()){
						sortArray.insert(i,view);
						break;
					}else{
						// Reaching the last entry without finding a place means the item sorts
						// last.
						if (i==size-1) sortArray.add(view);
					}
				}
			}else sortArray.add(view);
			
		}
		
		viewable.addAll(sortArray);
		sortArray.clear();
	}
	
	
	public void draw(){
		// Sorting every frame picks up layer and y changes made during update, and it overrides
		// the order set by addViewable.
		sortViewables();
		
		for(IUGViewable v : viewable){
			if (v.isVisible()) v.draw();
		}
	}
	
	public void update(float delta){
		for(IUGUpdatable u : updatable){
			if (u.isActive()) u.update(delta);
		}
		// Stops once the counter is at or below zero, so it ends between minus one frame's delta
		// and zero.
		if (initialCounter>0) initialCounter-=delta;
	}
	
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// camera must already exist via UGGraphics.setUpGraphics. update runs before draw so that
		// drawing sees this frame's changes.
		UGGraphics.camera.update();
		
		update(delta);
		draw();	
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Makes this screen receive input; resume does the same when the app comes back.
		if (Gdx.input.getInputProcessor() != this)
			Gdx.input.setInputProcessor(this);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		if (Gdx.input.getInputProcessor() != this)
			Gdx.input.setInputProcessor(this);
	}

	@Override
	public void dispose() {
		// The object lists are only emptied; their entries are not disposed unless they were also
		// registered as disposables.
		updatable.clear();
		viewable.clear();
		touchable.clear();
		
		// Disposes in reverse order of registration.
		for(int i = disposables.size; --i >= 0;) {
			disposables.get(i).dispose();
		}
		disposables.clear();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Key events are not handled, so returning false reports them as unhandled.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	// UI elements get screen coordinates with y flipped, others get world coordinates
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean handled = false;
		
		// While disposing is true, touches are ignored and reported as unhandled.
		if (!disposing){
			Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
			// Converts window pixels, with y pointing down, into the camera's world coordinates
			// for non-UI touchables.
			UGGraphics.camera.unproject(worldCoordinates);
			
			for (IUGTouchable touch : touchable){
				if (touch.isTouchable()){
					if (touch.isUI()){
						// UI touchables get window pixels with y flipped to point up: height 480
						// and screenY 100 give 380. The first handler that returns true ends the
						// loop, so lower touch layers never see the event.
						if (touch.touchDown(screenX, UGScreen.height -screenY)){
							handled = true;
							break;
						}
					}else{
						if (touch.touchDown(worldCoordinates.x, worldCoordinates.y)){
							handled = true;
							break;
						}
					}
				}
			}
		}
		
		return handled;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean handled = false;
		
		// Same dispatch as touchDown, for release events.
		if (!disposing){
			Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
			UGGraphics.camera.unproject(worldCoordinates);
			
			for (IUGTouchable touch : touchable){
				if (touch.isTouchable()){
					if (touch.isUI()){
						if (touch.touchUp(screenX, UGScreen.height -screenY)){
							handled = true;
							break;
						}
					}else{
						if (touch.touchUp(worldCoordinates.x, worldCoordinates.y)){
							handled = true;
							break;
						}
					}
				}
			}
		}
		
		return handled;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean handled = false;
		
		// Same dispatch as touchDown, for drag events.
		if (!disposing){
			Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
			UGGraphics.camera.unproject(worldCoordinates);
			
			for (IUGTouchable touch : touchable){
				if (touch.isTouchable()){
					if (touch.isUI()){
						if (touch.touchDrag(screenX, UGScreen.height -screenY)){
							handled = true;
							break;
						}
					}else{
						if (touch.touchDrag(worldCoordinates.x, worldCoordinates.y)){
							handled = true;
							break;
						}
					}
				}
			}
		}
		
		return handled;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

}
