/*
 * Runs a timed addition quiz in which one question bubble shows a Sum and four answer bubbles
 * offer its total and three wrong values, scoring each pop by how quickly it came. reset fills a
 * queue of 100 random sums, and update counts the clock down and takes the next sum once the short
 * delay after a pop runs out. In two-player mode, player 1 sends its queue and player 2 replaces
 * its own with it, so both devices show the same sums. Each pop is sent as a PopData carrying the
 * question number and the slot for the next correct answer, and a pop received for the current
 * question ends it on this device as well.
 */
package com.lorsanix.umg.game.math;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.button.IUGAction;
import com.lorsanix.image.UGAnimated;
import com.lorsanix.image.UGImage;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTData;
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

public class MathGame extends MiniScreen {

	/**
	 * Seconds left in the round. reset sets it to 59 for one player or 45 for two, and the game
	 * ends once it reaches zero.
	 */
	public float timeLeft;

	public int points;

	private final TextureAtlas atlas;
	private final HUD hud;

	protected UGAnimated explode;
	protected Array<Sum> pattern;

	/**
	 * counter is the seconds since the current question appeared and picks the score tier; delay
	 * is the seconds left before the next question and is started at 0.2 by a pop.
	 */
	public float counter;
	public float delay;

	protected QuestionBubble question;
	protected Array<AnswerBubble> answers;

	/**
	 * Slot in answers, from 0 to 3, that holds the right total.
	 */
	public int correctIndex;

	protected MathBTHandler btHandler;
	protected WaitScreen waitScreen;
	/**
	 * Count of two-player questions shown so far, sent with each pop so a pop meant for another
	 * question can be ignored.
	 */
	protected int sumID;
	/**
	 * Pop whose nextIndex sets the next correct slot; when it is null, nextQuestion2P keeps the
	 * current correctIndex.
	 */
	protected PopData lastPop;

	public MathGame(TextureAtlas at, HUD h) {
		atlas = at;
		hud = h;
		hud.setTime(0);

		pattern = new Array<Sum>();

		// Explosion
		explode = new UGAnimated(atlas, "explosionblue0", 5, 0.05f);
		explode.scaleByWidth(UGScreen.width10);
		explode.setLooping(false);
		explode.setOff();
		add(explode);

		// Question bubble
		question = new QuestionBubble(atlas.findRegion("bubble"));
		question.scaleByWidth(UGScreen.width * 0.35f);
		question.posCentre(UGScreen.centreX, UGScreen.height * 0.55f);
		add(question);

		// Answers bubbles
		UGImage bubbleImg = new UGImage(atlas.findRegion("bubble"));
		bubbleImg.scaleByWidth(UGScreen.width10);

		answers = new Array<AnswerBubble>();
		for (int i = 0; i < 4; i++) {
			// The loop variable is copied because the anonymous action can only capture an
			// effectively final local.
			final int index = i;
			AnswerBubble bubble = new AnswerBubble(bubbleImg.getCopy(),
					new IUGAction() {
						@Override
						public void doAction() {
							popBubble(index);
						}
					});
			// Slots 0 and 2 sit at 20% of the width and 1 and 3 at 80%, while 0 and 1 sit at 35%
			// of the height and 2 and 3 at 75%, giving a 2x2 grid.
			float xf = (i == 0 || i == 2) ? 0.2f : 0.8f;
			float yf = (i < 2) ? 0.35f : 0.75f;
			bubble.init(UGScreen.width * xf, UGScreen.height * yf);

			add(bubble);
			answers.add(bubble);
		}

		if (AllInfo.multiGame) {
			// Bluetooth Handler
			btHandler = new MathBTHandler();
			BTMessageHandler.get().playing = btHandler;

			waitScreen = new WaitScreen();
			add(waitScreen);
		}
	}

	@Override
	public void reset() {
		// init values
		points = 0;
		timeLeft = 59;
		counter = 0;
		delay = 0;

		// Generate a default pattern of questions
		generatePattern(100);

		if (AllInfo.multiGame) {
			btHandler.reset();
			sumID = 0;
			correctIndex = 0;
			// In two-player mode no question is shown here; the first one comes from update once
			// the pattern has been transferred.
			timeLeft = 45;
			BTMessageHandler.get().setMode(EBTMode.MODE_PLAY);
			State2P.setState(EGameState.PROCESSING);
		} else {
			nextQuestion();
		}

		hud.updateTime(timeLeft);
	}

