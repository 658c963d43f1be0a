/*
 * Runs the balloon game: balloons rise at random angles and the player pops them for points, while
 * black balloons must be dragged down. Balloons come from a pool whose factory gives each one a
 * pop action that adds its points, plays a type-specific effect and refreshes HUD lives and score.
 * Each update ends the game at zero lives, turns active balloons gold after a coin pop, levels up,
 * deploys on a timer and frees balloons that are no longer touchable.
 */
package com.lorsanix.umg.game.balloon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.lorsanix.button.IUGAction;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;
import com.lorsanix.umg.utils.Notification;

import java.util.Random;

public class BalloonGame extends MiniScreen
{
	/**
	 * orange, green and blue are thresholds on the 0-20 colour roll in deployNormal; deployCount
	 * counts normal balloons left before the next black one.
	 */
	protected int points, levelPoints, level, lives, green, blue, orange, deployCount;

	protected float deployTimer, speed;

	protected Pool<Balloon> pool;
	private final TextureAtlas atlas;

	// list of all balloons currently active
	protected Array<Balloon> balloons;

	private final HUD hud;

	protected boolean allGold;

	private Random rand;

	public BalloonGame(TextureAtlas gameAtlas, HUD gameHud)
	{
		atlas = gameAtlas;
		hud = gameHud;

		balloons = new Array<Balloon>(50);
		rand = new Random();

		pool = new Pool<Balloon>(50)
		{
			@Override
			protected Balloon newObject()
			{
				UGImage redBalloon = new UGImage(atlas.findRegion("red"));
				Balloon balloon = new Balloon(redBalloon, null);

				// Captures this balloon so the action reads its current type and points; a BLACK
				// pop adds -5, costing five points as well as a life.
				balloon.action = new IUGAction()
				{
					@Override
					public void doAction()
					{
						points += balloon.points;

						balloon.setOff();

						// pop position
						float pX = balloon.getCentreX();
						float pY = balloon.getCentreY();

						// specific effect per balloon
						switch (balloon.type)
						{
							case GOLD:
								hud.flashMsg("+" + balloon.points, Color.YELLOW, pX, pY);
								AllSounds.playSound(ESFX.POP_2);
								break;

							case BLACK:
								lives--;
								hud.flashMsg(Integer.toString(balloon.points), Color.RED, pX, pY);
								AllSounds.playSound(ESFX.BIT_HURT);
								break;

							case COIN:
								hud.flashMsg("BONUS", Color.YELLOW, pX, pY);
								AllSounds.playSound(ESFX.BIT_COIN2);
								allGold = true;
								break;

							default:
								hud.flashMsg("+" + balloon.points, Color.GREEN, pX, pY);
								AllSounds.playSound(ESFX.POP_1);
								break;
						}

						hud.updateLives(lives);
						hud.updateScore(points);
					}
				};
				return balloon;
			}
		};

		// start lives
		hud.setLives(3);

		// deploy the first balloon
		deployNormal();
	}

	@Override
	public void reset()
	{
		lives = 3;
		points = 0;

		deployTimer = 1;

		orange = 15;
		green = 21;
		blue = 26;

		speed = UGScreen.width10;
		level = 0;
		levelPoints = 20;
		deployCount = 20;

		hud.updateLives(lives);
		clearAll();

		Notification.get().addNotice("Drag down Black Balloons!");
	}

	public void deployNormal()
	{
		Balloon b = pool.obtain();

		// A pooled balloon is added to the screen only the first time it is obtained; init then
		// sets added.
		if (!b.added) add(b);

		EBalloon ballCol = EBalloon.RED;
		// With the reset values (orange 15, green 21, blue 26), a roll of 0 gives gold, 15-20
		// orange and 1-14 red; green appears after one levelUp and blue after six.
		float col = rand.nextInt(21);

		if (col == 0)
			ballCol = EBalloon.GOLD;
		else if (col >= blue)
			ballCol = EBalloon.BLUE;
		else if (col >= green)
			ballCol = EBalloon.GREEN;
		else if (col >= orange) ballCol = EBalloon.ORANGE;

		b.init(ballCol, atlas);

		// Spawn x runs from width20 to width20 plus 90% of the width, and the 70-109 degree angle
		// keeps motion mostly upward.
		float pX = rand.nextFloat() * (UGScreen.width * .9f) + UGScreen.width20;
		float angle = rand.nextInt(40) + 70;

		b.start(pX, angle, speed);

		balloons.add(b);

		deployCount--;
		if (deployCount <= 0)
		{
			deployBlack();
			// The next black balloon comes after 3 to 13 more normal ones.
			deployCount = rand.nextInt(11) + 3;
		}
	}

	public void deployBlack()
	{
		Balloon b = pool.obtain();

		if (!b.added) add(b);

		b.init(EBalloon.BLACK, atlas);

		float pX = rand.nextFloat() * (UGScreen.width * .9f) + UGScreen.width20;
		float angle = rand.nextInt(40) + 70;

		b.start(pX, angle, speed);

		balloons.add(b);
	}

	public void deployCoin()
	{
		Balloon b = pool.obtain();

		if (!b.added) add(b);

		b.init(EBalloon.COIN, atlas);

		boolean left = rand.nextBoolean();

		// The coin crosses sideways from the chosen edge at three times width10 speed.
		float angle = (left) ? 5 : 175;

		b.startCoin(left, angle, UGScreen.width10 * 3);

		balloons.add(b);
	}

	protected void levelUp()
	{
		orange = (orange - 1 <= 0) ? 0 : orange - 1;
		green = (green - 1 <= 0) ? 0 : green - 1;
		blue = (blue - 1 > 0) ? blue - 1 : 0;

		level++;
		// From 20, the target grows to 47 at level 1 and 81 at level 2.
		levelPoints += level * 7 + 20;
		speed += UGScreen.width10 * .1f;

		if (level % 4 == 0) deployCoin();
	}

	public void clearAll()
	{
		int i = balloons.size;
		// Walks backward so removeIndex does not shift unvisited entries.
		while (--i >= 0)
		{
			Balloon b = balloons.removeIndex(i);
			b.setOff();
			pool.free(b);
		}
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);

		if (lives <= 0)
		{
			AllInfo.setSingleScore(points);
			AllInfo.state = EGameState.REQUEST_GAMEOVER;
			clearAll();
			setOff();
		}

		if (allGold)
		{
			for (Balloon b : balloons)
				if (b.isActive()) b.init(EBalloon.GOLD, atlas);

			allGold = false;
		}

		// level up the game
		if (points >= levelPoints) levelUp();

		// After reset the first deploy waits 1 s; later intervals are 0.35 s at level 0, shrinking
		// 0.01 s per level.
		deployTimer -= delta;
		if (deployTimer <= 0)
		{
			deployNormal();
			deployTimer = .35f - level * .01f;
		}

		int i = balloons.size;
		while (--i >= 0)
		{
			Balloon b = balloons.get(i);

			// A black balloon leaving through the top costs a life; one swiped downward exits
			// below and is removed without penalty.
			if (!b.isTouchable())
			{
				if (b.type.equals(EBalloon.BLACK) && b.getY() >= UGScreen.height)
				{
					lives--;
					hud.updateLives(lives);
					AllSounds.playSound(ESFX.ALERT_BUZZER);
				}
				balloons.removeIndex(i);
				pool.free(b);
			}
		}
	}

}
