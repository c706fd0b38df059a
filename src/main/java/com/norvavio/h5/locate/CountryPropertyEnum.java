package com.norvavio.h5.locate;

/** Where the located position is: in the home country (Domestic), abroad (OVERSEA), or not known yet. */
public enum CountryPropertyEnum implements IEnum {
    UNKNOWN(0),
    Domestic(1),
    OVERSEA(2);

    private int value;

    CountryPropertyEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int type) {
        this.value = type;
    }
}
