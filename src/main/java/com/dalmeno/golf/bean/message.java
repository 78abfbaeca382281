/*
 * Holds nine TChatContext slots named param0, param1, param2 and param10 through param15. Each
 * slot has a plain getter and setter with no other logic, and every slot starts out null until its
 * setter is called.
 */
package com.dalmeno.golf.bean;

public class message {
    private TChatContext param0;
    private TChatContext param1;
    private TChatContext param10;
    private TChatContext param11;
    private TChatContext param12;
    private TChatContext param13;
    private TChatContext param14;
    private TChatContext param15;
    /**
     * Declared after param10 to param15 but paired with accessors like the others; declaration
     * order has no effect on behaviour here.
     */
    private TChatContext param2;

    public TChatContext getParam0() {
        return param0;
    }

    public void setParam0(TChatContext param0) {
        this.param0 = param0;
    }

    public TChatContext getParam1() {
        return param1;
    }

    public void setParam1(TChatContext param1) {
        this.param1 = param1;
    }

    public TChatContext getParam2() {
        return param2;
    }

    public void setParam2(TChatContext param2) {
        this.param2 = param2;
    }

    /**
     * Getters return the stored reference itself, so a caller changing the returned object changes
     * the one held here.
     */
    public TChatContext getParam10() {
        return param10;
    }

    public void setParam10(TChatContext param10) {
        this.param10 = param10;
    }

    public TChatContext getParam11() {
        return param11;
    }

    public void setParam11(TChatContext param11) {
        this.param11 = param11;
    }

    public TChatContext getParam12() {
        return param12;
    }

    public void setParam12(TChatContext param12) {
        this.param12 = param12;
    }

    public TChatContext getParam13() {
        return param13;
    }

    public void setParam13(TChatContext param13) {
        this.param13 = param13;
    }

    public TChatContext getParam14() {
        return param14;
    }

    public void setParam14(TChatContext param14) {
        this.param14 = param14;
    }

    public TChatContext getParam15() {
        return param15;
    }

    public void setParam15(TChatContext param15) {
        this.param15 = param15;
    }
}
