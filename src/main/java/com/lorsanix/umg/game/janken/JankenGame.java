/*
 * Runs a rock-paper-scissors screen in one of two modes, chosen by AllInfo.multiGame. Alone, the
 * player's left hand faces a stream of copies of a randomly changing right hand that slide left;
 * the buttons must beat the front one before it arrives, and takeHit settles any that reach the
 * left hand. In a two-player link game, each side sends its current shape once a second with a
 * rising id. When a new id arrives, the local and remote shapes are launched towards each other,
 * and collideAndClear settles the front pair. All small hands come from one pool and return to it
 * when they leave the active, left or right arrays.
 */
package com.lorsanix.umg.game.janken;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.lorsanix.button.IUGAction;
import com.lorsanix.button.UGImageButton;
import com.lorsanix.image.UGAnimated;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.enums.EBTMode;
import com.lorsanix.umg.enums.EGameState;
import com.lorsanix.umg.enums.ESFX;
import com.lorsanix.umg.games.State2P;
import com.lorsanix.umg.games.WaitScreen;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.utils.AllInfo;
import com.lorsanix.umg.utils.AllSounds;

import java.util.Random;

public class JankenGame extends MiniScreen {
	private final TextureAtlas atlas;
	private final HUD hud;
	private JanHand leftHand, rightHand;
	/**
	 * active holds the single-player incoming hands, oldest first; left and right hold the link
	 * game's hands moving right and left.
	 */
	protected Array<JanHand> active, left, right;
	protected Pool<JanHand> pool;
	protected UGAnimated explosion;
	/**
	 * Seconds until the right hand picks a new random shape; changeHand resets it to between 0.5
	 * and 1.5 s.
	 */
	private float changeTime;
	protected int score, lives;
	/**
	 * speed is in pixels per second; delayTime is a pause in seconds before hands move, set after
	 * a hurt or a duel.
	 */
	protected float speed, delayTime;
	/**
	 * deployCount is the number of hands still to release in the current wave. deployAmount is
	 * both the wave size and the points per hit in single play; in a link game it is the stake
	 * built up since the last win or loss.
	 */
	private int deployCount, deployAmount;
	private float deployTime;
	/**
	 * Seconds since the last difficulty step, which happens at 10.
	 */
	protected float levelCounter;
	protected boolean incSpeed;
	private JankenBT jbt;
	private WaitScreen waitScreen;
	/**
	 * Sequence number of the last shape queued for sending in a link game.
	 */
	protected int id;

