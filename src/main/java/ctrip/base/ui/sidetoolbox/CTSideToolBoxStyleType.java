/*
 * Maps the side-toolbox display styles to the integer codes 1 to 6 and back. getValue returns a
 * constant's code, and valueOf(int) converts a code into a constant, falling back to the black
 * style for any unknown code.
 */
package ctrip.base.ui.sidetoolbox;

public enum CTSideToolBoxStyleType {
    CTSideToolBoxBlack(1),//悬浮球黑色模式
    CTSideToolBoxBlackWithMore(2),//悬浮球黑色模式，左右都带more
    CTSideToolBoxWhite(3),//悬浮球白色模式
    CTSideToolBoxWhiteWithMore(4),//悬浮球白色模式，左右都带more
    CTSideToolBoxWhiteWithGrayBackground(5),//悬浮球白色模式，左右都带more,背景为灰色
    CTSideToolBoxWhiteWithClearBackground(6);//悬浮球白色模式，左右都带more,背景为透明
    private int mValue;

    CTSideToolBoxStyleType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    // 未知值按黑色模式处理
    public static CTSideToolBoxStyleType valueOf(int value) {
        // This int overload sits beside the enum's built-in valueOf(String). A code such as 0 or 7
        // returns CTSideToolBoxBlack, exactly as 1 does.
        switch (value) {
            case 1:
                return CTSideToolBoxBlack;
            case 2:
                return CTSideToolBoxBlackWithMore;
            case 3:
                return CTSideToolBoxWhite;
            case 4:
                return CTSideToolBoxWhiteWithMore;
            case 5:
                return CTSideToolBoxWhiteWithGrayBackground;
            case 6:
                return CTSideToolBoxWhiteWithClearBackground;
            default:
                return CTSideToolBoxBlack;
        }
    }
}
