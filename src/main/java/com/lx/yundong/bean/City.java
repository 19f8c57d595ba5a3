package com.lx.yundong.bean;

/**
 * A city in CityModel's list.
 */
public class City {
}