	public JankenGame(TextureAtlas atlas, HUD hud) {
		this.atlas = atlas; this.hud = hud; hud.setLives(3);
		
		//Set Left Hand
		leftHand = new JanHand(atlas.findRegion("b_rock"));
		leftHand.scaleByWidth(UGScreen.width10 * 1.5f);
		leftHand.posLeftCentre(UGScreen.width10, UGScreen.centreY);
		leftHand.type = EHand.ROCK;
		add(leftHand);
		
		//Set Right Hand
		rightHand = new JanHand(atlas.findRegion("w_rock"));
		rightHand.scaleByWidth(UGScreen.width10 * 1.5f);
		rightHand.posRightCentre(UGScreen.right10, UGScreen.centreY);
		rightHand.flippedX = true;
		rightHand.type = EHand.ROCK;
		add(rightHand);
		
		//Hand Select Buttons
		boolean multi = AllInfo.multiGame;
		String pre;
		// In a link game, player two uses the w_ images and mirrored buttons, matching the look of
		// the right hand.
		if(multi && UMGGame.bluetooth.getNumber() == 2)
			pre = "w_";
		else pre = "b_";
		
		UGImage rock = new UGImage(atlas.findRegion(pre + "rock")), 
				paper = new UGImage(atlas.findRegion(pre + "paper")), 
				scissors = new UGImage(atlas.findRegion(pre + "scissors"));
		rock.scaleByWidth(UGScreen.width10); paper.scaleByWidth(UGScreen.width10); scissors.scaleByWidth(UGScreen.width10);
		if(multi && UMGGame.bluetooth.getNumber() == 2) 
			rock.flippedX = paper.flippedX = scissors.flippedX = true;
		
		UGImageButton rockBut = new UGImageButton(rock, null);
		rockBut.posBottomCentre(UGScreen.width * 0.35f, UGScreen.height10 * 2);
		rockBut.action = new IUGAction() {
			@Override public void doAction() {
				JanHand hand;
				// multi is fixed at construction. In a link game player two drives the right hand;
				// in every other case the button drives the left hand.
				boolean player1 = multi && UMGGame.bluetooth.getNumber() == 1;
				if(multi && !player1) hand = rightHand;
				else hand = leftHand;
				hand.region = atlas.findRegion(pre + "rock");
				hand.type = EHand.ROCK;
				hitHand(EHand.ROCK);
			}
		};
		add(rockBut);
		
		UGImageButton paperBut = new UGImageButton(paper, null);
		paperBut.posBottomCentre(UGScreen.centreX, UGScreen.height10 * 2);
		paperBut.action = new IUGAction() {
			@Override public void doAction() {
				JanHand hand;
				boolean player1 = multi && UMGGame.bluetooth.getNumber() == 1;
				if(multi && !player1) hand = rightHand;
				else hand = leftHand;
				hand.region = atlas.findRegion(pre + "paper");
				hand.type = EHand.PAPER;
				hitHand(EHand.PAPER);
			}
		};
		add(paperBut);
		
		UGImageButton scissorsBut = new UGImageButton(scissors, null);
		scissorsBut.posBottomCentre(UGScreen.width * 0.65f, UGScreen.height10 * 2);
		scissorsBut.action = new IUGAction() {
			@Override public void doAction() {
				JanHand hand;
				boolean player1 = multi && UMGGame.bluetooth.getNumber() == 1;
				if(multi && !player1) hand = rightHand;
				else hand = leftHand;
				hand.region = atlas.findRegion(pre + "scissors");
				hand.type = EHand.SCISSORS;
				hitHand(EHand.SCISSORS);
			}
		};
		add(scissorsBut);
		
		active = new Array<JanHand>(); left = new Array<JanHand>(); right = new Array<JanHand>();
		// Pooled hands start as a w_rock image at button size; setToHand later replaces their
		// region, shape and flip.
		pool = new Pool<JanHand>() {
			@Override protected JanHand newObject() {
				JanHand hand = new JanHand(atlas.findRegion("w_rock")); 
				hand.scaleByWidth(UGScreen.width10); return hand;
			}
		};
		
		// One shared, non-looping explosion is repositioned and restarted for each hit or duel, so
		// a new one cuts off the last.
		explosion = new UGAnimated(atlas, "explosiongreen0", 5, 0.05f); 
		explosion.scaleByWidth(UGScreen.width10); explosion.setLooping(false); explosion.setOff();
		add(explosion);
		
		// Creates the link handler and gives it to BTMessageHandler as its playing handler.
		if(AllInfo.multiGame) {
			jbt = new JankenBT(); BTMessageHandler.get().playing = jbt;
			waitScreen = new WaitScreen();
			add(waitScreen);
		}
	}
	
	@Override
	public void reset() {
		// Single-player defaults: a quarter of the screen width per second, 1 s before the first
		// move, three lives and waves of one hand.
		speed = UGScreen.width * 0.25f; delayTime = 1.0f;	
		score = 0; lives = 3; changeTime = 1.0f; deployTime = 1.0f;
		deployCount = 0; deployAmount = 1; levelCounter = 0; incSpeed = false;
		hud.updateLives(lives); hud.updateScore(score);
		explosion.setOff();
		
		// Hands are freed from the back so that removeIndex does not shift the entries still to
		// visit.
		int i = active.size;
		while(--i >= 0) { 
			JanHand h = active.removeIndex(i); remove(h); pool.free(h);
		} active.clear();
		
		if(AllInfo.multiGame) {
			id = 0;
			// A link game moves hands faster and starts the stake at zero; deployHand raises it
			// with each exchange.
			speed = UGScreen.width * 0.4f; deployAmount = 0;
			waitScreen.setOn();
			jbt.reset(); BTMessageHandler.get().setMode(EBTMode.MODE_PLAY);
			// PROCESSING keeps the wait screen up and touch off in update until State2P becomes
			// PLAYING.
			State2P.setState(EGameState.PROCESSING);
			i = left.size;
			while(--i >= 0) {
				JanHand h = left.removeIndex(i); remove(h); pool.free(h);
			} i = right.size;
			while(--i >= 0) {
				JanHand h = right.removeIndex(i); remove(h); pool.free(h);
			} return;
		}	
		
	}
	
