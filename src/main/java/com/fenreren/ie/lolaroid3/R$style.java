/*
 * Declares the integer resource IDs for the app's style and theme resources as public static final
 * int constants, with type byte 0x0b in the 0xPPTTEEEE layout. An ID here can be passed to
 * platform calls that take a style resource, such as Context.setTheme(int) or
 * TextView.setTextAppearance(Context, int). The class has no methods and no mutable state.
 */
package com.fenreren.ie.lolaroid3;

/**
 * Like the string IDs, these are compile-time constants that get inlined into the classes that use
 * them. An ID from this class passed to a string lookup such as getString fails with
 * Resources.NotFoundException, because the type byte 0x0b does not name a string.
 */
public final class R$style {
    /**
     * Worked example of the layout: 0x7f0b0076 splits into package 0x7f, type 0x0b and entry
     * 0x0076, which is entry 118 of the style type. The three Android4Dialog styles take entries
     * 0x74 through 0x76.
     */
    public static final int Android4DialogButtonStyle=0x7f0b0076;
    public static final int Android4DialogDetailStyle=0x7f0b0075;
    public static final int Android4DialogTitleStyle=0x7f0b0074;
    public static final int AppBaseTheme=0x7f0b005d;
    /**
     * The AppTheme_ values are theme IDs. Context.setTheme(int) with one of them must run before
     * an activity inflates its views, or views already created keep the previous theme.
     */
    public static final int AppTheme_ENTER=0x7f0b0060;
    public static final int AppTheme_NORMAL=0x7f0b005f;
    public static final int AppTheme_Sherlock=0x7f0b005e;
    public static final int AppTheme_Transparent=0x7f0b0061;
    public static final int BigPanelDialog=0x7f0b0063;
    public static final int DefaultButtonTitleStyle=0x7f0b0077;
    public static final int DefaultDialogButton=0x7f0b0078;
    public static final int FloatingButtonTextStyle=0x7f0b0067;
    public static final int FloatingTextStyle=0x7f0b0066;
    public static final int HugeTextStyle=0x7f0b0071;
    public static final int InforLargeTextStyle=0x7f0b0070;
    public static final int LargeBlackTextStyle=0x7f0b0068;
    public static final int LargeDarkGrayTextStyle=0x7f0b0073;
    public static final int LargeMoreLightGrayTextStyle=0x7f0b0072;
    public static final int LargeTextStyle=0x7f0b0069;
    public static final int LightLogoTextStyle=0x7f0b006e;
    public static final int LogoTextStyle=0x7f0b006d;
    public static final int MiddleTextStyle=0x7f0b006a;
    public static final int NoTitleDialog=0x7f0b0064;
    public static final int NotificationSmallTextStyle=0x7f0b0079;
    public static final int PushAnimation=0x7f0b0062;
    /**
     * A resource name containing dots appears in the Java field with underscores instead, so
     * Sherlock___Theme maps to a resource whose name differs from the field. Use the field names
     * as they stand.
     */
    public static final int Sherlock___TextAppearance_Small=0x7f0b004a;
    public static final int Sherlock___Theme=0x7f0b0055;
    public static final int Sherlock___Theme_DarkActionBar=0x7f0b0057;
    public static final int Sherlock___Theme_Light=0x7f0b0056;
    public static final int Sherlock___Widget_ActionBar=0x7f0b0005;
    public static final int Sherlock___Widget_ActionMode=0x7f0b001a;
    public static final int Sherlock___Widget_ActivityChooserView=0x7f0b0022;
    public static final int Sherlock___Widget_Holo_DropDownItem=0x7f0b002d;
    public static final int Sherlock___Widget_Holo_ListView=0x7f0b002a;
    public static final int Sherlock___Widget_Holo_Spinner=0x7f0b0027;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView=0x7f0b0037;
    public static final int SmallTimeTextStyle=0x7f0b006c;
    /**
     * The TextAppearance_ entries are text appearance styles. Applying one through
     * setTextAppearance only changes attributes the style defines and leaves the rest of the
     * view's settings as they were.
     */
    public static final int TextAppearance_Sherlock=0x7f0b004e;
    public static final int TextAppearance_Sherlock_Light_SearchResult=0x7f0b0052;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle=0x7f0b0054;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title=0x7f0b0053;
    public static final int TextAppearance_Sherlock_Light_Small=0x7f0b004c;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large=0x7f0b0045;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small=0x7f0b0047;
    public static final int TextAppearance_Sherlock_SearchResult=0x7f0b004f;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle=0x7f0b0051;
    public static final int TextAppearance_Sherlock_SearchResult_Title=0x7f0b0050;
    public static final int TextAppearance_Sherlock_Small=0x7f0b004b;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu=0x7f0b003a;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle=0x7f0b003d;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse=0x7f0b003e;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title=0x7f0b003b;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse=0x7f0b003c;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle=0x7f0b0041;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse=0x7f0b0042;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title=0x7f0b003f;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse=0x7f0b0040;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint=0x7f0b004d;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem=0x7f0b0049;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu=0x7f0b0043;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large=0x7f0b0044;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small=0x7f0b0046;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem=0x7f0b0048;
    public static final int TextAppearance_TabPageIndicator=0x7f0b0003;
    /**
     * Theme_PageIndicatorDefaults holds entry 0x0000, the lowest style entry here. The full value
     * 0x7f0b0000 is still nonzero and therefore a valid ID.
     */
    public static final int Theme_PageIndicatorDefaults=0x7f0b0000;
    public static final int Theme_Sherlock=0x7f0b0058;
    public static final int Theme_Sherlock_Light=0x7f0b0059;
    public static final int Theme_Sherlock_Light_DarkActionBar=0x7f0b005a;
    public static final int Theme_Sherlock_Light_NoActionBar=0x7f0b005c;
    public static final int Theme_Sherlock_NoActionBar=0x7f0b005b;
    public static final int TimeTextStyle=0x7f0b006f;
    public static final int TitleTextStyle=0x7f0b006b;
    public static final int UserGuideDefaultLargeOrangeBoldStyle=0x7f0b007e;
    public static final int UserGuideDefaultLargeOrangeStyle=0x7f0b007d;
    public static final int UserGuideDefaultLargeStyle=0x7f0b007c;
    public static final int UserGuideDefaultMiddleGreenStyle=0x7f0b0080;
    public static final int UserGuideDefaultMiddleOrangeStyle=0x7f0b007f;
    public static final int UserGuideDefaultSmallStyle=0x7f0b0081;
    public static final int UserGuideTitleStyle=0x7f0b007b;
    public static final int UtilTextStyle=0x7f0b0065;
    public static final int VoicePlayerDisplayText=0x7f0b007a;
    /**
     * Widget has entry 0x0001, while the similarly short Widget_TabPageIndicator below has 0x0002.
     * Names with a shared stem do not get consecutive IDs in listing order.
     */
    public static final int Widget=0x7f0b0001;
    public static final int Widget_IconPageIndicator=0x7f0b0004;
    public static final int Widget_Sherlock_ActionBar=0x7f0b0006;
    public static final int Widget_Sherlock_ActionBar_Solid=0x7f0b0007;
    public static final int Widget_Sherlock_ActionBar_TabBar=0x7f0b000e;
    public static final int Widget_Sherlock_ActionBar_TabText=0x7f0b0011;
    public static final int Widget_Sherlock_ActionBar_TabView=0x7f0b000b;
    public static final int Widget_Sherlock_ActionButton=0x7f0b0014;
    public static final int Widget_Sherlock_ActionButton_CloseMode=0x7f0b0016;
    public static final int Widget_Sherlock_ActionButton_Overflow=0x7f0b0018;
    public static final int Widget_Sherlock_ActionMode=0x7f0b001b;
    public static final int Widget_Sherlock_ActivityChooserView=0x7f0b0023;
    public static final int Widget_Sherlock_Button_Small=0x7f0b0025;
    public static final int Widget_Sherlock_DropDownItem_Spinner=0x7f0b002e;
    public static final int Widget_Sherlock_Light_ActionBar=0x7f0b0008;
    public static final int Widget_Sherlock_Light_ActionBar_Solid=0x7f0b0009;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse=0x7f0b000a;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar=0x7f0b000f;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse=0x7f0b0010;
    public static final int Widget_Sherlock_Light_ActionBar_TabText=0x7f0b0012;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse=0x7f0b0013;
    public static final int Widget_Sherlock_Light_ActionBar_TabView=0x7f0b000c;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse=0x7f0b000d;
    public static final int Widget_Sherlock_Light_ActionButton=0x7f0b0015;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode=0x7f0b0017;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow=0x7f0b0019;
    public static final int Widget_Sherlock_Light_ActionMode=0x7f0b001c;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse=0x7f0b001d;
    public static final int Widget_Sherlock_Light_ActivityChooserView=0x7f0b0024;
    public static final int Widget_Sherlock_Light_Button_Small=0x7f0b0026;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner=0x7f0b002f;
    /**
     * Light and non-Light variants are separate IDs; for example, Widget_Sherlock_ListPopupWindow
     * is 0x1e and its Light form is 0x1f. Choosing between the two therefore means picking a
     * different constant, not changing a setting.
     */
    public static final int Widget_Sherlock_Light_ListPopupWindow=0x7f0b001f;
    public static final int Widget_Sherlock_Light_ListView_DropDown=0x7f0b002c;
    public static final int Widget_Sherlock_Light_PopupMenu=0x7f0b0021;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode=0x7f0b0031;
    public static final int Widget_Sherlock_Light_ProgressBar=0x7f0b0033;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal=0x7f0b0035;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView=0x7f0b0039;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar=0x7f0b0029;
    public static final int Widget_Sherlock_ListPopupWindow=0x7f0b001e;
    public static final int Widget_Sherlock_ListView_DropDown=0x7f0b002b;
    public static final int Widget_Sherlock_PopupMenu=0x7f0b0020;
    public static final int Widget_Sherlock_PopupWindow_ActionMode=0x7f0b0030;
    public static final int Widget_Sherlock_ProgressBar=0x7f0b0032;
    public static final int Widget_Sherlock_ProgressBar_Horizontal=0x7f0b0034;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView=0x7f0b0038;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar=0x7f0b0028;
    public static final int Widget_Sherlock_TextView_SpinnerItem=0x7f0b0036;
    /**
     * This is the last field listed, but the style entries run from 0x0000
     * (Theme_PageIndicatorDefaults) up to 0x0081 (UserGuideDefaultSmallStyle), so listing order
     * does not follow ID order.
     */
    public static final int Widget_TabPageIndicator=0x7f0b0002;
}
