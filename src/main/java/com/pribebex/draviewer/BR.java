/*
 * Maps each property name to a small fixed integer id, so code can refer to a property by number
 * rather than by string. The ids are dense, running from 0 to 47 in the ASCII order of the names.
 * Adding or removing a name shifts every later id, so numbers saved from one build may point to a
 * different property in another.
 */
package com.pribebex.draviewer;

public class BR {
  /**
   * _all takes id 0 and sorts first because an underscore comes before the lowercase letters that
   * begin every other name.
   */
  public static final int _all = 0;

  public static final int annName = 1;

  public static final int colorType = 2;

  public static final int customScaleDenominator = 3;

  public static final int enableUndo = 4;

  public static final int frameType = 5;

  public static final int inputSelection = 6;

  public static final int inputStr = 7;

  public static final int mpmCmdAnnLinkLabel = 8;

  public static final int mpmCmdAnnTextTemplateAdd = 9;

  /**
   * Uppercase letters sort before lowercase in ASCII, so mpmCmdAnnLinkLabel (8) and
   * mpmCmdAnnTextTemplateAdd (9) come before mpmCmdAnnotation (10).
   */
  public static final int mpmCmdAnnotation = 10;

  public static final int mpmCmdAnnotationFreeDraw = 11;

  public static final int mpmCmdAnnotationInput = 12;

  public static final int mpmCmdAnnotationPolyColor = 13;

  public static final int mpmCmdAnnotationPolyWidth = 14;

  public static final int mpmCmdAnnotationText = 15;

  public static final int mpmCmdAnnotationTextColor = 16;

  public static final int mpmCmdAnnotationTextFrame = 17;

  public static final int mpmCmdAnnotationTextInput = 18;

  public static final int mpmCmdAnnotationTextOther = 19;

  public static final int mpmCmdAnnotationTextTemplate = 20;

  public static final int mpmCmdMeasure = 21;

  public static final int mpmCmdMeasureLength = 22;

  public static final int mpmCmdMeasureScaleVM = 23;

  public static final int mpmCmdSnap = 24;

  public static final int mpmColorSelector = 25;

  public static final int mpmTestCommand = 26;

  public static final int notificationDetailViewModel = 27;

  public static final int notificationViewModel = 28;

  public static final int outputStr = 29;

  public static final int polyWidth = 30;

  public static final int requestFocus = 31;

  public static final int scale = 32;

  public static final int selectedColor = 33;

  public static final int snapAll = 34;

  public static final int snapCenter = 35;

  public static final int snapCross = 36;

  public static final int snapEnd = 37;

  public static final int snapLine = 38;

  public static final int snapMiddle = 39;

  public static final int snapVertical = 40;

  public static final int statusMsg = 41;

  public static final int templateAddStr = 42;

  public static final int templateItem = 43;

  public static final int textAlign = 44;

  public static final int textSize = 45;

  public static final int unit = 46;

  /**
   * useDrawScale holds the highest id, 47, so an array indexed by these ids needs 48 slots.
   */
  public static final int useDrawScale = 47;
}
