// Stand-in for the game-template engine (not in the repository): the game's settings under their
// older name, which the game's own FruitGame extends. Nothing creates one.
package com.dreamcortex.dcgt;

public class Game extends GameSetting {
}