	/**
	 * Switch to the next question in the collection
	 */
	public void nextQuestion() {
		Sum s = pattern.removeIndex(0);
		question.setQuestion(s);
		question.question.setColor(Color.WHITE);

		Random rand = new Random();

		int answer = s.num1 + s.num2;

		correctIndex = rand.nextInt(answers.size);
		counter = 0;

		// Each wrong slot shows the answer offset by ±(i+1), so all four values differ. For
		// example, an answer of 9 with correctIndex 2 gives slots 0, 1 and 3 the values 9±1, 9±2
		// and 9±4.
		for (int i = answers.size; --i >= 0;) {
			AnswerBubble b = answers.get(i);
			b.setOn();

			int wrong = rand.nextBoolean() ? -(i + 1) : (i + 1);
			if (i == correctIndex) {
				b.setAnswer(answer);
			} else {
				b.setAnswer(answer + wrong);
			}
		}
	}

	/**
	 * @param index
	 *            of the popped Answer bubble
	 */
	public void popBubble(int index) {
		// Hiding the bubble and making all four untouchable blocks a second pop on the same
		// question.
		AnswerBubble b = answers.get(index);
		b.setOff();
		delay = 0.2f;

		// Explodie!
		explode.posCentre(b);
		explode.reset();
		explode.setOn();

		for (AnswerBubble bubble : answers) {
			bubble.setTouchable(false);
		}

		// Tiers by counter: under 1s gains 7 with a Bonus flash or loses 5, under 1.5s gains or
		// loses 3, and anything slower gains or loses 1. A correct pop at 1.2s gives +3.
		if (index == correctIndex) {
			int gain = 1;

			if (counter < 1f) {
				gain = 7;
			} else if (counter < 1.5f) {
				gain = 3;
			}

			if (gain == 7) {
				hud.flashMsg("Bonus", Color.YELLOW, b.getCentreX(),
						b.getCentreY() + b.getHalfHeight() * 0.5f);
			}

			hud.flashMsg("+ " + gain, Color.GREEN, b.getCentreX(),
					b.getCentreY());
			points += gain;
			question.question.setColor((gain == 7) ? Color.YELLOW : Color.GREEN);
			AllSounds.playSound(ESFX.POP_1);
		} else {
			int loss = 1;

			if (counter < 1f) {
				loss = 5;
			} else if (counter < 1.5f) {
				loss = 3;
			}

			hud.flashMsg("- " + loss, Color.RED, b.getCentreX(), b.getCentreY());
			points -= loss;
			question.question.setColor(Color.RED);
			AllSounds.playSound(ESFX.BIT_HURT);
		}

		if (AllInfo.multiGame) {
			sendPop(index);
		}
	}

	/**
	 * Create a pattern for the game
	 * 
	 * @param num
	 */
	public void generatePattern(int num) {
		Random rand = new Random();
		pattern.clear();
		for (int i = num; --i >= 0;) {
			// The first operand runs from 1 to 9 and the second from 0 to 9, so totals range from
			// 1 to 18.
			pattern.add(new Sum(rand.nextInt(9) + 1, rand.nextInt(10)));
		}
	}

	public void sendPattern() {
		// update calls this every frame until the transfer is done, and the patternSent flag makes
		// it hand the pattern over only once.
		if (!btHandler.patternSent) {
			Json json = new Json();
			String patternStr = json.toJson(pattern, Array.class);
			btHandler.sendPattern(patternStr);
		}
	}

	public void loadPattern() {
		// Nothing changes until the pattern has arrived; setting transferredPattern ends the
		// transfer branch in update.
		if (btHandler.patternReceived) {
			Json json = new Json();
			Array<Sum> recPattern = json
					.fromJson(Array.class, btHandler.patternStr);
			btHandler.transferredPattern = true;
			pattern.clear();
			pattern.addAll(recPattern);
		}
	}

	public void sendPop(int index) {
		Random rand = new Random();
		// The next correct slot is chosen here and sent, so both devices place the next answer in
		// the same slot; clearing lastPop makes nextQuestion2P use this local choice.
		lastPop = null;
		correctIndex = rand.nextInt(answers.size);

		IBluetooth bt = UMGGame.bluetooth;
		Json json = new Json();
		BTData data = new BTData();

		PopData pd = new PopData();
		pd.popID = sumID;
		pd.nextIndex = correctIndex;
		pd.popIndex = index;

		data = btHandler.getGameData(data, json.toJson(pd));

		bt.sendMessage(data);
		// Keeping the message in popStr lets the handler repeat it from getSendData while in its
		// GAME_DATA state.
		btHandler.popStr = data.msg;
	}