	/**
	 * Returns each hand switched off by hitHand or takeHit to the pool, iterating backwards so
	 * that removals don't skip entries.
	 */
	private void clearActive() {
		for(int i = active.size; --i >= 0;) {
			if(!active.get(i).isActive()) { 
				JanHand h = active.removeIndex(i);
				remove(h); pool.free(h);
			} 
		}
	}
	
	/**
	 * Picks one of the three shapes at random, shows its w_ image on the right hand and schedules
	 * the next change. For example, Math.random() 0.3 gives a change in 0.8 s. addHand copies
	 * whatever shape is current.
	 */
	private void changeHand() {
		Random rand = new Random();
		EHand h = EHand.values()[rand.nextInt(3)];
		switch (h) {
		case ROCK: rightHand.region = atlas.findRegion("w_rock"); break;
		case PAPER: rightHand.region = atlas.findRegion("w_paper"); break;
		case SCISSORS: rightHand.region = atlas.findRegion("w_scissors"); break;
		}
		rightHand.type = h;
		changeTime = 0.5f + (float)Math.random();
	}
	
	/**
	 * Launches one copy of the right hand's current shape from the right hand's left edge and
	 * counts it off the wave. update calls this only once the previous hand's right edge has
	 * passed that point, so a new hand starts no closer than touching the last.
	 */
	private void addHand() {
		JanHand hand = pool.obtain();
		hand.setToHand(rightHand);
		hand.posLeftCentre(rightHand.getX(), UGScreen.centreY);
		hand.setOn(); 	active.add(hand); add(hand);
		deployCount--;
	}
	
	/**
	 * The player's attack on the front hand: the chosen shape must beat it. A win switches the
	 * hand off for clearActive and adds deployAmount, so with waves of 3 each hit gives +3; a miss
	 * only plays a sound. In a link game active stays empty, so this returns at once and only the
	 * big hand's shape changes.
	 */
	private void hitHand(EHand type) {
		if(active.size == 0) return;
		boolean hit = false;
		// first() is the oldest hand, the one nearest the player.
		JanHand j = active.first();
		switch (j.type) {
		case ROCK: hit = type.equals(EHand.PAPER); break;
		case PAPER: hit = type.equals(EHand.SCISSORS); break;
		case SCISSORS: hit = type.equals(EHand.ROCK); break;
		}
		if(hit)	{
			AllSounds.playSound(ESFX.HIT_SMACK, 0.3f);
			explosion.posCentre(j); explosion.reset(); explosion.setOn();
			j.setOff(); 
			score += deployAmount; hud.updateScore(score);
			hud.flashMsg("+" + deployAmount, Color.GREEN, UGScreen.width10 * 2.5f, UGScreen.height10 * 1.2f);
		} else {
			AllSounds.playSound(ESFX.BIT_HURT, 0.4f);
		}
	}
	
	/**
	 * Settles the front hand when it reaches the left hand. hurt means the incoming shape beats
	 * the player's (for example paper against rock), correct means the player's shape beats it,
	 * and neither means a tie. A hurt costs a life, floored at zero, switches off every active
	 * hand and restarts the wave and level timer after a 1.5 s pause. Returning true makes update
	 * stop moving hands this frame.
	 */
	private boolean takeHit() {
		JanHand h = active.first();
		boolean hurt = false, correct = false;
		EHand att = h.type;
		switch (leftHand.type) {
		case ROCK: hurt = att.equals(EHand.PAPER); correct = att.equals(EHand.SCISSORS); break;
		case PAPER: hurt = att.equals(EHand.SCISSORS); correct = att.equals(EHand.ROCK); break;
		case SCISSORS: hurt = att.equals(EHand.ROCK); correct = att.equals(EHand.PAPER); break;
		}
		
		//Explosion Effect
		explosion.posCentre(leftHand);
		explosion.reset(); explosion.setOn();
		
		if(hurt)	{
			AllSounds.playSound(ESFX.BIT_HURT);
			lives = lives - 1 < 0 ? 0 : lives - 1; 
			hud.updateLives(lives);
			hud.flashMsg("HIT", Color.RED, leftHand);
			for(JanHand hand: active) hand.setOff();
			
			delayTime = 1.5f; deployCount = 0; deployTime = 1.0f; levelCounter = 0;
		}
		else {
			AllSounds.playSound(ESFX.HIT_SMACK);
			// A tie costs a point, so the score can go negative.
			score = correct ? ++score : --score; hud.updateScore(score);
			if(correct) hud.flashMsg("+ 1", Color.GREEN, UGScreen.width10 * 2.5f, UGScreen.height10 * 1.2f);
			else hud.flashMsg("- 1", Color.RED, UGScreen.width10 * 2.5f, UGScreen.height10 * 1.2f);
			h.setOff();
		}
		return hurt;
	}
	
