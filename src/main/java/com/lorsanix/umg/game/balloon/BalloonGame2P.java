package com.lorsanix.umg.game.balloon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.lorsanix.button.IUGAction;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.games.WaitScreen;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;

import java.util.Random;

/**
 * Two-player balloon round kept in step over Bluetooth: one device generates the spawn pattern,
 * both deploy from it, and pops, lives and deploy counts are exchanged each frame.
 */
public class BalloonGame2P extends MiniScreen {

	private final TextureAtlas atlas;
	private final HUD hud;

	// setup data structure (the pattern)
	// two methods: player generates or
	// opponent receives
	protected Json json;
	protected Array<PatternData> pattern;
	protected Array<Balloon> balloons;
	protected Pool<Balloon> pool;

	// end setup

	protected int points, lives, level;
	protected float counter;
	protected int balloonID, deployCount;
	protected float deployTimer;
	protected int orange, green, blue;
	protected int patternLevel, patternBlack, patternCount;
	protected WaitScreen waitScreen;



	// BT stuff
	private final BalloonBT bbt;

	public BalloonGame2P(TextureAtlas atlas, HUD hud) {
		this.atlas = atlas;
		this.hud = hud;

		// BT stuff
		bbt = new BalloonBT();
		BTMessageHandler.get().playing = bbt;

		json = new Json();
		pattern = new Array<PatternData>();
		balloons = new Array<Balloon>(50);
		// Pooled balloons are built once with a click action that reports the pop to the opponent,
		// scores it and updates the HUD.
		pool = new Pool<Balloon>(50) {
			@Override
			protected Balloon newObject() {

				UGImage ball = new UGImage(atlas.findRegion("red"));
				final Balloon balloon = new Balloon(ball, null);

				balloon.action = new IUGAction() { // Create instance of
													// IUGAction inline and
													// override action
					@Override
					public void doAction() {
						// The popped ID is queued for the opponent so its copy of the same balloon
						// is switched off too.
						bbt.sendPopped.add(balloon.ID);
						points += balloon.points;
						balloon.setOff();

						float pX = balloon.getCentreX();
						float pY = balloon.getCentreY();
						switch (balloon.type) {
						case BLACK:
							// A clicked black balloon costs a life; its points are flashed in red.
							lives--;
							hud.flashMsg(Integer.toString(balloon.points),
									Color.RED, pX, pY);
							AllSounds.playSound(ESFX.BIT_HURT);
							break;
						case COIN:
							hud.flashMsg("BONUS", Color.YELLOW, pX, pY);
							AllSounds.playSound(ESFX.BIT_COIN2);
							break;
						case GOLD:
							hud.flashMsg("+" + balloon.points, Color.YELLOW,
									pX, pY);
							AllSounds.playSound(ESFX.POP_2);
							break;
						default:
							hud.flashMsg("+" + balloon.points, Color.GREEN,
									pX, pY);
							AllSounds.playSound(ESFX.POP_1);
						}

						hud.updateLives(lives);
						hud.updateScore(points);
					}
				};

				return balloon;
			}
		};

		hud.setLives(3);
		waitScreen = new WaitScreen();
		add(waitScreen);
	}

	@Override
	public void reset() {
		lives = 3;
		points = 0;
		level = 0;
		counter = 0;
		balloonID = 1;
		deployCount = 0;
		hud.updateLives(lives);

		BTMessageHandler bth = BTMessageHandler.get();
		bth.setMode(EBTMode.MODE_PLAY);

		State2P.setState(EGameState.PROCESSING);
		bbt.reset();
		
		orange = 15;
		green = 21;
		blue = 26;

		patternLevel = 0;
		patternBlack = 10;
		// With patternLevel 0 this is 10 balloons until the first threshold drop.
		patternCount = patternLevel * 7 + 10;
		
		
		pattern.clear();
		// Seed pattern IDs start at 100, clear of generated IDs that start at 1 (0 ends a popped
		// list), so a popped seed balloon never matches a generated one.
		for(int i = 0 ; i <= 9 ; i++){
			PatternData data = new PatternData();
			data.ID = i + 100;
			// Ten red balloons spread evenly across x from 0.0 to 0.9.
			data.x = 0.1f * i;
			data.angle = 90;
			data.colour = EBalloon.RED;
			pattern.add(data);
		}
	}

	public void clearAll() {
		Balloon b;
		int i = balloons.size;

		// Walks backwards so removeIndex does not shift entries still to be visited.
		while (--i >= 0) {
			b = balloons.removeIndex(i);
			b.setOff();
			pool.free(b);
		}
	}

	public void generatePattern() {
		Array<PatternData> addPattern = new Array<PatternData>();
		Random rand = new Random();
		PatternData data;

		// Each batch is 50 balloons; IDs keep counting up across batches so both devices share
		// unique IDs.
		for (int i = 0; i < 50; i++) { // generate all patterns
			data = new PatternData();
			data.ID = balloonID;
			data.x = rand.nextFloat();
			data.angle = 70 + rand.nextInt(40);
			data.colour = getColour(rand);
			addPattern.add(data);

			patternCount--;
			patternBlack--;
			balloonID++;
		}

		// The batch is sent before being queued locally so both devices deploy the same sequence.
		String pd = json.toJson(addPattern, Array.class);
		bbt.sendPattern(pd);
		pattern.addAll(addPattern);
		
	}

