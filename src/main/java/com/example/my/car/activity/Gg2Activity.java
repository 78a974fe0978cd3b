package com.example.my.car.activity;

/**
 * The advert page opened by the other slide of MutiAdapter's fixed banner; it shows its extras
 * the same way as Gg1Activity.
 */
public class Gg2Activity extends Gg1Activity {
}
