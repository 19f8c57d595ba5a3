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

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
