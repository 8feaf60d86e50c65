/*
 * Groups nine independent string slots, textOne to textNine, each with a getter and a setter. No
 * method reads one slot from another, so the class only carries values between callers.
 */
package com.cynelin.sdk.bean;

public class TextEntry {
    /**
     * The fields are public, so callers can read or write them directly and bypass the accessors;
     * both routes touch the same storage.
     */
    public String textOne;
    /**
     * Fields are declared as One, Four, Seven and so on, not in numeric order; accessors are
     * paired by name, not by position.
     */
    public String textFour;
    public String textSeven;
    public String textFive;
    public String textThree;
    public String textSix;
    public String textEight;
    public String textTwo;
    public String textNine;

    /**
     * Returns null until the slot is set, because no constructor or initializer fills any field.
     */
    public String getTextOne() {
        return textOne;
    }

    public void setTextOne(String textOne) {
        this.textOne = textOne;
    }

    public String getTextFour() {
        return textFour;
    }

    public void setTextFour(String textFour) {
        this.textFour = textFour;
    }

    public String getTextSeven() {
        return textSeven;
    }

    public void setTextSeven(String textSeven) {
        this.textSeven = textSeven;
    }

    public String getTextFive() {
        return textFive;
    }

    public void setTextFive(String textFive) {
        this.textFive = textFive;
    }

    public String getTextThree() {
        return textThree;
    }

    public void setTextThree(String textThree) {
        this.textThree = textThree;
    }

    public String getTextSix() {
        return textSix;
    }

    public void setTextSix(String textSix) {
        this.textSix = textSix;
    }

    public String getTextEight() {
        return textEight;
    }

    public void setTextEight(String textEight) {
        this.textEight = textEight;
    }

    public String getTextTwo() {
        return textTwo;
    }

    public void setTextTwo(String textTwo) {
        this.textTwo = textTwo;
    }

    public String getTextNine() {
        return textNine;
    }

    public void setTextNine(String textNine) {
        this.textNine = textNine;
    }
}
