/*
 * Holds nine independent nullable strings, valueOne to valueNine, each exposed both as a public
 * field and through a getter and setter pair. Nothing in the class links the values or checks
 * them.
 */
package com.cynelin.sdk.bean;

/**
 * 文本记录
 */
public class TextRecord {

    /**
     * Every slot starts null, because the class has only the implicit no-argument constructor and
     * no initializers.
     */
    public String valueOne;
    public String valueTwo;
    public String valueThree;
    public String valueFour;
    public String valueFive;
    public String valueSix;
    public String valueSeven;
    public String valueEight;
    public String valueNine;

    /**
     * Accessors are ordered differently from the fields (One, Five, Four, Six, ...), so find a
     * pair by its name rather than by its position.
     */
    public String getValueOne() {
        return valueOne;
    }

    /**
     * Stores the reference as given, including null; writing the public field directly has the
     * same effect.
     */
    public void setValueOne(String valueOne) {
        this.valueOne = valueOne;
    }

    public String getValueFive() {
        return valueFive;
    }

    public void setValueFive(String valueFive) {
        this.valueFive = valueFive;
    }

    public String getValueFour() {
        return valueFour;
    }

    public void setValueFour(String valueFour) {
        this.valueFour = valueFour;
    }

    public String getValueSix() {
        return valueSix;
    }

    public void setValueSix(String valueSix) {
        this.valueSix = valueSix;
    }

    public String getValueTwo() {
        return valueTwo;
    }

    public void setValueTwo(String valueTwo) {
        this.valueTwo = valueTwo;
    }

    public String getValueSeven() {
        return valueSeven;
    }

    public void setValueSeven(String valueSeven) {
        this.valueSeven = valueSeven;
    }

    public String getValueEight() {
        return valueEight;
    }

    public void setValueEight(String valueEight) {
        this.valueEight = valueEight;
    }

    public String getValueThree() {
        return valueThree;
    }

    public void setValueThree(String valueThree) {
        this.valueThree = valueThree;
    }

    public String getValueNine() {
        return valueNine;
    }

    public void setValueNine(String valueNine) {
        this.valueNine = valueNine;
    }
}
