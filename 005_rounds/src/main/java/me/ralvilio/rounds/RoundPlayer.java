package me.ralvilio.rounds;

/**
 * One player's score for the round, kept under the player's name.
 */
public class RoundPlayer {

    private final String name;

    private int score = 0;

    public RoundPlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public void updateScore(int points) {
        score += points;
    }
}
