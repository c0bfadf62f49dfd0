/*
 * Plain holder for one level: a numeric id plus ribbon and answer strings, with no checks on any
 * value.
 */
package com.quamevo.kopmm.models;

public class LevelData
{
    /**
     * Both setId and setLevelNumber write this field, so whichever runs last decides it.
     */
    private int id;
    private String ribbon;
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The level number is the quiz's id, so a later level file updates levels 1..N in place.
     */
    public void setLevelNumber(int levelNumber) {
        this.id = levelNumber;
    }

    public String getRibbon() {
        return ribbon;
    }

    public void setRibbon(String ribbon) {
        this.ribbon = ribbon;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