	public void getPop() {
		PopData data = btHandler.getPop();
		if (data.popID != sumID || (data.popID == sumID && delay > 0)) {
			// When both popped this question, device 2 takes device 1's next correct slot.
			if (data.popID == sumID && UMGGame.bluetooth.getNumber() == 2) lastPop = data;
			return;
		}

		// The other player won this question, so their bubble pops, their alias flashes in cyan,
		// and lastPop hands over their chosen next slot.
		AnswerBubble b = answers.get(data.popIndex);
		b.setOff();
		delay = 0.2f;

		// Explodie!
		explode.posCentre(b);
		explode.reset();
		explode.setOn();

		for (AnswerBubble bubble : answers) {
			bubble.setTouchable(false);
		}

		IBluetooth bt = UMGGame.bluetooth;
		hud.flashMsg(bt.getConnected().alias, Color.CYAN, b.getCentreX(),
				b.getCentreY());

		question.question.setColor(Color.CYAN);

		lastPop = data;
	}

	public void nextQuestion2P(PopData data) {
		Sum s = pattern.removeIndex(0);
		question.setQuestion(s);
		question.question.setColor(Color.WHITE);

		// Both devices increment the counter in step, so the popID values they exchange refer to
		// the same question.
		sumID++;
		int answer = s.num1 + s.num2;
		counter = 0;
		correctIndex = data != null ? data.nextIndex : correctIndex;

		answers.get(correctIndex).setAnswer(answer);
		answers.get(correctIndex).setOn();

		// The three other slots wrap past 3, and their values are fixed rather than random so both
		// devices match. For example, correctIndex 2 gives slots 3, 0 and 1 the values answer+1,
		// answer-2 and answer+3.
		for (int i = 0; i < 3; i++) {
			int num = correctIndex + (i + 1);
			final int index = (num > 3) ? num - 4 : num;
			AnswerBubble b = answers.get(index);
			b.setOn();

			if (i == 0 || i == 2) {
				b.setAnswer(answer + (i + 1));
			} else {
				b.setAnswer(answer - (i + 1));
			}
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// Explodie!
		if (explode.isFinished()) {
			explode.setOff();
		}

		if (!AllInfo.multiGame) {
			// Single player

			timeLeft -= delta;

			if (timeLeft <= 0) {
				AllInfo.setSingleScore(points);
				AllInfo.setState(EGameState.REQUEST_GAMEOVER);
			}

			hud.updateTime(timeLeft);
			hud.updateScore(points);

			counter += delta;
			if (delay > 0) {
				delay -= delta;

				if (delay <= 0) {
					nextQuestion();
				}
			}
		} else {
			// Multiplayer

			IBluetooth bt = UMGGame.bluetooth;

			// While PROCESSING, the wait screen covers the game and touch stays off until State2P
			// switches to PLAYING.
			switch (State2P.state) {
			case PROCESSING:
				// Player ready?
				waitScreen.setOn();
				setTouchable(false);
				break;
			case PLAYING:
				waitScreen.setOff();
				setTouchable(true);

				timeLeft -= delta;

				// Until the transfer finishes, the clock is held at 45 and delay at 0.2, so the
				// first question appears 0.2s after the transfer with the full time left.
				if (!btHandler.transferredPattern) {
					if (bt.getNumber() == 1) {
						sendPattern();
					} else {
						loadPattern();
					}

					timeLeft = 45;
					delay = 0.2f;
				}

				if (timeLeft <= 0) {
					AllInfo.setPlayerScore(points);
					AllInfo.state = EGameState.REQUEST_GAMEOVER;
					btHandler.setGameOver(points);
				}

				hud.updateTime(timeLeft);
				hud.updateScore(points);

				counter += delta;
				if (delay > 0) {
					delay -= delta;

					if (delay <= 0) {
						nextQuestion2P(lastPop);
					}
				}

				// The handler sets newReceive when a GAME_DATA message with text arrives.
				if (btHandler.newReceive) {
					getPop();
				}

				break;
			}
		}
	}
}
