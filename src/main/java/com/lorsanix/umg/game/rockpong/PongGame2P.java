/*
 * Runs the two-player Bluetooth version of rock pong, in which the device numbered 1 acts as host
 * and any other number acts as guest. The host deploys rocks on a timer, scores wall hits, counts
 * down lives and writes lives and holding into the shared pbt.pongData. The guest copies those
 * values back, and it creates or kills rocks so that its rockArray matches the ids in pbt.rocks.
 * Each side moves only its own paddle from touch input. State2P.state gates update: PLAYING runs
 * the game, while PROCESSING shows waitScreen and blocks touch.
 */
package com.lorsanix.umg.game.rockpong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorsanix.object.IUGUpdatable;
import com.lorsanix.resources.UGScreen;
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
 * Extends PongGame to add Bluethooth
 *
 */
public class PongGame2P extends PongGame {

    protected PongBT pbt;
    protected int oppScore;
    protected int rockID;
    protected WaitScreen waitScreen;

    // constructor
    public PongGame2P(TextureAtlas atlas, HUD hud) {
        super(atlas, hud);

        IBluetooth bt = UMGGame.bluetooth;
        // The host always owns the left paddle and the guest the right one; touchDown and
        // touchDrag use the same split.
        Paddle mine = (bt.getNumber() == 1 ? left : right);
        Paddle opponent = (bt.getNumber() == 1 ? right : left);
        pbt = new PongBT(ball, mine, opponent);

        // Hands pbt to the message handler as its playing target; the guest branch of update reads
        // rocks, pongData and oppScore from this same object.
        BTMessageHandler.get().playing = pbt;

        waitScreen = new WaitScreen();
        add(waitScreen);

        hud.setLives(5);

        // if guest add ball
        if (bt.getNumber() == 2) {
            remove(ball);
            addViewable(ball);
        }
    }

    /**
     * Reset game and display
     *
     */
    public void reset() {
        hud.updateLives(5);
        hud.updateScore(0);
        hud.scoreBox.alpha = 0.6f;

        holdingTxt.setText("");
        ball.reset();

        // Each live rock goes back to the pool and off the view before the list is cleared, so no
        // rock from the last round carries into the new one.
        for (Rock r : rockArray) {
            rockPool.free(r);
            remove(r);
        }
        rockArray.clear();
        // The first rock comes 4 seconds into play; after that the host deploys one every 1.75
        // seconds.
        deployTimer = 4.0f;
        score = 0;
        oppScore = 0;
        lives = 5;
        holding = 0;
        rockID = 0; //used for bluetooth to identify rocks

        pbt.reset();

        BTMessageHandler.get().setMode(EBTMode.MODE_PLAY);

        // The state stays in PROCESSING, with the wait screen shown and touch off, until something
        // else sets it to PLAYING.
        State2P.setState(EGameState.PROCESSING);
    }

    /**
     * Create a rock at a random position and share its data over bluetooth
     *
     */
    public void deploy() {
        // get random location
        Random rand = new Random();
        // x starts at 15% of the width plus a random share of seven width10 units; y starts at
        // height20 plus a random share of nine height10 units.
        float pX = UGScreen.width * 0.15f + rand.nextFloat() * UGScreen.width10 * 7f;
        float pY = UGScreen.height20 + rand.nextFloat() * UGScreen.height10 * 9f;

        // from pool, reset to life, set position
        Rock r = rockPool.obtain();
        r.reset();
        r.posCentre(pX, pY);

        // data for bluetooth
        r.id = rockID;
        RockData data = new RockData();
        data.setData(rockID, r.getX(), r.getY());

        // The id counter grows even when the rock below is rejected for overlapping the ball, so
        // ids can skip numbers; the guest matches rocks by id, not by position in a list.
        rockID++;

        // add to view and collision, and share it only then
        if (!ball.overlaps(r)) {
            pbt.addRock(data);
            add(r);
            rockArray.add(r);
            ball.registerCollidable(r);
        }
    }

