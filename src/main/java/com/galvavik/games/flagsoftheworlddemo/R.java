package com.galvavik.games.flagsoftheworlddemo;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f05000e;
        public static final int blue2=0x7f050006;
        public static final int blue25=0x7f050007;
        public static final int brightgreen=0x7f050013;
        public static final int brightred=0x7f050010;
        public static final int deepgreen=0x7f050012;
        public static final int deepred=0x7f050011;
        public static final int grey05=0x7f050003;
        public static final int jetBlack=0x7f050008;
        public static final int midGrey=0x7f050009;
        public static final int orange1=0x7f050004;
        public static final int orange2=0x7f050005;
        public static final int red=0x7f050000;
        public static final int red1=0x7f05000c;
        public static final int red2=0x7f05000d;
        public static final int white=0x7f05000f;
        public static final int white1=0x7f05000a;
        public static final int white2=0x7f05000b;
        public static final int yellow1=0x7f050001;
        public static final int yellow2=0x7f050002;
    }
    public static final class drawable {
        public static final int app_logo=0x7f020000;
        public static final int button_text_colours=0x7f020001;
        public static final int cross200x200=0x7f020002;
        public static final int custom_button=0x7f020003;
        public static final int custom_button_green=0x7f020004;
        public static final int custom_button_red=0x7f020005;
        public static final int flag_collage_desat=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int semi_black=0x7f02000c;
        public static final int tick_200x200=0x7f020009;
        public static final int transparent=0x7f02000a;
        public static final int ukicon=0x7f02000b;
    }
    public static final class id {
        public static final int BuyGame=0x7f080019;
        public static final int CongratsText=0x7f080016;
        public static final int CountryFlag=0x7f080008;
        public static final int CountryName=0x7f080009;
        public static final int ExitToMenu=0x7f08001b;
        public static final int FlagListTitle=0x7f080001;
        public static final int FooterRow=0x7f08000d;
        public static final int GameButtons=0x7f080015;
        public static final int GameGrid=0x7f08000c;
        public static final int GameScreen=0x7f08000a;
        public static final int HeaderRow=0x7f08000b;
        public static final int HelpBack=0x7f080013;
        public static final int HowToPlay01=0x7f080012;
        public static final int HowToPlayText01=0x7f080004;
        public static final int ImageView01=0x7f08001c;
        public static final int LeaveFeedback=0x7f08001a;
        public static final int NumberCorrect=0x7f080017;
        public static final int OptionsBack=0x7f080002;
        public static final int PlayAgain=0x7f080018;
        public static final int RelativeLayout01=0x7f080014;
        public static final int TableLayout01=0x7f080006;
        public static final int TableRow01=0x7f080007;
        public static final int TextView01=0x7f08000f;
        public static final int TextView02=0x7f08000e;
        public static final int checkboxoption=0x7f080000;
        public static final int demo_countrylist_nag=0x7f080003;
        public static final int demo_nag_toast=0x7f080005;
        public static final int guess_status_toast=0x7f080010;
        public static final int image=0x7f080011;
    }
    public static final class layout {
        public static final int checkboxrow=0x7f030000;
        public static final int countrylist=0x7f030001;
        public static final int demo_countrylist_nag=0x7f030002;
        public static final int demo_nag_toast=0x7f030003;
        public static final int flaglistrow=0x7f030004;
        public static final int game_screen=0x7f030005;
        public static final int guess_status_toast=0x7f030006;
        public static final int help_screen=0x7f030007;
        public static final int level_complete=0x7f030008;
        public static final int options_screen=0x7f030009;
        public static final int splash_screen=0x7f03000a;
    }
    public static final class raw {
        public static final int ascend=0x7f040000;
        public static final int boop=0x7f040001;
    }
    public static final class string {
        public static final int application_name=0x7f060001;
        public static final int back=0x7f060002;
        public static final int button_colour=0x7f060000;
        public static final int main_label=0x7f060003;
    }
    public static final class style {
        public static final int ActionButton=0x7f070000;
        public static final int TextAppearance=0x7f070001;
        public static final int TextAppearance_ActionButton=0x7f070002;
    }
}
