/*
 * Builds the screen for a chosen game. Only balloons and rock pong have two-player versions,
 * picked when AllInfo.multiGame is true; flags, janken and math always get their single-player
 * screen. Any game not listed here returns null.
 */
package com.lorsanix.umg.games;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorsanix.screen.MiniScreen;
import com.lorsanix.umg.enums.EGame;
import com.lorsanix.umg.game.balloon.BalloonGame;
import com.lorsanix.umg.game.balloon.BalloonGame2P;
import com.lorsanix.umg.game.flags.FlagGame;
import com.lorsanix.umg.game.janken.JankenGame;
import com.lorsanix.umg.game.math.MathGame;
import com.lorsanix.umg.game.rockpong.PongGame;
import com.lorsanix.umg.game.rockpong.PongGame2P;
import com.lorsanix.umg.games.modules.HUD;
import com.lorsanix.umg.utils.AllInfo;

public class GameList {

    public static MiniScreen getGame(EGame game, TextureAtlas atlas, HUD hud) {
        MiniScreen screen = null;
        boolean connected = AllInfo.multiGame;
        switch (game) {
            case BALLOONS:
                screen = (connected ? new BalloonGame2P(atlas, hud) : new BalloonGame(atlas, hud));
                break;
            case FLAGS:
                screen = new FlagGame(atlas, hud);
                break;
            case JANKEN:
                screen = new JankenGame(atlas, hud);
                break;
            case MATH:
                screen = new MathGame(atlas, hud);
                break;
            case ROCKPONG:
                // PongGame2P reads UMGGame.bluetooth in its constructor, so the connected branch
                // needs an active Bluetooth object.
                screen = (connected ? new PongGame2P(atlas, hud) : new PongGame(atlas, hud));
                break;
            default:
                break;
        }

        return screen;
    }
}