    /**
     * Create guest's rock via assigned data
     *
     * @param data
     */
    public void deploy(RockData data) {
        // Coordinates below 1, such as fields that were never set, are treated as invalid and the
        // rock is skipped.
        if (data.x < 1f || data.y < 1f) {
            return;
        }

        // from pool, reset to life, set position
        Rock r = rockPool.obtain();
        r.reset();
        // Keeps the host's id so the presence checks in update can pair this rock with its entry
        // in pbt.rocks.
        r.id = data.id;
        // Uses setPosition rather than posCentre because the host sent getX and getY, the corner
        // position.
        r.setPosition(data.x, data.y);

        add(r);
        rockArray.add(r);
    }

    /**
     * Update all actors in game
     *
     * @param delta
     */
    @Override
    public void update(float delta) {
        switch (State2P.state) {
            case PLAYING:

                waitScreen.setOff();

                setTouchable(true);

                // update
                for (IUGUpdatable u : updatables) {
                    if (u.isActive()) {
                        u.update(delta);
                    }
                }

                // bluetooth
                IBluetooth bt = UMGGame.bluetooth;

                // check if game is running
                if (!pbt.isGameActive()) pbt.setGameActive();

                // guest processing
                if (bt.getNumber() != 1) {

                    // update if host reports a lost life
                    if (lives > pbt.pongData.lives) {
                        // The guest takes the host's value only when it is lower, so guest lives
                        // can only go down.
                        lives = pbt.pongData.lives;
                    }

                    // update if opponent Score is different, game ends
                    if (pbt.oppScore != -1) {
                        // Any oppScore other than -1 means the host has sent final scores, so the
                        // guest asks for game over.
                        AllInfo.setState(EGameState.REQUEST_GAMEOVER);
                    }

                    // update if host reports a change in holding points
                    if (holding < pbt.pongData.holding) {
                        // For example, a local holding of 2 and a host holding of 5 give a gain of
                        // 3, shown as "+3".
                        int gain = pbt.pongData.holding - holding;
                        hud.flashMsg("+" + gain, Color.ORANGE, ball);
                        holding = pbt.pongData.holding;
                    } else if (holding > 0 && pbt.pongData.holding == 0) {
                        // The host reset holding to 0 after a wall hit, and the guest judges the
                        // result by the ball's side: left of centre means the ball reached the
                        // host's wall, which is a guest win.
                        if (ball.getX() < UGScreen.centreX) {
                            hud.flashMsg("WIN", Color.YELLOW, holdingTxt);
                            score += holding;
                            AllSounds.playSound(ESFX.BIT_COIN);
                        } else {
                            hud.flashMsg("LOSS", Color.RED, holdingTxt);
                            AllSounds.playSound(ESFX.BIT_HURT);
                        }
                        holding = 0;
                        hud.updateLives(lives);
                        hud.updateScore(score);
                    }

                    // check to see if incoming data has a rock that needs to be deployed
                    boolean present;
                    // Adds each rock listed in pbt.rocks that has no local rock with the same id.
                    for (RockData d : pbt.rocks) {
                        present = false;
                        for (Rock p : rockArray) {
                            if (d.id == p.id) {
                                present = true;
                            }
                        }
                        if (!present) {
                            deploy(d);
                        }
                    }

                    // check to see if existing rocks needs to die
                    for (Rock r : rockArray) {
                        // Rocks whose id has left pbt.rocks are only marked dying here; the shared
                        // loop further down removes them.
                        present = false;
                        for (RockData d : pbt.rocks) {
                            if (r.id == d.id) {
                                present = true;
                            }
                        }
                        if (!present) {
                            r.kill();
                        }
                    }

                }
                // host processing
                else {
                    deployTimer -= delta;
                    // For example, with a 60 fps delta of about 0.0167, the 1.75-second reload
                    // fires after about 105 frames.
                    if (deployTimer <= 0) {
                        deploy();
                        deployTimer = 1.75f;
                    }

                    // An event of -1 means nothing happened, and each case sets it back to -1, so
                    // every event is handled only once.
                    switch (ball.event) {
                        case -1:
                            break;
                        case Ball.PADDLE_HIT:
                            AllSounds.playSound(ESFX.POP_1);
                            // add combo
                            holding += ball.paddleCombo;
                            // on left hit flash on left centre, on right, flash on bird
                            if (ball.leftHit) {

                                hud.flashMsg("+" + ball.paddleCombo, Color.ORANGE, left.getRight(), ball.getCentreY());
                            } else {
                                hud.flashMsg("+" + ball.paddleCombo, Color.ORANGE, right.getX(), ball.getCentreY());
                            }
                            // reset event
                            ball.event = -1;
                            break;
                        case Ball.WALL_HIT:
                            // The host owns the left paddle, so a hit on the right wall is a host
                            // win. Every wall hit costs one life whoever scores it, so a round
                            // lasts five rallies.
                            if (!ball.leftWall) {
                                hud.flashMsg("WIN", Color.YELLOW, holdingTxt);
                                score += holding;
                                AllSounds.playSound(ESFX.BIT_COIN);
                            } else {
                                hud.flashMsg("LOSS", Color.RED, holdingTxt);
                                oppScore += holding;
                                AllSounds.playSound(ESFX.BIT_HURT);
                            }
                            lives--;
                            holding = 0;
                            hud.updateLives(lives);
                            hud.updateScore(score);
                            // reset event
                            ball.event = -1;
                            break;
                    }

                    // update bluetooth data
                    pbt.pongData.lives = lives;
                    pbt.pongData.holding = holding;

                    // if out of lives, finish
                    if (lives <= 0) {
                        AllInfo.setPlayerScore(score);
                        AllInfo.setOpponentScore(oppScore);
                        AllInfo.setState(EGameState.REQUEST_GAMEOVER);
                        pbt.setGameEnd(score, oppScore);
                    }
                }

                // do rock stuff
                int i = rockArray.size;
                // The loop counts down so that removeIndex(i) does not shift rocks that have not
                // been visited yet.
                while (--i >= 0) {
                    Rock r = rockArray.get(i);
                    if (r.dying) { // clean dead rocks

                        // play sound
                        AllSounds.playSound(ESFX.POP_1);

                        // create explosion
                        explosion.reset();
                        explosion.posCentre(r);
                        explosion.setOn();

                        // combo handling
                        holding += r.points;
                        // Keeps the shared holding value current right after points are added from
                        // a rock.
                        pbt.pongData.holding = holding;
                        hud.flashMsg("+" + r.points, Color.GREEN, r);

                        // clean up bluetooth list
                        if (bt.getNumber() == 1) {
                            // Only the host prunes pbt.rocks; once an id is gone from that list,
                            // the guest's presence check kills its copy of the rock. This inner
                            // loop also counts down because it removes by index.
                            int j = pbt.rocks.size;
                            while (--j >= 0) {
                                if (pbt.rocks.get(j).id == r.id) {
                                    pbt.rocks.removeIndex(j);
                                }
                            }
                        }

                        // clean up game list
                        remove(r);
                        rockPool.free(r);
                        rockArray.removeIndex(i);
                    }

                    // guests also check again rocks
                    if (bt.getNumber() == 2) {
                        // The guest also runs its own ball test and marks any rock it touches as
                        // dying; that rock is cleaned up on a later pass.
                        if (ball.overlaps(r)) {
                            // play animation
                            r.kill();
                        }
                    }
                }

                // update explosion
                if (explosion.isFinished()) {
                    explosion.setOff();
                }

                // update hud
                holdingTxt.setText(Integer.toString(holding));
                // Centres the text again after setText because the new number may change its
                // width.
                holdingTxt.posCentreX(UGScreen.centreX);

                break;
            case PROCESSING:

                waitScreen.setOn();

                setTouchable(false);

                break;
            default:
                break;
        }

    }

    @Override
    public boolean touchDown(float x, float y) {
        IBluetooth bt = UMGGame.bluetooth;
        // The touch y moves the player's own paddle centre, and the base class then handles the
        // same event.
        if (bt.getNumber() == 1) left.posCentreY(y);
        else right.posCentreY(y);

        return super.touchDown(x, y);
    }

    @Override
    public boolean touchDrag(float x, float y) {
        IBluetooth bt = UMGGame.bluetooth;
        if (bt.getNumber() == 1) left.posCentreY(y);
        else right.posCentreY(y);

        return super.touchDrag(x, y);
    }

}
