package com.lorsanix.umg.game.balloon;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGImage;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.resources.UGScreen;

import java.util.Random;

/**Balloon Class with extra Aspects<br>
 * *Angle<br>
 * *Points
 * *Image, Texture<br>
 * *Image Height<br>*/

public class Balloon extends UGImageButton implements IUGUpdatable, Pool.Poolable
{
	/**Balloon's initial angle of movement*/
	public float angle;

	/**Balloon Points*/
	public int points;
	
	/**Balloon type*/
	public EBalloon type;
	
	/*Pool ID of the Balloon*/
	public int ID;
	
	/**True if added to a Balloon Container Atleast Once*/
	public boolean added = false;
	
	/** Position and Movment **/
	protected Vector2 pos = new Vector2(), mov = new Vector2();
	
	/**Touch position y of the Black Balloon, used for swiping*/
	private float touchY = 0f;
	
	/**
	 * Action may be null here; the pool assigns it right after construction.
	 */
	public Balloon(UGImage img, IUGAction action) 
	{
		super(img, action);
	}

	/**Initiate the Balloon Type to a Balloon:<br>
	 *	Give the balloon its color, texture, points, and size.*/
	public void init(EBalloon type, TextureAtlas atlas)
	{
		//the std width/size of each balloon
		float w = UGScreen.width20;
		
		// Width scale and points rise with rarity: red 1 point at base width, gold 10 points at
		// 1.6 times width.
		switch (type)
		{
			case ORANGE:
				setRegion(atlas.findRegion("orange"));
				image.scaleByWidth(w * 1.2f);
				points = 2;
				break;
			case GREEN:
				setRegion(atlas.findRegion("green"));
				image.scaleByWidth(w * 1.4f);
				points = 4;
				break;
			case BLUE:
				setRegion(atlas.findRegion("blue"));
				image.scaleByWidth(w * 1.55f);
				points = 6;
				break;
			case GOLD:
				setRegion(atlas.findRegion("gold"));
				image.scaleByWidth(w * 1.6f);
				points = 10;
				break;
			case BLACK:
				setRegion(atlas.findRegion("black"));
				image.scaleByWidth(w * 1.45f);
				//points really represents lives
				points = -5;
				break;
			case COIN:
				setRegion(atlas.findRegion("coin")); 
				image.scaleByWidth(w * 1.5f);
				//no points
				points = 0;
				break;
			
			default: //RED
				setRegion(atlas.findRegion("red"));
				image.scaleByWidth(w);
				points = 1;
				break;
		}
		
		// Clears the flip set by a swiped black balloon, since pooled balloons are reused.
		image.flippedY = false;
		
		//the balloon type
		this.type = type;
		
		//true, when the balloon is first added.
		added = true;
		
		//all balloons should initiated on
		setOn();
	}
	
	/**Adds a Vector and Angle of new movement to the Balloon from hes current position.
	 * @param x position, middle of the top of the balloon
	 * @param angle float angle of new motion*/
	public void start(float x, float angle, float speed)
	{
		// Places the balloon's top at the bottom edge so it rises into view.
		posTopCentre(x, 0);
		
		//set motion
		this.angle = angle;
		pos.set(getCentreX(), getTop());
		//set and fix momentum
		mov.set(pos);
		// Only the direction is kept: angle, then normalised to unit length, then scaled, so speed
		// is in pixels per second.
		mov.setAngle(angle);
		mov.nor();
		mov.scl(speed);
	}	
	
	public void startCoin(boolean left, float angle, float speed)
	{
		Random r = new Random();
		// Height lies between width20 and half the screen plus width20, e.g. 0 to 400 plus 36 on
		// an 800 tall screen.
		float y = r.nextFloat()*(UGScreen.height * .5f) + UGScreen.width20;
		
		// Coins enter from the side they will travel away from: left enters at x 0 moving at 5
		// degrees.
		if (left) 
			posRightCentre(0, y);
		else 
			posLeftCentre(UGScreen.width, y);
		
		//set motion
		this.angle = angle;
		pos.set(getCentreX(), getTop());
		//set and fix momentum
		mov.set(pos);
		mov.setAngle(angle);
		mov.nor();
		mov.scl(speed);
	}	

	//prepare to go back into the pool
	@Override
	public void reset()
	{
		//put it off-screen
		posTop(0);
	}

	@Override
	public void update(float delta) 
	{	
		//give motion to the position
		pos.mulAdd(mov, delta);
		// pos stores the top centre, so it must be rebuilt from it after each move.
		posTopCentre(pos.x, pos.y);
		
		//Auto check for off-screen.
		if (!isOnScreen())
			setOff();

	}

	@Override
	public boolean touchDown(float x, float y) 
	{
		// Only black balloons use swipe handling; all other types pop on a normal tap.
		if (!type.equals(EBalloon.BLACK)) return super.touchDown(x, y);
		
		if (super.touchDown(x, y))
		{
			//set the starting y position for the action.
			touchY = y;
			
			//off so the action isn't caused when touched.
			setActive(false);
			
			return true;
		}
			
		return false;
	}
	
	@Override
	public boolean touchDrag(float x, float y) 
	{
		if (!type.equals(EBalloon.BLACK)) return super.touchDrag(x, y);
		
		// isButtonActive stays true between a black balloon's touchDown and touchUp.
		if (this.isButtonActive)
		{
			//allow the object to follow the finger
			posCentre(x, y);
			//Store position
			pos.set(getCentreX(), getTop());
			
			return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(float x, float y) 
	{
		if (!type.equals(EBalloon.BLACK)) return super.touchUp(x, y);
				
		if (this.isButtonActive)
		{
			//checks if it was long enough to satisfy the swipe.
			if (y <= touchY - UGScreen.height10 || y <= UGScreen.height10 * 2)
			{
				// Sends it straight down; the flip shows it upside down as it leaves.
				mov.setAngle(270);
				
				image.flippedY = true;
				
				//turn the balloon back on, for the action to complete.
				setActive(true);
			}
			else//activate balloon
				action.doAction();
			
			//turn off the motion, all endings will stop.
			isButtonActive = false;
			
			return true;
		}
		return false;
	}

}
