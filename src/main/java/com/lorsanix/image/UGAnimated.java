package com.lorsanix.image;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorsanix.object.IUGUpdatable;

/** Simple image can be made from sprites or backgrounds */
public class UGAnimated extends UGImage implements IUGUpdatable {
	
	/** The animation can be played over the specified state time */
	protected Animation<TextureRegion> animation;
	public float stateTime;
	
	/** Objects must have images assigned in this constructor. Frames are looked up as name1, name2, ... */
	public UGAnimated(TextureAtlas atlas, String name, int frames, float speed) {
		// The first frame sets the initial region and size, so frames are numbered from one and
		// name1 must exist.
		super(atlas.findRegion(name + "1"));
		// Frames must be at least one; each frame of the range must exist in the atlas.
		TextureRegion[] fr = new TextureRegion[frames]; 
		for (int i = 0; i < frames; i++) { 
			fr[i] = atlas.findRegion(name + (i + 1)); 
		}
		// Speed is the seconds each frame is shown, so 0.1 with 5 frames loops every half second.
		this.animation = new Animation(speed, fr); 
		this.stateTime = 0f; 
		// Loops by default; setLooping(false) makes it stop on the last frame.
		this.animation.setPlayMode(Animation.PlayMode.LOOP);
	}
	
	/** Resets the animation to the beginning */
	public void reset() {
		this.stateTime = 0f; 
	}
	
	/** Passes in the sequence of frames and timing of this specific animation */
	public void setAnimaion(int[] sequence, float speed) {
		// copy current animation into the new one
		TextureRegion frames[] = this.animation.getKeyFrames(); 
		// create modified sequence of frames into new array
		TextureRegion newSq[] = new TextureRegion[sequence.length];
		// Indexes are into the current frames, zero based, and may repeat, e.g. {0, 1, 1, 2}.
		for(int i = 0; i < sequence.length; i++) {
			newSq[i] = frames[sequence[i]];
		}
		// create the new animation
		this.animation = new Animation(speed, newSq);
		// The new animation uses the library's default play mode, so looping must be set again.
		this.stateTime = 0f; 
	}
	
	/** Determines to loop the animation or play once and stay on last frame */
	public void setLooping(boolean looping) {
		Animation.PlayMode mode = (looping) ? Animation.PlayMode.LOOP : Animation.PlayMode.NORMAL;
		this.animation.setPlayMode(mode); 
	}
	
	/** Animation will stay on its last frame if AniamtionLoop is normal */
	public boolean isFinished() {
		return this.animation.isAnimationFinished(this.stateTime); 
	}

	@Override
	public void update(float delta) {
		// update each frame interval and put current time into local datamember
		this.stateTime += delta; 
		// Only the region changes, so the size set at construction stays regardless of frame
		// dimensions.
		this.region = this.animation.getKeyFrame(this.stateTime);
	}
	
}
