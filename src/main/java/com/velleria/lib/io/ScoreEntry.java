/*
 * Pairs a name with a score and orders entries by score alone, lowest first; equal scores compare
 * as 0 whatever the names, and toString gives name=score.
 */
package com.velleria.lib.io;

public final class ScoreEntry implements Comparable {

    String name;
    int score;

    public ScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public final String getName() { return name; }

    public final int getScore() { return score; }

    @Override
    public final String toString() {
        return name + "=" + score;
    }

    @Override
    public final int compareTo(Object o) {
        final ScoreEntry that = (ScoreEntry) o;
        if (this.score == that.score) {
            return 0;
        } else {
            return (this.score < that.score) ? -1 : 1;
        }
    }
}
