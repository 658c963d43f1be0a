package com.lorsanix.umg.game.flags;

import com.badlogic.gdx.utils.Json;
import com.lorsanix.umg.bluetooth.BTData;
import com.lorsanix.umg.bluetooth.BTMessageHandler;
import com.lorsanix.umg.bluetooth.H_Playing;

/**
 * Two-player link for the flag game: state DEPLOY_PATTERN sends the flag pattern, state GAME_DATA
 * exchanges per-deployment results. Any other state falls back to the base class.
 */
public class FlagBT extends H_Playing {
    protected Json json = new Json();
    {
        // Omitting type names keeps the JSON sent to the other device free of class names, so the
        // receiver must name FlagData itself when parsing.
        json.setTypeName(null);
    }
    public FlagData gameData = new FlagData();
    public FlagData recData = new FlagData();

    public boolean patternTransferred;
    public boolean patternFlag;
    public String patternStr;

    @Override
    public void reset() {
        super.reset();
        // Starts in neither GAME_DATA nor DEPLOY_PATTERN, so getSendData defers to the base class
        // until a pattern is queued or received.
        state = CONNECTION;
        freqency = 0.3f;
        patternTransferred = false;
        patternFlag = false;
        patternStr = "";

        gameData.currentID = 0;
        gameData.lastHit = false;
        recData.currentID = 0;
        recData.lastHit = false;
    }

    public void setToSend(String pStr) {
        state = DEPLOY_PATTERN;
        patternStr = pStr;
        patternFlag = true;
    }

    public void setToReceived() {
        state = GAME_DATA;
        // After the pattern is in, the polling frequency drops from 0.3 to 0.025 so deployment
        // results are exchanged far more often.
        freqency = 0.025f;
        patternTransferred = true;
    }

    public void setGameData(int id, boolean hit) {
        gameData.currentID = id;
        gameData.lastHit = hit;
    }

    @Override
    public void handle(BTData data) {
        super.handle(data);
        switch (data.type) {
            case GAME_DATA:
                // The sender only learns its pattern arrived when the first GAME_DATA message comes
                // back, and then it switches into game-data mode itself.
                if (state == DEPLOY_PATTERN) {
                    state = GAME_DATA;
                    freqency = 0.025f;
                    patternTransferred = true;
                }
                // Replaces recData on every GAME_DATA message, so only the latest deployment ID and
                // hit flag are kept.
                recData = json.fromJson(FlagData.class, data.msg);
                break;
            case DEPLOY_PATTERN:
                // Store the received pattern; FlagGame.getPattern parses it on its next update.
                patternStr = data.msg;
                patternFlag = true;
                break;
        }
    }


    @Override
    public BTData getSendData(BTData data) {
        switch (state) {
            case DEPLOY_PATTERN: // deploy flags
                return getDeployData(data);
            case GAME_DATA: // game data
                return getGameData(data);
            default:
                return super.getSendData(data);
        }
    }

    private BTData getDeployData( BTData data) {
        data.level = BTMessageHandler.LVL_PLAYING;
        data.type = DEPLOY_PATTERN;

        data.msg = patternStr;

        return data;
    }

    private BTData getGameData(BTData data) {
        data.level = BTMessageHandler.LVL_PLAYING;
        data.type = GAME_DATA;

        data.msg = json.toJson(gameData, FlagData.class);

        return data;
    }
}
