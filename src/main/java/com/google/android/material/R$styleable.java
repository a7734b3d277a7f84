/*
 * Holds attribute-id arrays for a set of view, layout, behavior and text-appearance styles, each a
 * public static final int array filled once in the static initializer when the class loads.
 * Nothing else in the class reads or changes them. Each array is an ordered list of attribute
 * resource ids, and under the Android styleable convention an attribute is referred to by its
 * position in its array, so the order of entries is part of the meaning.
 */
package com.google.android.material;

/**
 * Declared abstract and holding only static fields, so it cannot be instantiated directly and
 * serves as a container for the arrays.
 */
public abstract class R$styleable {
    /**
     * The final modifier fixes each reference, but the array contents stay writable; writing into
     * one would change the values every other reader sees, since all of them share the single
     * array.
     */
    public static final int[] BottomSheetBehavior_Layout;
    public static final int[] Carousel;
    public static final int[] Chip;
    public static final int[] ClockFaceView;
    public static final int[] ClockHandView;
    public static final int[] ExtendedFloatingActionButton_Behavior_Layout;
    public static final int[] FloatingActionButton_Behavior_Layout;
    public static final int[] ForegroundLinearLayout;
    public static final int[] MaterialAutoCompleteTextView;
    public static final int[] MaterialButton;
    public static final int[] MaterialButtonToggleGroup;
    public static final int[] MaterialCalendar;
    public static final int[] MaterialCalendarItem;
    public static final int[] MaterialCheckBox;
    public static final int[] MaterialRadioButton;
    public static final int[] MaterialShape;
    public static final int[] MaterialTextAppearance;
    public static final int[] MaterialTextView;
    public static final int[] MaterialToolbar;
    public static final int[] RadialViewGroup;
    public static final int[] ScrollingViewBehavior_Layout;
    public static final int[] ShapeAppearance;
    public static final int[] SideSheetBehavior_Layout;
    public static final int[] SnackbarLayout;
    public static final int[] TextAppearance;
    public static final int[] TextInputEditText;
    public static final int[] TextInputLayout;
    public static final int[] ThemeEnforcement;

    static {
        // Within every array the ids run in ascending order, the small ids first and the large
        // ones after. Counting from zero, an entry's index is its slot: here the fourth entry,
        // 2130903125, sits at index 3.
        BottomSheetBehavior_Layout = new int[]{16843039, 16843040, 16843840, 2130903125, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903156, 2130903157, 2130903158, 2130903159, 2130903592, 2130903779, 2130903780, 2130903781, 2130903938, 2130903940, 2130903941, 2130903945, 2130904034, 2130904042, 2130904047};
        Carousel = new int[]{2130903204};
        Chip = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903214, 2130903215, 2130903219, 2130903220, 2130903223, 2130903224, 2130903225, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903238, 2130903239, 2130903240, 2130903242, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903257, 2130903468, 2130903604, 2130903618, 2130903623, 2130904012, 2130904034, 2130904042, 2130904053, 2130904208, 2130904218};
        ClockFaceView = new int[]{2130903247, 2130903250};
        ClockHandView = new int[]{2130903248, 2130903810, 2130904033};
        ExtendedFloatingActionButton_Behavior_Layout = new int[]{2130903148, 2130903149};
        // The single id here is also the first entry of the extended variant on the line above, so
        // both arrays place it at index 0.
        FloatingActionButton_Behavior_Layout = new int[]{2130903148};
        ForegroundLinearLayout = new int[]{16843017, 16843264, 2130903588};
        MaterialAutoCompleteTextView = new int[]{16843296, 16843916, 2130903440, 2130904061, 2130904062, 2130904063, 2130904064};
        MaterialButton = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903125, 2130903126, 2130903363, 2130903450, 2130903617, 2130903619, 2130903620, 2130903621, 2130903624, 2130903625, 2130904012, 2130904034, 2130904042, 2130904106, 2130904107, 2130904263};
        MaterialButtonToggleGroup = new int[]{16842766, 2130903212, 2130904032, 2130904068};
        MaterialCalendar = new int[]{16843277, 2130903125, 2130903391, 2130903392, 2130903393, 2130903394, 2130903922, 2130904000, 2130904328, 2130904329, 2130904330};
        MaterialCalendarItem = new int[]{16843191, 16843192, 16843193, 16843194, 2130903646, 2130903658, 2130903659, 2130903666, 2130903667, 2130903672};
        MaterialCheckBox = new int[]{16843015, 2130903185, 2130903187, 2130903189, 2130903190, 2130903194, 2130903205, 2130903221, 2130903472, 2130903479, 2130904303};
        // Both ids also occur in MaterialCheckBox, but at indexes 5 and 10 rather than 0 and 1.
        MaterialRadioButton = new int[]{2130903194, 2130904303};
        // One id can sit at different indexes in different arrays: 2130904034 and 2130904042 are
        // at 0 and 1 here but at 6 and 7 in SideSheetBehavior_Layout, so an index is only valid
        // against the array it came from.
        MaterialShape = new int[]{2130904034, 2130904042};
        MaterialTextAppearance = new int[]{16843958, 16844159, 2130903756};
        MaterialTextView = new int[]{16842804, 16844159, 2130903756};
        MaterialToolbar = new int[]{2130903775, 2130903777, 2130903915, 2130904115, 2130904249};
        RadialViewGroup = new int[]{2130903810};
        ScrollingViewBehavior_Layout = new int[]{2130903155};
        ShapeAppearance = new int[]{2130903358, 2130903359, 2130903360, 2130903361, 2130903362, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368};
        SideSheetBehavior_Layout = new int[]{16843039, 16843040, 16843840, 2130903125, 2130903150, 2130903357, 2130904034, 2130904042};
        SnackbarLayout = new int[]{16843039, 2130903075, 2130903098, 2130903122, 2130903125, 2130903126, 2130903450, 2130903830, 2130904034, 2130904042};
        TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903574, 2130903584, 2130904168, 2130904217};
        TextInputEditText = new int[]{2130904212};
        TextInputLayout = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903377, 2130903378, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903480, 2130903481, 2130903485, 2130903599, 2130903600, 2130903601, 2130903602, 2130903608, 2130903609, 2130903610, 2130903611, 2130903949, 2130903950, 2130903951, 2130903952, 2130903953, 2130903964, 2130903965, 2130903966, 2130903988, 2130903989, 2130903990, 2130904034, 2130904042, 2130904087, 2130904088, 2130904089, 2130904090, 2130904091, 2130904092, 2130904093, 2130904119, 2130904120, 2130904121};
        ThemeEnforcement = new int[]{16842804, 2130903466, 2130903467};
    }
}
