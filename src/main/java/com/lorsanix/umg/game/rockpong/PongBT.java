/*
 * Links a Bluetooth Pong match to the shared H_Playing protocol: handle unpacks incoming messages
 * and getSendData fills outgoing ones, choosing by state. Positions travel as fractions of the
 * screen size, scaled down by widthMul and heightMul on send and back up by UGScreen sizes on
 * receive. Player 1 sends its paddle, the ball and the rocks; player 2 sends only its paddle and
 * takes the ball and rocks from player 1. reset returns to the base connection state,
 * setGameActive starts game data and setGameEnd switches to sending scores.
 */
package com.lorsanix.umg.game.rockpong;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.lorsanix.resources.UGScreen;
import com.lorsanix.umg.UMGGame;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Playing;
import com.lorsanix.umg.bluetooth.IBluetooth;
import com.lorsanix.umg.utils.AllInfo;

public class PongBT extends H_Playing {
    /**
     * Serves both as a value of state and as a message type, alongside GAME_DATA from the base
     * class.
     */
    public static final int GAME_END = 0;
    protected Json json;
    protected PongData pongData;
    /**
     * Rocks in pixels. Player 1 sends scaled copies of them, and on player 2 each received message
     * replaces them.
     */
    protected Array<RockData> rocks;
    private final Paddle myPaddle;
    private final Paddle oppPaddle;
    private final Ball ball;
    /**
     * Reciprocals of the screen size, so sending multiplies: with a width of 800, an x of 200 goes
     * out as 0.25.
     */
    private final float widthMul;
    private final float heightMul;

    public PongBT(Ball b, Paddle p, Paddle o) {
        ball = b;
        myPaddle = p;
        oppPaddle = o;

        json = new Json();
        pongData = new PongData();
        rocks = new Array<RockData>();

        freqency = 0.016f;
        widthMul = 1f / UGScreen.width;
        heightMul = 1f / UGScreen.height;
    }

    @Override
    public void reset() {
        super.reset();
        // CONNECTION is neither GAME_END nor GAME_DATA, so getSendData falls back to the base class
        // until setGameActive.
        state = CONNECTION;
        pongData = new PongData();
        pongData.rocks = new Array<RockData>();
        pongData.lives = 5;
        if (rocks != null)
            rocks.clear();
    }

    public void addRock(RockData d) {
        rocks.add(d);
    }

    public void setGameEnd(float score, float oppScore) {
        state = GAME_END;
        myScore = score;
        this.oppScore = oppScore;
    }

    public void setGameActive() {
        state = GAME_DATA;
    }

    public boolean isGameActive() {
        // The second check is always true once state is GAME_DATA.
        return state == GAME_DATA && state != GAME_END;
    }

    @Override
    public void handle(BTData data) {
        // The base class handles the message first; the switch then picks out this game's types.
        super.handle(data);

        switch (data.type) {
            case GAME_DATA:
                IBluetooth bt = UMGGame.bluetooth;
                // Every device replaces pongData with what it receives. getGameData then
                // overwrites the fields this side sends.
                pongData = json.fromJson(PongData.class, data.msg);
                // pY is a fraction of the height; 0.5 on a 720-pixel-high screen sets the opponent
                // paddle's y to 360.
                oppPaddle.posY(pongData.pY * UGScreen.height);
                //if not master, take ball and rocks from master
                if (bt.getNumber() == 2) {
                    ball.setPosition(pongData.x * UGScreen.width, pongData.y * UGScreen.height);
                    // The received list becomes rocks, and each rock is scaled back to pixels in
                    // place.
                    rocks = pongData.rocks;
                    for (RockData r : rocks) {
                        r.x *= UGScreen.width;
                        r.y *= UGScreen.height;
                    }
                }

                break;
            case GAME_END:
                // The sender writes its own score first, so index 0 is the opponent's score here
                // and index 1 is this player's.
                String[] vals = data.msg.split(",");
                myScore = Float.parseFloat(vals[1]);
                oppScore = Float.parseFloat(vals[0]);
                setGameOver(myScore);
                AllInfo.setPlayerScore(myScore);
                AllInfo.setOpponentScore(oppScore);

                break;
            default:
                break;
        }
    }

    @Override
    public BTData getSendData(BTData data) {
        switch (state) {
            case GAME_END:
                data = getGameEnd(data);
                break;
            case GAME_DATA:
                data = getGameData(data);
                break;
            default:
                data = super.getSendData(data);
        }
        return data;
    }

    private BTData getGameData(BTData data) {
        IBluetooth bt = UMGGame.bluetooth;
        data.level = BTMessageHandler.LVL_PLAYING;
        data.type = GAME_DATA;
        // Every device sends its own paddle height.
        pongData.pY = myPaddle.getY() * heightMul;
        //If master send ball
        if (bt.getNumber() == 1) {
            pongData.x = ball.getX() * widthMul;
            pongData.y = ball.getY() * heightMul;
            // Scaled copies: the kept rocks stay in pixels, so every message sends true fractions.
            pongData.rocks = new Array<RockData>();
            for (RockData r : rocks) {
                RockData scaled = new RockData();
                scaled.setData(r.id, r.x * widthMul, r.y * heightMul);
                pongData.rocks.add(scaled);
            }
        }
        // Written as JSON for json.fromJson(PongData.class, ...) in handle on the other device.
        data.msg = json.toJson(pongData, PongData.class);
        return data;
    }

    //send final scores
    private BTData getGameEnd(BTData data) {
        data.level = BTMessageHandler.LVL_PLAYING;
        data.type = GAME_END;
        // Joins the two float scores, for example "12.0,7.0", which handle splits on the comma.
        data.msg = myScore + "," + oppScore;
        return data;
    }

}
