package com.lorsanix.misc;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.object.UGObject;

/** Where the mouse may have been a while back */
public class Trail extends UGObject implements IUGUpdatable{
	
	/** Trail points, clock movement and distance between drawing a line between 2 objects */
	public float timeElapsed, distanceElapsed, deployTime, deployDistance;
	/**
	 * One of TIME, DISTANCE or BOTH; any other value leaves the trail static.
	 */
	public int mode;
	
	protected Array<Vector2> points;
	public Vector2 lead;

	// Trail update modes
	public static final int TIME = 0, DISTANCE = 1, BOTH = 2;
	
	/**
	 * Size must be at least one, since updates read the last point.
	 */
	public Trail(int mode, int size, float deploy) {
		this.mode = mode;
		this.active = true;
		this.lead = new Vector2();
		this.points = new Array<Vector2>(size);
		for(int i = 0; i < size; i++) { points.add(new Vector2()); }
		// The deploy value of the unused criterion stays zero, which is fine since that mode never
		// reads it.
		if(mode == TIME) { this.deployTime = deploy; }
		else if(mode == DISTANCE) { this.deployDistance = deploy; }
	}
	
	public Trail(int size, float time, float distance) {
		// Passing zero is overwritten straight away by both deploy values.
		this(BOTH, size, 0);
		this.deployTime = time;
		this.deployDistance = distance;
	}
	
	/** Used to initiate the trail. Copies the starting position to all points to avoid drawing lines to 0, 0 */
	public void setStartingPoint(float x, float y) {
		// Callers move lead themselves; the points follow only through update.
		this.lead.set(x, y);
		for(Vector2 v : points) { v.set(this.lead); }
	}
	
	/** Shifts every point one step toward the lead */
	public void movePointsAlong() {
		int size = points.size;
		// move points along from tail to head
		for(int i = 0; i < size - 1; i++) {
			// Each point takes its newer neighbour's value, oldest dropped first, so order of
			// copies matters.
			Vector2 p = points.get(i);
			p.set(points.get(i + 1));
		}
		// move the head forward
		Vector2 p = points.get(points.size - 1);
		p.set(lead);
	}
	
	@Override
	public boolean isActive() { return this.active; }

	/** Advances the trail according to its mode */
	@Override
	public void update(float delta) {
		// move the points along
		switch(mode) {
			case TIME:
				// update the time elapsed, when it makes to the update time this trail catches up to the head
				this.timeElapsed += delta;
				if(this.timeElapsed >= this.deployTime) {
					this.movePointsAlong();
					this.timeElapsed = 0;
				}
				break;
			case DISTANCE:
				// get the distance between lead and tail of trail
				this.distanceElapsed = this.points.get(points.size - 1).dst(this.lead);
				if(this.distanceElapsed >= this.deployDistance) {
					this.movePointsAlong();
					this.distanceElapsed = 0;
				}
				break;
			case BOTH:
				this.distanceElapsed = this.points.get(points.size - 1).dst(this.lead);
				this.timeElapsed += delta;
				// Either criterion advances the trail and both counters restart together.
				if(this.distanceElapsed >= this.deployDistance || this.timeElapsed >= this.deployTime) {
					this.movePointsAlong();
					this.distanceElapsed = 0;
					this.timeElapsed = 0;
				}
			default:
		}
			
	}
}