	/**
	 * Launches a copy of this side's big hand from its inner edge towards the other side and
	 * raises the stake by one. Player one's hands go into left, player two's into right.
	 */
	private void deployHand(boolean player1) {
		JanHand bigHand; if(player1) bigHand = leftHand; else bigHand = rightHand;
		Array<JanHand> array; if(player1) array = left; else array = right;
		
		JanHand hand = pool.obtain();
		hand.setToHand(bigHand); hand.setOn();
		if(player1) hand.posRightCentre(bigHand.getRight(), UGScreen.centreY);
		else hand.posLeftCentre(bigHand.getX(), UGScreen.centreY);
		array.add(hand);
		add(hand);
		deployAmount++;
	}

	/**
	 * Mirrors the remote player's last sent shape. It sets the other big hand to recData's shape
	 * with the other colour prefix, launches a copy from its inner edge, and records recData.id in
	 * lastID so the same message is not launched twice.
	 */
	private void deployOppHand(boolean player1) {
		JanHand bigHand; if(player1) bigHand = rightHand; else bigHand = leftHand;
		Array<JanHand> array; if(player1) array = right; else array = left;
		String pre; if(player1) pre = "w_"; else pre = "b_";
		
		//Change Hand Type
		bigHand.type = jbt.recData.type;
		switch (jbt.recData.type) {
		case ROCK: bigHand.region = atlas.findRegion(pre + "rock"); break;
		case PAPER: bigHand.region = atlas.findRegion(pre + "paper"); break;
		case SCISSORS: bigHand.region = atlas.findRegion(pre + "scissors"); break;
		}
		
		JanHand hand = pool.obtain();
		hand.setToHand(bigHand); hand.setOn();
		if(player1) hand.posRightCentre(bigHand.getRight(), UGScreen.centreY);
		else hand.posLeftCentre(bigHand.getX(), UGScreen.centreY);
		array.add(hand);
		add(hand);
		jbt.lastID = jbt.recData.id;
	}
	
	/**
	 * Only the front pair can meet, once the right hand's centre lies inside the left hand.
	 * Winning from this player's side adds the stake to score, and losing costs a life; both clear
	 * the stake and set a 1 s pause. A tie adds one to the stake instead, so a stake of 2 shows
	 * DUD (3). Either way both hands go off, and the sweeps below free them.
	 */
	private void collideAndClear(boolean player1) {
		if(left.size > 0 && right.size > 0) {
			JanHand l = left.first(); JanHand r = right.first();
			boolean leftWin = false; boolean rightWin = false;
			
			if(l.contains(r.getCentreX(), r.getCentreY())) {
				//Set Win and Lose
				switch (l.type) {
				case ROCK: leftWin = r.type.equals(EHand.SCISSORS); rightWin = r.type.equals(EHand.PAPER); break;
				case PAPER: leftWin = r.type.equals(EHand.ROCK); rightWin = r.type.equals(EHand.SCISSORS); break;
				case SCISSORS: leftWin = r.type.equals(EHand.PAPER); rightWin = r.type.equals(EHand.ROCK); break;
				}
				
				//Flash Messages
				if((leftWin && player1) || (rightWin && !player1)) {
					hud.flashMsg(String.format("WON (%d)", deployAmount), Color.GREEN, UGScreen.centreX, UGScreen.height * 0.6f);
					delayTime = 1.0f; score += deployAmount; deployAmount = 0; hud.updateScore(score);
				} else if((rightWin && player1) || (leftWin && !player1)) {
					hud.flashMsg(String.format("LOST (%d)", deployAmount), Color.RED, UGScreen.centreX, UGScreen.height * 0.6f);
					delayTime = 1.0f; deployAmount = 0; lives--; hud.updateLives(lives);
				} else {
					deployAmount++;
					hud.flashMsg(String.format("DUD (%d)", deployAmount), Color.GRAY, UGScreen.centreX, UGScreen.height * 0.6f);
				}
				l.setOff(); r.setOff();
				
				//Explosion Effect
				explosion.posCentre(l.getRight(), l.getCentreY());
				explosion.reset(); explosion.setOn();
			}
		}
		
		//Clear Inactive Items
		int i = left.size;
		while(--i >= 0) {
			if(!left.get(i).isActive())  {
				JanHand h = left.removeIndex(i); remove(h); pool.free(h);
			}
		}
		
		i = right.size;
		while(--i >= 0) {
			if(!right.get(i).isActive()) { 
				JanHand h = right.removeIndex(i); remove(h); pool.free(h);
			}
		}
	}
	
