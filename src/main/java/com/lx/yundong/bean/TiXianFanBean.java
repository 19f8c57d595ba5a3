/*
 * Exposes the bank, holder name, bank_number and number of the previous withdrawal as strings
 * through getters only; nothing in the class sets them.
 */
package com.lx.yundong.bean;

/**
 * The account details of the user's last withdrawal.
 */
public class TiXianFanBean extends CommonBean {

    private String bank;
    private String name;
    private String bank_number;
    private String number;

    public String getBank() {
        return bank;
    }

    public String getName() {
        return name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public String getNumber() {
        return number;
    }
}
