/*
 * A static registry that maps each EGame to a GameData holding its display name, icon name, music
 * file, background file and atlas pack file. load() must run before get(); until then allGames is
 * null and get throws a NullPointerException.
 */
package com.lorsanix.umg.games;

import com.lorsanix.umg.data.GameData;
import com.lorsanix.umg.enums.EGame;

import java.util.HashMap;

/**
 * Holds game data; create all
 *
 */
public class AllGameData {

    public static HashMap<EGame, GameData> allGames;

    public static GameData get(EGame game) {
        return allGames.get(game);
    }

    public static void load() {
        allGames = new HashMap<EGame, GameData>();
        allGames.put(EGame.BALLOONS, getNew(EGame.BALLOONS, "Balloons", "balloons", "flock of bubbles.ogg", "bg_kivuli.jpg", "balloon.pack"));
        allGames.put(EGame.MATH, getNew(EGame.MATH, "Quick Math", "math", "winter wind.mp3", "bg_math.jpg", "math.pack"));
        allGames.put(EGame.ROCKPONG, getNew(EGame.ROCKPONG, "Rock Pong", "pong", "universal.mp3", "bg_islands.jpg", "pong.pack"));
        allGames.put(EGame.FLAGS, getNew(EGame.FLAGS, "Capture the Flag", "flags", "intro music.mp3", "bg_silhoutte.png", "flags.pack"));
        allGames.put(EGame.JANKEN, getNew(EGame.JANKEN, "Janken Battle", "janken", "supracio.mp3", "bg_filmstrip.png", "janken.pack"));
    }

    /**
     * The strings are positional, in the order name, icon, music, background, pack; fewer than
     * five throws ArrayIndexOutOfBoundsException.
     */
    private static GameData getNew(EGame g, String... data) {
        GameData d = new GameData();
        d.game = g;
        d.name = data[0];
        d.iconName = data[1];
        d.musicFile = data[2];
        d.bgFile = data[3];
        d.packFile = data[4];
        return d;
    }
}
