/*
 * Turns Android layout resource ids and root-view tags into binding objects for the 27 layouts
 * listed here, and turns binding variable ids into their names. getDataBinder first maps an
 * R.layout id to a private code from 1 to 27 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag against the expected "layout/<name>_0" string before building the matching
 * BindingImpl. getLayoutId works the other way, from a tag string back to the R.layout id, using
 * InnerLayoutIdLookup, and convertBrIdToString reads variable names from InnerBrLookup. All three
 * tables are static, filled once when their class is loaded and only read afterwards, so the
 * methods can be called in any order.
 */
package com.pribebex.draviewer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pribebex.draviewer.databinding.AnnotationNameDialogBindingImpl;
import com.pribebex.draviewer.databinding.AnntextTemplateItemBindingImpl;
import com.pribebex.draviewer.databinding.CmdAnnTemplateDialogBindingImpl;
import com.pribebex.draviewer.databinding.CmdAnnotationColorDlgBindingImpl;
import com.pribebex.draviewer.databinding.CmdAnnotationInputToolbarBindingImpl;
import com.pribebex.draviewer.databinding.CmdAnnotationToolbarBindingImpl;
import com.pribebex.draviewer.databinding.CmdMeasureScaleDialogBindingImpl;
import com.pribebex.draviewer.databinding.ColorSelectorBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationFreedrawBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationInputBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationLinklabelBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationPolyColorBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationPolyWidthBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextColorBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextFrameBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextInputBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextOtherBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextTemplateBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdMeasureBindingImpl;
import com.pribebex.draviewer.databinding.FragmentCmdMeasureLengthBindingImpl;
import com.pribebex.draviewer.databinding.FragmentNotificationBindingImpl;
import com.pribebex.draviewer.databinding.FragmentTestBindingImpl;
import com.pribebex.draviewer.databinding.MeasureSnapDialogBindingImpl;
import com.pribebex.draviewer.databinding.NotificationDetailDlgBindingImpl;
import com.pribebex.draviewer.databinding.NotificationHistoryItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper handed to the data binding library; it answers only for the layouts registered below, and
 * for any other layout id or tag its lookups return null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private codes used only inside this class as switch labels; they run from 1 to 27 without
   * gaps, and none is 0, because 0 is what the lookup table returns for an unregistered layout id.
   */
  private static final int LAYOUT_ANNOTATIONNAMEDIALOG = 1;

  private static final int LAYOUT_ANNTEXTTEMPLATEITEM = 2;

  private static final int LAYOUT_CMDANNTEMPLATEDIALOG = 3;

  private static final int LAYOUT_CMDANNOTATIONCOLORDLG = 4;

  private static final int LAYOUT_CMDANNOTATIONINPUTTOOLBAR = 5;

  private static final int LAYOUT_CMDANNOTATIONTOOLBAR = 6;

  private static final int LAYOUT_CMDMEASURESCALEDIALOG = 7;

  private static final int LAYOUT_COLORSELECTOR = 8;

  private static final int LAYOUT_FRAGMENTCMDANNOTATION = 9;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONFREEDRAW = 10;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONINPUT = 11;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONLINKLABEL = 12;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONPOLYCOLOR = 13;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONPOLYWIDTH = 14;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONTEXT = 15;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONTEXTCOLOR = 16;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONTEXTFRAME = 17;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONTEXTINPUT = 18;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONTEXTOTHER = 19;

  private static final int LAYOUT_FRAGMENTCMDANNOTATIONTEXTTEMPLATE = 20;

  private static final int LAYOUT_FRAGMENTCMDMEASURE = 21;

  private static final int LAYOUT_FRAGMENTCMDMEASURELENGTH = 22;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 23;

  private static final int LAYOUT_FRAGMENTTEST = 24;

  private static final int LAYOUT_MEASURESNAPDIALOG = 25;

  private static final int LAYOUT_NOTIFICATIONDETAILDLG = 26;

  private static final int LAYOUT_NOTIFICATIONHISTORYITEM = 27;

  /**
   * Maps each R.layout id to its private code; the initial capacity of 27 equals the number of
   * entries put in below, so adding a layout means adding a constant, an entry here, a switch case
   * in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Runs once at class load, before any getDataBinder call can read the table; each R.layout
    // value is a distinct resource id, so no entry overwrites another.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.annotation_name_dialog, LAYOUT_ANNOTATIONNAMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.anntext_template_item, LAYOUT_ANNTEXTTEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cmd_ann_template_dialog, LAYOUT_CMDANNTEMPLATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cmd_annotation_color_dlg, LAYOUT_CMDANNOTATIONCOLORDLG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cmd_annotation_input_toolbar, LAYOUT_CMDANNOTATIONINPUTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cmd_annotation_toolbar, LAYOUT_CMDANNOTATIONTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cmd_measure_scale_dialog, LAYOUT_CMDMEASURESCALEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.color_selector, LAYOUT_COLORSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation, LAYOUT_FRAGMENTCMDANNOTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_freedraw, LAYOUT_FRAGMENTCMDANNOTATIONFREEDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_input, LAYOUT_FRAGMENTCMDANNOTATIONINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_linklabel, LAYOUT_FRAGMENTCMDANNOTATIONLINKLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_poly_color, LAYOUT_FRAGMENTCMDANNOTATIONPOLYCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_poly_width, LAYOUT_FRAGMENTCMDANNOTATIONPOLYWIDTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_text, LAYOUT_FRAGMENTCMDANNOTATIONTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_text_color, LAYOUT_FRAGMENTCMDANNOTATIONTEXTCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_text_frame, LAYOUT_FRAGMENTCMDANNOTATIONTEXTFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_text_input, LAYOUT_FRAGMENTCMDANNOTATIONTEXTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_text_other, LAYOUT_FRAGMENTCMDANNOTATIONTEXTOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_annotation_text_template, LAYOUT_FRAGMENTCMDANNOTATIONTEXTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_measure, LAYOUT_FRAGMENTCMDMEASURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cmd_measure_length, LAYOUT_FRAGMENTCMDMEASURELENGTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_test, LAYOUT_FRAGMENTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measure_snap_dialog, LAYOUT_MEASURESNAPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_detail_dlg, LAYOUT_NOTIFICATIONDETAILDLG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_history_item, LAYOUT_NOTIFICATIONHISTORYITEM);
  }

  /**
   * Entry point for a layout whose root is one view; it returns a binding, throws, or returns
   * null, and null means only that layoutId is not one of this class's layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so an unknown layoutId yields 0 and
    // skips straight to the final return of null; for example R.layout.fragment_test gives 24.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The view is read only for a registered layout, so an unknown id never touches it; for a
      // registered one a missing tag is a hard failure rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name with "layout/" before it and "_0" after
      // it; there is no default, but every code put in the table has a case, so a known code never
      // falls out of the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ANNOTATIONNAMEDIALOG: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String with
          // another suffix, is simply unequal and reaches the throw below instead of causing a
          // ClassCastException.
          if ("layout/annotation_name_dialog_0".equals(tag)) {
            return new AnnotationNameDialogBindingImpl(component, view);
          }
          // A registered layout id with a wrong tag is an error, not a null: with layoutId
          // R.layout.annotation_name_dialog and tag "layout/annotation_name_dialog_1" this line
          // throws, and the message includes the tag that was received.
          throw new IllegalArgumentException("The tag for annotation_name_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ANNTEXTTEMPLATEITEM: {
          if ("layout/anntext_template_item_0".equals(tag)) {
            return new AnntextTemplateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for anntext_template_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CMDANNTEMPLATEDIALOG: {
          if ("layout/cmd_ann_template_dialog_0".equals(tag)) {
            return new CmdAnnTemplateDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cmd_ann_template_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CMDANNOTATIONCOLORDLG: {
          if ("layout/cmd_annotation_color_dlg_0".equals(tag)) {
            return new CmdAnnotationColorDlgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cmd_annotation_color_dlg is invalid. Received: " + tag);
        }
        case  LAYOUT_CMDANNOTATIONINPUTTOOLBAR: {
          if ("layout/cmd_annotation_input_toolbar_0".equals(tag)) {
            return new CmdAnnotationInputToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cmd_annotation_input_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_CMDANNOTATIONTOOLBAR: {
          if ("layout/cmd_annotation_toolbar_0".equals(tag)) {
            return new CmdAnnotationToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cmd_annotation_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_CMDMEASURESCALEDIALOG: {
          if ("layout/cmd_measure_scale_dialog_0".equals(tag)) {
            return new CmdMeasureScaleDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cmd_measure_scale_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_COLORSELECTOR: {
          if ("layout/color_selector_0".equals(tag)) {
            return new ColorSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for color_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATION: {
          if ("layout/fragment_cmd_annotation_0".equals(tag)) {
            return new FragmentCmdAnnotationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONFREEDRAW: {
          if ("layout/fragment_cmd_annotation_freedraw_0".equals(tag)) {
            return new FragmentCmdAnnotationFreedrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_freedraw is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONINPUT: {
          if ("layout/fragment_cmd_annotation_input_0".equals(tag)) {
            return new FragmentCmdAnnotationInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONLINKLABEL: {
          if ("layout/fragment_cmd_annotation_linklabel_0".equals(tag)) {
            return new FragmentCmdAnnotationLinklabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_linklabel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONPOLYCOLOR: {
          if ("layout/fragment_cmd_annotation_poly_color_0".equals(tag)) {
            return new FragmentCmdAnnotationPolyColorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_poly_color is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONPOLYWIDTH: {
          if ("layout/fragment_cmd_annotation_poly_width_0".equals(tag)) {
            return new FragmentCmdAnnotationPolyWidthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_poly_width is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONTEXT: {
          if ("layout/fragment_cmd_annotation_text_0".equals(tag)) {
            return new FragmentCmdAnnotationTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONTEXTCOLOR: {
          if ("layout/fragment_cmd_annotation_text_color_0".equals(tag)) {
            return new FragmentCmdAnnotationTextColorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_text_color is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONTEXTFRAME: {
          if ("layout/fragment_cmd_annotation_text_frame_0".equals(tag)) {
            return new FragmentCmdAnnotationTextFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_text_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONTEXTINPUT: {
          if ("layout/fragment_cmd_annotation_text_input_0".equals(tag)) {
            return new FragmentCmdAnnotationTextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_text_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONTEXTOTHER: {
          if ("layout/fragment_cmd_annotation_text_other_0".equals(tag)) {
            return new FragmentCmdAnnotationTextOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_text_other is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDANNOTATIONTEXTTEMPLATE: {
          if ("layout/fragment_cmd_annotation_text_template_0".equals(tag)) {
            return new FragmentCmdAnnotationTextTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_annotation_text_template is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDMEASURE: {
          if ("layout/fragment_cmd_measure_0".equals(tag)) {
            return new FragmentCmdMeasureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_measure is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMDMEASURELENGTH: {
          if ("layout/fragment_cmd_measure_length_0".equals(tag)) {
            return new FragmentCmdMeasureLengthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cmd_measure_length is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATION: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEST: {
          // Traced: layoutId R.layout.fragment_test gives code 24, the tag must then equal
          // "layout/fragment_test_0", and only that yields a FragmentTestBindingImpl; any other
          // tag throws on the next line.
          if ("layout/fragment_test_0".equals(tag)) {
            return new FragmentTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURESNAPDIALOG: {
          if ("layout/measure_snap_dialog_0".equals(tag)) {
            return new MeasureSnapDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measure_snap_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFICATIONDETAILDLG: {
          if ("layout/notification_detail_dlg_0".equals(tag)) {
            return new NotificationDetailDlgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_detail_dlg is invalid. Received: " + tag);
        }
        // Code 27, the highest in the table, matching the capacity given to
        // INTERNAL_LAYOUT_ID_LOOKUP.
        case  LAYOUT_NOTIFICATIONHISTORYITEM: {
          if ("layout/notification_history_item_0".equals(tag)) {
            return new NotificationHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_history_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table and the code is 0, since every registered
    // code either returns a binding or throws above.
    return null;
  }

  /**
   * Variant for a layout whose root is several views; only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps the views[0] read
    // below from failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is read; the other views in the array are not inspected here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so for a registered layout whose first view has a tag, control
      // falls through to return null; a null tag still throws first.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of getDataBinder's tag check: a tag string gives back its R.layout id, and 0 stands
   * for "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that holder class is not even
    // loaded for it.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/color_selector_0" gives R.layout.color_selector, while
    // "layout/color_selector" without the suffix, or any name not listed, gives null and so 0; the
    // Integer is unboxed only after that null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name: 0 gives "_all", 32 gives "scale", and any id outside 0
   * to 47 gives null, because SparseArray.get returns null for a key it does not hold.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call holding one mapper, the base adapters mapper of the data
   * binding library; the list is sized 1 to fit that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built on the first access to sKeys, which is the first
   * convertBrIdToString call, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 47 without gaps, so the capacity of 48 equals the entry count; the names
     * are in character-code order, with capitals before lowercase, which is why
     * "mpmCmdAnnLinkLabel" comes before "mpmCmdAnnotation".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(48);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "annName");
      sKeys.put(2, "colorType");
      sKeys.put(3, "customScaleDenominator");
      sKeys.put(4, "enableUndo");
      sKeys.put(5, "frameType");
      sKeys.put(6, "inputSelection");
      sKeys.put(7, "inputStr");
      sKeys.put(8, "mpmCmdAnnLinkLabel");
      sKeys.put(9, "mpmCmdAnnTextTemplateAdd");
      sKeys.put(10, "mpmCmdAnnotation");
      sKeys.put(11, "mpmCmdAnnotationFreeDraw");
      sKeys.put(12, "mpmCmdAnnotationInput");
      sKeys.put(13, "mpmCmdAnnotationPolyColor");
      sKeys.put(14, "mpmCmdAnnotationPolyWidth");
      sKeys.put(15, "mpmCmdAnnotationText");
      sKeys.put(16, "mpmCmdAnnotationTextColor");
      sKeys.put(17, "mpmCmdAnnotationTextFrame");
      sKeys.put(18, "mpmCmdAnnotationTextInput");
      sKeys.put(19, "mpmCmdAnnotationTextOther");
      sKeys.put(20, "mpmCmdAnnotationTextTemplate");
      sKeys.put(21, "mpmCmdMeasure");
      sKeys.put(22, "mpmCmdMeasureLength");
      sKeys.put(23, "mpmCmdMeasureScaleVM");
      sKeys.put(24, "mpmCmdSnap");
      sKeys.put(25, "mpmColorSelector");
      sKeys.put(26, "mpmTestCommand");
      sKeys.put(27, "notificationDetailViewModel");
      sKeys.put(28, "notificationViewModel");
      sKeys.put(29, "outputStr");
      sKeys.put(30, "polyWidth");
      sKeys.put(31, "requestFocus");
      sKeys.put(32, "scale");
      sKeys.put(33, "selectedColor");
      sKeys.put(34, "snapAll");
      sKeys.put(35, "snapCenter");
      sKeys.put(36, "snapCross");
      sKeys.put(37, "snapEnd");
      sKeys.put(38, "snapLine");
      sKeys.put(39, "snapMiddle");
      sKeys.put(40, "snapVertical");
      sKeys.put(41, "statusMsg");
      sKeys.put(42, "templateAddStr");
      sKeys.put(43, "templateItem");
      sKeys.put(44, "textAlign");
      sKeys.put(45, "textSize");
      sKeys.put(46, "unit");
      sKeys.put(47, "useDrawScale");
    }
  }

  /**
   * Second holder class, loaded on the first getLayoutId call with a non-null tag; its keys are
   * the same tag strings that getDataBinder compares against, and if the two ever differ,
   * getLayoutId and getDataBinder disagree about which tag belongs to which layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the full tag string; the argument 27 is only a starting size, since HashMap rounds
     * it up to 32 slots and, at the default load factor of 0.75, resizes once past 24 entries, so
     * filling all 27 entries resizes once without changing any lookup result.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each value is the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to a code, so a tag
      // round-trips: "layout/annotation_name_dialog_0" gives R.layout.annotation_name_dialog,
      // which gives code 1, which builds an AnnotationNameDialogBindingImpl.
      sKeys.put("layout/annotation_name_dialog_0", R.layout.annotation_name_dialog);
      sKeys.put("layout/anntext_template_item_0", R.layout.anntext_template_item);
      sKeys.put("layout/cmd_ann_template_dialog_0", R.layout.cmd_ann_template_dialog);
      sKeys.put("layout/cmd_annotation_color_dlg_0", R.layout.cmd_annotation_color_dlg);
      sKeys.put("layout/cmd_annotation_input_toolbar_0", R.layout.cmd_annotation_input_toolbar);
      sKeys.put("layout/cmd_annotation_toolbar_0", R.layout.cmd_annotation_toolbar);
      sKeys.put("layout/cmd_measure_scale_dialog_0", R.layout.cmd_measure_scale_dialog);
      sKeys.put("layout/color_selector_0", R.layout.color_selector);
      sKeys.put("layout/fragment_cmd_annotation_0", R.layout.fragment_cmd_annotation);
      sKeys.put("layout/fragment_cmd_annotation_freedraw_0", R.layout.fragment_cmd_annotation_freedraw);
      sKeys.put("layout/fragment_cmd_annotation_input_0", R.layout.fragment_cmd_annotation_input);
      sKeys.put("layout/fragment_cmd_annotation_linklabel_0", R.layout.fragment_cmd_annotation_linklabel);
      sKeys.put("layout/fragment_cmd_annotation_poly_color_0", R.layout.fragment_cmd_annotation_poly_color);
      sKeys.put("layout/fragment_cmd_annotation_poly_width_0", R.layout.fragment_cmd_annotation_poly_width);
      sKeys.put("layout/fragment_cmd_annotation_text_0", R.layout.fragment_cmd_annotation_text);
      sKeys.put("layout/fragment_cmd_annotation_text_color_0", R.layout.fragment_cmd_annotation_text_color);
      sKeys.put("layout/fragment_cmd_annotation_text_frame_0", R.layout.fragment_cmd_annotation_text_frame);
      sKeys.put("layout/fragment_cmd_annotation_text_input_0", R.layout.fragment_cmd_annotation_text_input);
      sKeys.put("layout/fragment_cmd_annotation_text_other_0", R.layout.fragment_cmd_annotation_text_other);
      sKeys.put("layout/fragment_cmd_annotation_text_template_0", R.layout.fragment_cmd_annotation_text_template);
      sKeys.put("layout/fragment_cmd_measure_0", R.layout.fragment_cmd_measure);
      sKeys.put("layout/fragment_cmd_measure_length_0", R.layout.fragment_cmd_measure_length);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_test_0", R.layout.fragment_test);
      sKeys.put("layout/measure_snap_dialog_0", R.layout.measure_snap_dialog);
      sKeys.put("layout/notification_detail_dlg_0", R.layout.notification_detail_dlg);
      sKeys.put("layout/notification_history_item_0", R.layout.notification_history_item);
    }
  }
}
