package torvonor.iosdialog;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int actionsheet_dialog_in = 0x7f01000c;
    public static final int actionsheet_dialog_out = 0x7f01000d;
    public static final int menuhide = 0x7f01002c;
    public static final int menushow = 0x7f01002d;
  }

  public static final class color {
    private color() {}

    public static final int actionsheet_blue = 0x7f06001c;
    public static final int actionsheet_gray = 0x7f06001d;
    public static final int actionsheet_red = 0x7f06001e;
    public static final int alertdialog_line = 0x7f060023;
    public static final int black = 0x7f060037;
    public static final int trans = 0x7f0601c7;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f07004f;
    public static final int activity_vertical_margin = 0x7f070050;
  }

  public static final class drawable {
    private drawable() {}

    public static final int actionsheet_bottom_normal = 0x7f08005c;
    public static final int actionsheet_bottom_pressed = 0x7f08005d;
    public static final int actionsheet_bottom_selector = 0x7f08005e;
    public static final int actionsheet_middle_normal = 0x7f08005f;
    public static final int actionsheet_middle_pressed = 0x7f080060;
    public static final int actionsheet_middle_selector = 0x7f080061;
    public static final int actionsheet_single_normal = 0x7f080062;
    public static final int actionsheet_single_pressed = 0x7f080063;
    public static final int actionsheet_single_selector = 0x7f080064;
    public static final int actionsheet_top_normal = 0x7f080065;
    public static final int actionsheet_top_pressed = 0x7f080066;
    public static final int actionsheet_top_selector = 0x7f080067;
    public static final int alert_bg = 0x7f080068;
    public static final int alert_btn_left_pressed = 0x7f080069;
    public static final int alert_btn_right_pressed = 0x7f08006a;
    public static final int alert_btn_single_pressed = 0x7f08006b;
    public static final int alertdialog_left_selector = 0x7f08006c;
    public static final int alertdialog_right_selector = 0x7f08006d;
    public static final int alertdialog_single_selector = 0x7f08006e;
    public static final int trans_bg = 0x7f0801a0;
  }

  public static final class id {
    private id() {}

    public static final int btn1 = 0x7f0900a9;
    public static final int btn2 = 0x7f0900aa;
    public static final int btn3 = 0x7f0900ab;
    public static final int btn4 = 0x7f0900ac;
    public static final int btn5 = 0x7f0900ad;
    public static final int btn_neg = 0x7f0900c7;
    public static final int btn_pos = 0x7f0900ca;
    public static final int img_line = 0x7f090273;
    public static final int lLayout_bg = 0x7f090310;
    public static final int lLayout_content = 0x7f090311;
    public static final int sLayout_content = 0x7f090508;
    public static final int txt_cancel = 0x7f0906e5;
    public static final int txt_msg = 0x7f0906ea;
    public static final int txt_title = 0x7f0906eb;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0c0031;
    public static final int view_actionsheet = 0x7f0c018f;
    public static final int view_alertdialog = 0x7f0c0190;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f110029;
  }

  public static final class style {
    private style() {}

    public static final int ActionSheetDialogAnimation = 0x7f120000;
    public static final int ActionSheetDialogStyle = 0x7f120001;
    public static final int AlertDialogStyle = 0x7f120004;
    public static final int AppBaseTheme = 0x7f12000d;
    public static final int AppTheme = 0x7f12000e;
    public static final int popwin_animyh_style = 0x7f1202fc;
  }
}