	public void loadPattern() {
		@SuppressWarnings("unchecked")
		Array<PatternData> rec = json.fromJson(Array.class, bbt.pattern);
		pattern.addAll(rec);
		
		bbt.setReceivedPattern();
	}

	private EBalloon getColour(Random rand) {
		EBalloon balloonCol = EBalloon.RED;
		// col is 0..20. Thresholds start at 15, 21 and 26, so initially 1..14 is red, 15..20
		// orange, and green and blue cannot occur until the thresholds drop.
		int col = rand.nextInt(21);
		if (col == 0) {
			balloonCol = EBalloon.GOLD;
		} else if (col >= blue) {
			balloonCol = EBalloon.BLUE;
		} else if (col >= green) {
			balloonCol = EBalloon.GREEN;
		} else if (col >= orange) {
			balloonCol = EBalloon.ORANGE;
		}
		
		// Black overrides any colour picked above.
		if (patternBlack <= 0) {
			patternBlack = 5 + rand.nextInt(15); // random gap until the next black balloon
			balloonCol = EBalloon.BLACK;
			
		}
		
		// Each level needs 7 more balloons than the last: 10, 17, 24, and so on, with every
		// threshold lowered by one, never below 0.
		if (patternCount <= 0){
			patternLevel++;
			patternCount = patternLevel*7 + 10;
			orange = (orange-1 <=0)? 0:orange-1; // lower the colour thresholds so other colours become more common
			green = (green-1 <=0)? 0:green-1;
			blue = (blue-1 <=0)? 0:blue-1;
		}
		
		return balloonCol;
	}

	public void deployBalloon() {
		if (pattern.size == 0)
			return;
		else {
			Balloon b = pool.obtain();
			PatternData data = pattern.removeIndex(0);
			// Maps x in 0..1 to the screen width inset by width20.
			float x = data.x * (UGScreen.width * 0.95f) + UGScreen.width20;
			float spd = UGScreen.width10 + level * 0.1f;
			b.ID = data.ID;
			b.init(data.colour, atlas);
			b.start(x, data.angle, spd);
			balloons.add(b);
			add(b);
			// Gap before the next deploy shrinks by 0.01 s per level; level 35 makes it zero or
			// negative, so a balloon deploys every frame.
			deployTimer = 0.35f - level * 0.01f;
			deployCount++;
		}
	}

	@Override
	public void update(float delta) {
		IBluetooth bt = UMGGame.bluetooth;

		switch (State2P.state) {

		case PLAYING:
			super.update(delta);
			waitScreen.setOff();

			if(pattern.size <= 15)
			{
				// Only the device numbered 1 generates; the other waits for received patterns.
				if (bt.getNumber() == 1)
					generatePattern(); // generate the new patterns and send to
				// the other device
			}
			
			if (bbt.newPattern == true) // execute when the opponent generates
			// and sends a pattern
			{
				loadPattern();
			}
			
			

			counter += delta;
			// Every 7 seconds raises level, which speeds balloons and shortens the deploy gap.
			if (counter >= 7) { // increase speed of balloon after a certain
				// amount of time is reached
				counter = 0;
				level++; // the speed is appended to accordingly as we reach
				// the next level
			}

			// Timer for balloon deploying
			deployTimer -= delta;
			if (deployTimer <= 0)
				deployBalloon();

			Balloon b;
			int i = balloons.size;

			// Remove inactive balloons; a BLACK balloon that escaped costs a life
			while (--i >= 0) {
				b = balloons.get(i);
				if (!b.isActive()) {
					if (b.type.equals(EBalloon.BLACK)) {
						// Only a black balloon that left through the top counts as escaped.
						if (b.getY() >= UGScreen.height)
						{
							lives--;
							AllSounds.playSound(ESFX.ALERT_BUZZER);
						}
					}

					balloons.removeIndex(i);
					pool.free(b);
					remove(b);
				}
			}

			if (bbt.getPopped.size > 0) {
				for (i = 0; i < bbt.getPopped.size; i++) {
					int id = bbt.getPopped.get(i);
					// An ID of 0 stops processing of the rest of the popped list.
					if (id == 0)
						break;
					for (Balloon bal : balloons) {
						if (bal.ID == id) {
							bal.setOff();

							hud.flashMsg("POPPED", Color.CYAN,
									bal.getCentreX(), bal.getCentreY());
							AllSounds.playSound(ESFX.POP_1);
						}
					}
				}

				bbt.getPopped.clear();
			}

			// Catch up with the opponent's deploy count
			if (deployCount < bbt.oppCount) {
				// Deploys without waiting for the timer until this side has deployed as many as
				// the opponent, or the pattern runs out.
				while (deployCount < bbt.oppCount) {
					if (pattern.size > 0) {
						deployBalloon();
					} else
						break;
				}
			}
			// Share our lives and deploy count with the opponent
			bbt.livesLeft = lives;
			bbt.dCount = deployCount;

			// Keep lives in step with the opponent's lower count
			if (bbt.oppLives < lives)
				lives = bbt.oppLives;


			// Opponent reported game over
			if (bbt.isGameOver()) {
				lives = 0;
			}

			// Either side dying ends the round for both.
			if (lives <= 0) { // Died here
				// Set and send game over
				bbt.setGameOver(points);
				AllInfo.setPlayerScore(points);
				AllInfo.setState(EGameState.REQUEST_GAMEOVER);
				clearAll();
				this.setActive(false);
			}
			
			hud.updateLives(lives);
			
			

			break;

		case PROCESSING:
			waitScreen.setOn();
			break;

		default:
			break;
		}
	}
}
