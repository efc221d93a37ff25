package com.jalletra.wallpaper.util;

public class Utils {

  public static float screenWidth, screenHeight;
  // in portrait, the width used is the screen height times this factor
  public static float proportion = 1.5f;

  public static boolean isLandscape (){
    // A square screen counts as portrait.
    return screenWidth > screenHeight;
  }

  public static float getWidth(){
    // In portrait the width is stretched, e.g. height 800 times 1.5 gives 1200.
    return isLandscape() ? screenWidth : screenHeight * proportion;
  }

  public static float getHeight(){
    return screenHeight;
  }
}
