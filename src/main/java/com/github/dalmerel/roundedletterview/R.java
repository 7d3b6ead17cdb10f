package com.github.dalmerel.roundedletterview;

public final class R {
  public static final class styleable {
    public static final int RoundedLetterView_rlv_backgroundColorValue = 0;

    public static final int RoundedLetterView_rlv_titleColor = 1;

    public static final int RoundedLetterView_rlv_titleSize = 2;

    public static final int RoundedLetterView_rlv_titleText = 3;

    public static final int[] RoundedLetterView = {
            2130969185, 2130969186, 2130969187,
            2130969188 };
  }
}
