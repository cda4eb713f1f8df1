package com.welsalix.tool;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in = 2130968586;
        public static final int actionsheet_dialog_out = 2130968587;
        public static final int in_from_center = 2130968588;
        public static final int out_from_center = 2130968589;
    }

    public static final class id {
        public static final int bt_back = 2131493057;
        public static final int bt_back_panel = 2131493056;
        public static final int bt_close = 2131493055;
        public static final int web = 2131493058;
        public static final int title = 2131492899;
        public static final int takePhoto = 2131493097;
        public static final int choosePhoto = 2131493098;
        public static final int iv_ing = 2131493053;
        public static final int ll_body = 2131493052;
        public static final int navigation_bar = 2131493054;
    }

    public static final class layout {
        public static final int dialog_loading = 2130903075;
        public static final int main = 2130903076;
        public static final int pop_up_linear_layout = 2130903101;
    }

    public static final class drawable {
        public static final int ic_loading_ing = 2130837619;
        public static final int linear_background = 2130837620;
        public static final int ne_sh_btn_sdk_user_back = 2130837630;
        public static final int ne_sh_icon_title_close = 2130837631;
        public static final int ne_sh_icon_title_close_new = 2130837632;
    }

    public static final class style {
        public static final int ActionSheetDialogStyle = 2131296427;
        public static final int ActionSheetDialogAnimation = 2131296426;
    }

    public static final class styleable {
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_aspectRatio = 9;
        public static final int[] PercentLayout_Layout = { 2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259, 2130772260 };
    }

    public static final class xml {
        public static final int file_paths = 2131034112;
    }
}