	@Override
	public void update(float delta) { 
		if(!AllInfo.multiGame) {
			super.update(delta);
			// Hand movement, waves and shape changes freeze while delayTime counts down.
			if(delayTime <= 0) {
				
				for(JanHand hand: active) {
					//Min X Change
					hand.posX(hand.getX() - speed * delta);
					// A hand reaching the player's right edge is settled. After a hurt every hand
					// is off, so the loop stops.
					if(hand.getRight() <= leftHand.getRight()) 
						if(takeHit()) break;
				} clearActive();
				
				//Add New Hands
				if(deployCount > 0) {
					if(active.size == 0) addHand();
					else if(active.peek().getRight() <= rightHand.getX()) 
						addHand();
				} else {
					deployTime -= delta;
					if(deployTime <= 0) {
						deployCount = deployAmount;
						deployTime = 1.0f;
					}
				}
				
				changeTime -= delta; if(changeTime <= 0) changeHand();
				
			} else delayTime -= delta;
			
			levelCounter += delta;
			if(levelCounter >= 10) {
				// Every 10 s the game alternates between raising speed by width20, up to 0.7 of the
				// width, and adding one hand per wave.
				if(incSpeed) speed = speed + UGScreen.width20 >= UGScreen.width * 0.7f ? UGScreen.width * 0.7f : speed + UGScreen.width20;
				else deployAmount = deployAmount + 1 > 5 ? deployAmount : deployAmount + 1; 
				levelCounter = 0; incSpeed = !incSpeed;
			}
			
			if(lives <= 0) {
				AllInfo.setSingleScore(score);
				AllInfo.setState(EGameState.REQUEST_GAMEOVER);
			}
		}
		
		else {
			// In a link game this player's shape comes from the left hand for player one and from
			// the right hand otherwise.
			boolean player1 = UMGGame.bluetooth.getNumber() == 1;
			JanHand hand;
			if(player1) hand = leftHand; else hand = rightHand;
			
			switch (State2P.state) {
			case PROCESSING: waitScreen.setOn(); setTouchable(false); break;
			case PLAYING:
				waitScreen.setOff(); setTouchable(true);
				super.update(delta);
				
				// The game ends on a local loss of all lives or on a received GAME_OVER;
				// jbt.setGameOver is passed the final score.
				if(lives <= 0 || jbt.gameOverFlag) {
					AllInfo.setPlayerScore(score);
					AllInfo.state = EGameState.REQUEST_GAMEOVER;
					jbt.setGameOver(score);
				}
				
				// After a duel, hands hold still until delayTime drops below zero.
				if(delayTime >= 0) { delayTime -= delta; }
				else {
					// Hands that reach the far big hand without meeting are switched off, and
					// collideAndClear then frees them.
					for(JanHand l: left) {
						l.posX(l.getX() + speed * delta);
						if(l.getX() >= rightHand.getX()) l.setOff();
					}
					
					for(JanHand r: right) {
						r.posX(r.getX() - speed * delta);
						if(r.getRight() <= leftHand.getRight()) r.setOff();
					}
					
					collideAndClear(player1);
					
					// Once a second, the current shape is queued with a new id and the link is
					// switched to sending game data.
					deployTime -= delta;
					if(deployTime <= 0) {
						id++; jbt.sendData.set(id, hand.type); 
						jbt.setToPlay();
						deployTime = 1.0f;
					}
				}
				
				// A received id above the last one used means the other side sent a new shape, so
				// this side's hand and the opponent's launch together. This check runs even during
				// the post-duel pause.
				if(jbt.lastID < jbt.recData.id) {
					deployHand(player1); deployOppHand(player1);
				}

				break;
			}
		}
	}
	
}
